/*
 * Registers remittance and loan routes on the StandIn and keeps all of their state as JSON inside
 * s.datos, changing those objects in place, so pending sends, reserved collections and loan
 * requests persist between calls and later routes find them again by token, mtcn or reference
 * code.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Stand-in routes: remittances (WU) and loans on request.
 *
 * Sends: validar-envio-wu keeps a pending send and answers its token; the confirmation code that
 * the real service sends by SMS is, here, the LAST 4 DIGITS OF THE TOKEN. The "-clavetx" pair
 * confirms with the client's transaction key (clave tx) instead. A right code debits the account
 * (total = importe + 5% cargo) and gives the send a new mtcn.
 * Collections: buscar-pago / buscar-pago-simple-fast reserve a remittance of "remesasPorCobrar"
 * under a token; liberar-pago-wu releases it; pagar-wu pays it (crediting the account given at
 * buscar-pago, if any). Loans on request: an offer of "prestamosDisponibles" (by the client's
 * mobile number) is requested with its exact amount and term, then disbursed with the clave tx as pin.
 */
class Remesas {

    static final DateTimeFormatter FECHA_WU = DateTimeFormatter.ofPattern("MMM d, yyyy hh:mm:ss a", Locale.ENGLISH);
    static final DateTimeFormatter FECHA_FILTRO = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        static final BigDecimal CARGO_PORCENTAJE = new BigDecimal("5");

    static void registrar(StandIn s) {
        String cb = StandIn.CB_BASE;
        s.ruta("GET", cb, "paises-wu", p -> s.datos.get("paisesWU"));
        s.ruta("GET", cb, "pais-wu", p -> pais(s, p.param("pais-iso")));
        s.ruta("GET", cb, "ciudades-wu", p -> {
            String iso = pais(s, p.param("pais-iso")).get("a2").getAsString();
            JsonArray ciudades = s.datos.getAsJsonObject("ciudadesWU").getAsJsonArray(iso);
            String filtro = p.param("filtro") == null ? "" : p.param("filtro").toUpperCase(Locale.ROOT);
            JsonArray r = new JsonArray();
            for (JsonElement c : ciudades == null ? new JsonArray() : ciudades) {
                if (c.getAsJsonObject().get("nombre").getAsString().toUpperCase(Locale.ROOT).contains(filtro)) {
                    r.add(c);
                }
            }
            return r;
        });
        s.ruta("GET", cb, "motivos-wu", p -> s.datos.get("motivosWU"));
        s.ruta("POST", cb, "cotizar-envio-wu", p -> cotizar(s, p.param("solicitud")));
        s.ruta("GET", cb, "cotizar-envio-wu", p -> cotizar(s, p.param("solicitud")));
        s.ruta("POST", cb, "validar-envio-wu", p -> validar(s, p, false));
        s.ruta("POST", cb, "validar-envio-wu-clavetx", p -> validar(s, p, true));
        s.ruta("POST", cb, "envio-wu", p -> enviar(s, p, false));
        s.ruta("POST", cb, "envio-wu-clavetx", p -> enviar(s, p, true));
        s.ruta("GET", cb, "transacciones-wu", p -> transacciones(s, p));
        s.ruta("POST", cb, "buscar-pago", p -> {
            JsonObject sol = JsonParser.parseString(p.param("solicitud")).getAsJsonObject();
            JsonObject cliente = s.cliente(p.param("cliente-id"));
            JsonObject cuenta = cuentaDelCliente(s, cliente, p.param("cuenta-id"), sol.get("moneda").getAsString());
            JsonObject remesa = reservar(s, sol.get("mtcn").getAsString(), sol.get("moneda").getAsString());
            remesa.add("cliente", cliente.get("id"));
            remesa.add("cuenta", cuenta.get("id"));
            return busqueda(remesa);
        });
        s.ruta("POST", cb, "buscar-pago-simple-fast", p -> busqueda(reservar(s, p.param("mtcn"), p.param("moneda"))));
        s.ruta("POST", cb, "liberar-pago-wu", p -> {
            JsonObject remesa = reservada(s, p.param("token"));
            remesa.addProperty("estado", "DISPONIBLE");
            remesa.remove("token");
            remesa.remove("cliente");
            remesa.remove("cuenta");
            return pago(remesa);
        });
        s.ruta("POST", cb, "pagar-wu", p -> {
            JsonObject remesa = reservada(s, p.param("token"));
            if (remesa.has("cuenta")) {
                JsonObject cuenta = s.producto("cuentas", StandIn.codificar("CTA", remesa.get("cuenta")));
                mover(s, cuenta, remesa.get("importe").getAsBigDecimal(), "COBRO REMESA WU " + remesa.get("mtcn").getAsString());
            }
            remesa.addProperty("estado", "PAGADA");
            remesa.addProperty("fecha", LocalDateTime.now().withNano(0).toString());
            return pago(remesa);
        });

        s.ruta("GET", cb, "prestamos-disponibles", p -> {
            JsonElement ofertas = s.datos.getAsJsonObject("prestamosDisponibles").get(p.param("cel-cliente"));
            return ofertas == null ? new JsonArray() : ofertas;
        });
        s.ruta("POST", cb, "solicitud-prestamo", p -> solicitarPrestamo(s, p));
        s.ruta("GET", cb, "consulta-solicitud", p -> {
            JsonObject sol = solicitud(s, p.param("cod-referencia"));
            JsonObject r = new JsonObject();
            r.add("codigoReferencia", sol.get("codigoReferencia"));
            r.add("estado", sol.get("estado"));
            return r;
        });
        s.ruta("POST", cb, "desembolsos", p -> desembolsar(s, p));
    }

    // ---- WU catalogs and quotes ----

    /** The WU country whose ISO code (2 or 3 letters) is given. */
    static JsonObject pais(StandIn s, String iso) throws StandIn.Falla {
        for (JsonElement e : s.datos.getAsJsonArray("paisesWU")) {
            JsonObject pais = e.getAsJsonObject();
            if (pais.get("a2").getAsString().equalsIgnoreCase(iso) || pais.get("a3").getAsString().equalsIgnoreCase(iso)) {
                return pais;
            }
        }
        throw StandIn.noEncontrado("pais WU " + iso);
    }

    /** Value of one unit of the currency in GS: 1 for GS, else the last "venta" of "cotizaciones". */
    static BigDecimal enGs(StandIn s, String moneda) throws StandIn.Falla {
        if ("GS".equals(moneda)) {
            return BigDecimal.ONE;
        }
        JsonArray cot = s.datos.getAsJsonObject("cotizaciones").getAsJsonArray(moneda);
        if (cot == null || cot.size() == 0) {
            throw StandIn.noEncontrado("moneda " + moneda);
        }
        return cot.get(cot.size() - 1).getAsJsonObject().get("venta").getAsBigDecimal();
    }

    static int decimales(String moneda) {
        return "GS".equals(moneda) ? 0 : 2;
    }

    static BigDecimal cargo(BigDecimal importe, String moneda) {
        return importe.multiply(CARGO_PORCENTAJE).divide(new BigDecimal(100), decimales(moneda), RoundingMode.HALF_UP);
    }

    static JsonObject cotizar(StandIn s, String solicitud) throws StandIn.Falla {
        JsonObject sol = JsonParser.parseString(solicitud).getAsJsonObject();
        pais(s, sol.get("paisDestino").getAsString());
        BigDecimal importe = sol.get("importe").getAsBigDecimal();
        String moneda = sol.get("moneda").getAsString();
        String destino = sol.get("monedaDestino").getAsString();
        BigDecimal cambio = enGs(s, moneda).divide(enGs(s, destino), 6, RoundingMode.HALF_UP);
        BigDecimal cargo = cargo(importe, moneda);
        JsonObject r = new JsonObject();
        r.addProperty("cargo", cargo);
        r.addProperty("tipoCambio", cambio);
        r.addProperty("importeDestino", importe.multiply(enGs(s, moneda))
                .divide(enGs(s, destino), decimales(destino), RoundingMode.HALF_UP));
        r.addProperty("total", importe.add(cargo));
        return r;
    }

    // ---- sends ----

    static JsonArray lista(StandIn s, String clave) {
        if (!s.datos.has(clave)) {
            s.datos.add(clave, new JsonArray());
        }
        return s.datos.getAsJsonArray(clave);
    }

    /** The account (encoded id) if it is the client's (else tnsf00) and in the given currency (else tnsf10). */
    static JsonObject cuentaDelCliente(StandIn s, JsonObject cliente, String cuentaId, String moneda) throws StandIn.Falla {
        JsonObject cuenta = s.producto("cuentas", cuentaId);
        if (s.titular(cuenta) != cliente) {
            throw new StandIn.Falla(403, "tnsf00", "La cuenta no es del cliente");
        }
        if (!Productos.moneda(cuenta).equals(moneda)) {
            throw new StandIn.Falla(400, "tnsf10", "La cuenta no es en " + moneda);
        }
        return cuenta;
    }

    static void exigirSaldo(JsonObject cuenta, BigDecimal monto) throws StandIn.Falla {
        if (cuenta.get("saldo").getAsBigDecimal().compareTo(monto) < 0) {
            throw new StandIn.Falla(400, "tnsf30", "Saldo insuficiente");
        }
    }

    /** Adds the amount (negative: a debit) to the account's balance with a statement line. */
    static void mover(StandIn s, JsonObject cuenta, BigDecimal monto, String descripcion) {
        Productos.mover(cuenta, "cuentas", monto, descripcion, "TX" + s.siguiente("referencia"));
    }

    static JsonObject validar(StandIn s, StandIn.Peticion p, boolean claveTx) throws StandIn.Falla {
        JsonObject sol = JsonParser.parseString(p.param("solicitud")).getAsJsonObject();
        pais(s, sol.get("paisDestino").getAsString());
        String moneda = sol.get("moneda").getAsString();
        JsonObject cliente = s.cliente(p.param("cliente-id"));
        JsonObject cuenta = cuentaDelCliente(s, cliente, p.param("cuenta-id"), moneda);
        BigDecimal importe = sol.get("importe").getAsBigDecimal();
        BigDecimal cargo = cargo(importe, moneda);
        exigirSaldo(cuenta, importe.add(cargo));
        JsonObject envio = new JsonObject();
        envio.addProperty("token", String.format("WU%08d", (s.siguiente("tokenWU") * 7654321L + 1234) % 100000000L));
        envio.addProperty("claveTx", claveTx);
        envio.addProperty("estado", "PENDIENTE");
        envio.add("cliente", cliente.get("id"));
        envio.add("cuenta", cuenta.get("id"));
        envio.add("solicitud", sol);
        envio.addProperty("cargo", cargo);
        envio.addProperty("total", importe.add(cargo));
        lista(s, "enviosWU").add(envio);
        JsonObject r = new JsonObject();
        r.add("token", envio.get("token"));
        r.add("cargo", envio.get("cargo"));
        r.add("total", envio.get("total"));
        return r;
    }

    static JsonObject enviar(StandIn s, StandIn.Peticion p, boolean claveTx) throws StandIn.Falla {
        JsonObject envio = null;
        for (JsonElement e : lista(s, "enviosWU")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("token").getAsString().equals(p.param("token")) && o.get("claveTx").getAsBoolean() == claveTx
                    && o.get("estado").getAsString().equals("PENDIENTE")) {
                envio = o;
            }
        }
        if (envio == null) {
            throw StandIn.noEncontrado("envio WU pendiente " + p.param("token"));
        }
        String codigo = p.param("codigo-confirmacion") == null ? "" : p.param("codigo-confirmacion");
        JsonObject cliente = s.cliente(StandIn.codificar("CLI", envio.get("cliente")));
        boolean correcto = claveTx ? Usuarios.sha1(codigo).equals(cliente.get("claveTxSha1").getAsString())
                : envio.get("token").getAsString().endsWith(codigo) && codigo.length() == 4;
        if (!correcto) {
            throw new StandIn.Falla(400, "wutx001", "Codigo de confirmacion incorrecto");
        }
        JsonObject cuenta = s.producto("cuentas", StandIn.codificar("CTA", envio.get("cuenta")));
        BigDecimal total = envio.get("total").getAsBigDecimal();
        exigirSaldo(cuenta, total);
        mover(s, cuenta, total.negate(), "ENVIO WU " + envio.getAsJsonObject("solicitud").get("beneficiarioNombre").getAsString());
        envio.addProperty("mtcn", String.format("41%08d", s.siguiente("mtcnWU")));
        envio.addProperty("estado", "ENVIADO");
        envio.addProperty("fecha", LocalDateTime.now().withNano(0).toString());
        JsonObject r = new JsonObject();
        r.add("mtcn", envio.get("mtcn"));
        r.add("estado", envio.get("estado"));
        return r;
    }

    /** The client's done sends (tipo ENVIO) and paid collections (tipo PAGO), filtered as asked. */
    static JsonArray transacciones(StandIn s, StandIn.Peticion p) throws StandIn.Falla {
        JsonElement clienteId = s.cliente(p.param("cliente-id")).get("id");
        LocalDate desde = p.param("fecha-desde") == null ? LocalDate.MIN : LocalDate.parse(p.param("fecha-desde"), FECHA_FILTRO);
        LocalDate hasta = p.param("fecha-hasta") == null ? LocalDate.MAX : LocalDate.parse(p.param("fecha-hasta"), FECHA_FILTRO);
        JsonArray r = new JsonArray();
        for (String tipo : new String[]{"ENVIO", "PAGO"}) {
            JsonArray origen = tipo.equals("ENVIO") ? lista(s, "enviosWU") : s.datos.getAsJsonArray("remesasPorCobrar");
            for (JsonElement e : origen) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("fecha") || !clienteId.equals(o.get("cliente"))
                        || (p.param("tipo") != null && !p.param("tipo").equalsIgnoreCase(tipo))
                        || (p.param("estado") != null && !p.param("estado").equalsIgnoreCase(o.get("estado").getAsString()))) {
                    continue;
                }
                LocalDateTime fecha = LocalDateTime.parse(o.get("fecha").getAsString());
                if (fecha.toLocalDate().isBefore(desde) || fecha.toLocalDate().isAfter(hasta)) {
                    continue;
                }
                JsonObject t = new JsonObject();
                t.add("mtcn", o.get("mtcn"));
                t.addProperty("fecha", fecha.format(FECHA_WU));
                t.add("estado", o.get("estado"));
                t.add("clienteId", o.get("cliente"));
                t.add("cuentaId", o.get("cuenta"));
                if (tipo.equals("ENVIO")) {
                    t.add("importe", o.getAsJsonObject("solicitud").get("importe"));
                    JsonObject validar = new JsonObject();
                    validar.add("token", o.get("token"));
                    validar.add("cargo", o.get("cargo"));
                    validar.add("total", o.get("total"));
                    t.add("validarRespuesta", validar);
                    JsonObject envio = new JsonObject();
                    envio.add("mtcn", o.get("mtcn"));
                    envio.add("estado", o.get("estado"));
                    t.add("envioRespuesta", envio);
                } else {
                    t.add("importe", o.get("importe"));
                    t.add("busquedaPagoRespuesta", busqueda(o));
                    t.add("pagoRespuesta", pago(o));
                }
                r.add(t);
            }
        }
        return r;
    }

    // ---- collections ----

    /** Reserves the available remittance with that mtcn and currency under a new token. */
    static JsonObject reservar(StandIn s, String mtcn, String moneda) throws StandIn.Falla {
        for (JsonElement e : s.datos.getAsJsonArray("remesasPorCobrar")) {
            JsonObject remesa = e.getAsJsonObject();
            if (remesa.get("mtcn").getAsString().equals(mtcn) && remesa.get("moneda").getAsString().equals(moneda)
                    && remesa.get("estado").getAsString().equals("DISPONIBLE")) {
                remesa.addProperty("estado", "RESERVADA");
                remesa.addProperty("token", String.format("PG%08d", (s.siguiente("tokenPagoWU") * 7654321L + 4321) % 100000000L));
                return remesa;
            }
        }
        throw StandIn.noEncontrado("remesa por cobrar " + mtcn + " " + moneda);
    }

    static JsonObject reservada(StandIn s, String token) throws StandIn.Falla {
        for (JsonElement e : s.datos.getAsJsonArray("remesasPorCobrar")) {
            JsonObject remesa = e.getAsJsonObject();
            if (remesa.has("token") && remesa.get("token").getAsString().equals(token)
                    && remesa.get("estado").getAsString().equals("RESERVADA")) {
                return remesa;
            }
        }
        throw StandIn.noEncontrado("pago WU reservado " + token);
    }

    static JsonObject busqueda(JsonObject remesa) {
        JsonObject r = new JsonObject();
        for (String campo : new String[]{"token", "mtcn", "importe", "moneda", "remitente"}) {
            r.add(campo, remesa.get(campo));
        }
        return r;
    }

    static JsonObject pago(JsonObject remesa) {
        JsonObject r = new JsonObject();
        for (String campo : new String[]{"mtcn", "estado", "importe"}) {
            r.add(campo, remesa.get(campo));
        }
        return r;
    }

    // ---- loans on request ----

    static JsonObject desembolsosRespuesta(String resp, String... info) {
        JsonObject i = new JsonObject();
        for (int k = 0; k + 1 < info.length; k += 2) {
            i.addProperty(info[k], info[k + 1]);
        }
        JsonObject r = new JsonObject();
        r.addProperty("resp", resp);
        r.add("info", i);
        return r;
    }

    static JsonObject solicitud(StandIn s, String codigo) throws StandIn.Falla {
        for (JsonElement e : lista(s, "solicitudesPrestamo")) {
            if (e.getAsJsonObject().get("codigoReferencia").getAsString().equals(codigo)) {
                return e.getAsJsonObject();
            }
        }
        throw StandIn.noEncontrado("solicitud de prestamo " + codigo);
    }

    /** The offer for that mobile number with exactly that amount and term, or null. */
    static JsonObject oferta(StandIn s, String celular, BigDecimal monto, int plazo) {
        JsonArray ofertas = s.datos.getAsJsonObject("prestamosDisponibles").getAsJsonArray(celular);
        for (JsonElement e : ofertas == null ? new JsonArray() : ofertas) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("monto").getAsBigDecimal().compareTo(monto) == 0 && o.get("plazo").getAsInt() == plazo) {
                return o;
            }
        }
        return null;
    }

    static JsonObject solicitarPrestamo(StandIn s, StandIn.Peticion p) {
        JsonObject persona = JsonParser.parseString(p.param("persona")).getAsJsonObject();
        String codigo = p.param("cod-referencia");
        BigDecimal monto = new BigDecimal(p.param("monto"));
        int plazo = Integer.parseInt(p.param("plazo"));
        if (oferta(s, persona.get("celular").getAsString(), monto, plazo) == null) {
            return desembolsosRespuesta("ERROR", "ERROR", "No hay prestamo disponible de " + monto + " a " + plazo + " meses");
        }
        try {
            solicitud(s, codigo);
            return desembolsosRespuesta("ERROR", "ERROR", "Codigo de referencia ya usado: " + codigo);
        } catch (StandIn.Falla nueva) {
            // not used yet: accepted below
        }
        JsonObject sol = new JsonObject();
        sol.addProperty("codigoReferencia", codigo);
        sol.addProperty("estado", "ACEPTADA");
        sol.add("persona", persona);
        sol.addProperty("celVendedor", p.param("cel-vendedor"));
        sol.addProperty("monto", monto);
        sol.addProperty("plazo", plazo);
        lista(s, "solicitudesPrestamo").add(sol);
        return desembolsosRespuesta("OK", "codigoReferencia", codigo, "estado", "ACEPTADA",
                "monto", monto.toPlainString(), "plazo", String.valueOf(plazo));
    }

    /**
     * Disburses the client's accepted request: the pin is the client's clave tx; the amount goes
     * to the client's first GS account and the offer is no longer available.
     */
    static JsonObject desembolsar(StandIn s, StandIn.Peticion p) throws StandIn.Falla {
        String celular = p.param("cel-cliente");
        JsonObject sol = null;
        for (JsonElement e : lista(s, "solicitudesPrestamo")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject persona = o.getAsJsonObject("persona");
            if (o.get("estado").getAsString().equals("ACEPTADA") && persona.get("celular").getAsString().equals(celular)
                    && persona.get("documento").getAsString().equals(p.param("documento-cliente"))) {
                sol = o;
            }
        }
        if (sol == null) {
            throw StandIn.noEncontrado("solicitud aceptada de " + celular);
        }
        JsonObject cliente = null;
        for (JsonElement c : s.clientes()) {
            if (celular.equals(c.getAsJsonObject().get("celular").getAsString())) {
                cliente = c.getAsJsonObject();
            }
        }
        if (cliente == null) {
            throw StandIn.noEncontrado("cliente con celular " + celular);
        }
        if (p.param("pin") == null || !Usuarios.sha1(p.param("pin")).equals(cliente.get("claveTxSha1").getAsString())) {
            return desembolsosRespuesta("ERROR", "ERROR", "PIN incorrecto");
        }
        JsonObject cuenta = null;
        for (JsonElement c : cliente.getAsJsonArray("cuentas")) {
            if (cuenta == null && Productos.moneda(c.getAsJsonObject()).equals("GS")) {
                cuenta = c.getAsJsonObject();
            }
        }
        if (cuenta == null) {
            throw StandIn.noEncontrado("cuenta GS del cliente " + celular);
        }
        BigDecimal monto = sol.get("monto").getAsBigDecimal();
        mover(s, cuenta, monto, "DESEMBOLSO PRESTAMO " + sol.get("codigoReferencia").getAsString());
        s.datos.getAsJsonObject("prestamosDisponibles").getAsJsonArray(celular)
                .remove(oferta(s, celular, monto, sol.get("plazo").getAsInt()));
        sol.addProperty("estado", "DESEMBOLSADA");
        sol.addProperty("modo", p.param("modo"));
        return desembolsosRespuesta("OK", "codigoReferencia", sol.get("codigoReferencia").getAsString(),
                "estado", "DESEMBOLSADA", "monto", monto.toPlainString(), "cuenta", cuenta.get("numero").getAsString());
    }
}
