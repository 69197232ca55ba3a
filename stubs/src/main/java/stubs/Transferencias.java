/*
 * Each handler resolves its encoded client and account ids through StandIn, runs the checks it
 * needs (holder via titulares, same currency, TRANSF permission when permissions are sent,
 * positive amount, debitable account with enough balance) and throws a Falla with a tnsf or field
 * code at the first check that fails. Every change is written into the shared StandIn.datos
 * objects: balances and movimientos on the accounts, and records in "transferencias" and
 * "pendientes". A pending transfer takes its numeric id from the "pendiente" sequence and is found
 * again by transferencia_id. porAutorizar requires the state PENDIENTE, so a second authorization
 * fails instead of moving money twice.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in routes: transfers between accounts, to third parties awaiting signers, SIPAP, banks and SIPAP catalogs.
 *
 * Every money move debits the source account (and credits the target one when it is in this bank),
 * appends a statement line to each and a record to "transferencias" (referencia, fecha, cliente,
 * moneda, monto, estado), which obtenerEstadoTransaccion and the day's total read. Transfers awaiting
 * signers live in "pendientes": the fields of AbstractTransaccionPendiente (id, importe, estado,
 * cuentaDebito) plus tipo (TERCEROS or SIPAP), the creating client, the target data and the signers
 * ("autorizadores": the debit account's holder and co-holders, each with its own state). Any signer's
 * authorization executes the transfer; the list keeps transfers in every state.
 */
class Transferencias {

    static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd-MM-yy");

    static void registrar(StandIn s) {
        String cb = StandIn.CB_BASE;

        // ---- between accounts ----
        s.ruta("POST", cb, "cuentas/*/transferir", p -> {
            JsonObject origen = s.producto("cuentas", p.var(0));
            JsonObject destino = s.producto("cuentas", p.param("cuentaDes"));
            mismaMoneda(origen, destino);
            return mover(s, null, origen, destino, importe(p.param("monto")), "TRANSFERENCIA " + destino.get("numero").getAsString());
        });
        s.ruta("POST", cb, "transferencia/validar/propias", p -> {
            JsonObject cliente = s.cliente(p.param("cliente_id"));
            JsonObject debito = cuentaDelCliente(s, cliente, p.param("cuenta_debito"));
            JsonObject credito = cuentaDelCliente(s, cliente, p.param("cuenta_credito"));
            mismaMoneda(debito, credito);
            permiso(p.param("permisos"));
            puedeDebitar(debito, importe(p.param("importe")));
            JsonObject r = new JsonObject();
            r.addProperty("codigo", "OK");
            r.addProperty("mensaje", "Transferencia valida de " + debito.get("numero").getAsString()
                    + " a " + credito.get("numero").getAsString());
            return r;
        });
        s.ruta("GET", cb, "transferencia/importe/dia", p -> {
            JsonElement cliente = s.cliente(p.param("cliente_id")).get("id");
            String hoy = LocalDate.now().format(FECHA);
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : s.datos.getAsJsonArray("transferencias")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("cliente").equals(cliente) && t.get("moneda").getAsString().equals(p.param("moneda"))
                        && t.get("fecha").getAsString().equals(hoy)) {
                    total = total.add(t.get("monto").getAsBigDecimal());
                }
            }
            return total;
        });

        // ---- to third parties, awaiting signers ----
        s.ruta("POST", cb, "transferencia/validar/terceros", p -> {
            JsonObject cliente = s.cliente(p.param("cliente_id"));
            JsonObject debito = cuentaDelCliente(s, cliente, p.param("cuenta_debito"));
            JsonObject credito = s.producto("cuentas", p.param("cuenta_credito"));
            JsonObject beneficiario = s.titular(credito);
            String doc = p.param("num_doc_benef");
            if (doc != null && !doc.isEmpty() && !doc.equals("null")
                    && !beneficiario.getAsJsonObject("id").get("nroDocumento").getAsString().equals(doc)) {
                throw StandIn.noEncontrado("beneficiario " + doc + " de la cuenta " + credito.get("numero").getAsString());
            }
            mismaMoneda(debito, credito);
            permiso(p.param("permisos"));
            BigDecimal importe = importe(p.param("importe"));
            puedeDebitar(debito, importe);
            JsonObject t = pendiente(s, "TERCEROS", cliente, debito, importe);
            t.add("cuentaCredito", credito.get("id"));
            t.add("beneficiario", beneficiario.get("id"));
            return respuestaPendiente(t);
        });
        s.ruta("POST", cb, "transferencia/autorizar/terceros", p -> {
            JsonObject t = porAutorizar(s, "TERCEROS", p);
            JsonObject debito = cuentaPorId(s, t.get("cuentaDebito"));
            JsonObject credito = cuentaPorId(s, t.get("cuentaCredito"));
            JsonObject tx = mover(s, t.get("cliente"), debito, credito, t.get("importe").getAsBigDecimal(),
                    "TRANSFERENCIA A TERCEROS " + credito.get("numero").getAsString());
            autorizada(t, p);
            return tx;
        });
        s.ruta("POST", cb, "transferencia/cancelar/terceros", p -> cancelar(pendienteDe(s, "TERCEROS", p)));
        s.ruta("GET", cb, "transferencia/pendientes", p -> {
            JsonElement cliente = s.cliente(p.param("cliente_id")).get("id");
            JsonArray r = new JsonArray();
            for (JsonElement e : s.datos.getAsJsonArray("pendientes")) {
                if (autorizador(e.getAsJsonObject(), cliente) != null) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    t.remove("autorizadores");
                    r.add(t);
                }
            }
            return r;
        });
        s.ruta("POST", cb, "transferencia/autorizador", p -> {
            String estado = String.valueOf(p.param("estado"));
            if (!estado.matches("PENDIENTE|AUTORIZADA|RECHAZADA|CANCELADA")) {
                throw new StandIn.Falla(400, "estado", "Estado desconocido: " + estado);
            }
            JsonObject t = pendienteDe(s, null, p);
            if (!t.get("estado").getAsString().equals("PENDIENTE")) {
                return false;
            }
            autorizador(t, s.cliente(p.param("cliente_id")).get("id")).addProperty("estado", estado);
            if (estado.equals("RECHAZADA") || estado.equals("CANCELADA")) {
                t.addProperty("estado", estado);
            }
            return true;
        });

        // ---- SIPAP ----
        s.ruta("POST", cb, "cuentas/*/transferir/sipap/ach", p -> {
            JsonObject origen = cuentaDelRemitente(s, p);
            JsonObject banco = banco(s, p.param("beneficiario-banco"));
            JsonArray beneficiarios = beneficiarios(p.param("beneficiarios"));
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement b : beneficiarios) {
                JsonObject o = b.getAsJsonObject();
                if (!moneda(o.has("moneda") ? o.get("moneda").getAsString() : null).equals(Productos.moneda(origen))) {
                    throw new StandIn.Falla(400, "moneda", "La moneda del beneficiario no es la de la cuenta");
                }
                total = total.add(importe(o.has("importe") ? o.get("importe").getAsString() : null));
            }
            return mover(s, null, origen, null, total, "SIPAP ACH " + banco.get("nombre").getAsString());
        });
        s.ruta("POST", cb, "cuentas/*/transferir/sipap/lbtr", p -> {
            JsonObject origen = cuentaDelRemitente(s, p);
            JsonObject banco = banco(s, p.param("beneficiario-banco"));
            if (!moneda(p.param("beneficiario-moneda")).equals(Productos.moneda(origen))) {
                throw new StandIn.Falla(400, "moneda", "La moneda del beneficiario no es la de la cuenta");
            }
            return mover(s, null, origen, null, importe(p.param("beneficiario-importe")),
                    "SIPAP LBTR " + banco.get("nombre").getAsString() + " " + p.param("beneficiario-nombre"));
        });
        s.ruta("GET", cb, "transaccion/sipap/estado/*", p -> {
            for (JsonElement e : s.datos.getAsJsonArray("transferencias")) {
                if (e.getAsJsonObject().get("referencia").getAsString().equals(p.var(0))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("referencia", p.var(0));
                    r.add("estado", e.getAsJsonObject().get("estado"));
                    return r;
                }
            }
            throw StandIn.noEncontrado("transaccion " + p.var(0));
        });
        s.ruta("POST", cb, "transferencia/validar/sipap", p -> {
            JsonObject cliente = s.cliente(p.param("cliente_id"));
            JsonObject debito = cuentaDelCliente(s, cliente, p.param("cuenta_debito"));
            JsonArray beneficiarios = beneficiarios(p.param("beneficiarios"));
            permiso(p.param("permisos"));
            BigDecimal importe = importe(p.param("importe"));
            puedeDebitar(debito, importe);
            JsonObject t = pendiente(s, "SIPAP", cliente, debito, importe);
            t.addProperty("concepto", p.param("concepto"));
            t.addProperty("modalidad", p.param("modalidad"));
            t.add("beneficiarios", beneficiarios);
            return respuestaPendiente(t);
        });
        s.ruta("POST", cb, "transferencia/insertar/sipap", p -> {
            JsonObject cliente = s.cliente(p.param("cliente_id"));
            String texto = p.param("transferencia");
            if (texto == null || texto.isBlank()) {
                return false;
            }
            JsonObject dada = JsonParser.parseString(texto).getAsJsonObject();
            JsonObject debito = cuentaDelCliente(s, cliente, StandIn.codificar("CTA", dada.get("cuentaDebito")));
            JsonArray beneficiarios = beneficiarios(dada.has("beneficiarios") ? dada.get("beneficiarios").toString() : null);
            BigDecimal importe = BigDecimal.ZERO;
            for (JsonElement b : beneficiarios) {
                importe = importe.add(b.getAsJsonObject().get("importe").getAsBigDecimal());
            }
            if (dada.has("importe") && !dada.get("importe").isJsonNull()) {
                importe = dada.get("importe").getAsBigDecimal();
            }
            JsonObject t = pendiente(s, "SIPAP", cliente, debito, importe(importe.toPlainString()));
            for (String k : new String[] {"banco", "concepto", "modalidad"}) {
                t.add(k, dada.get(k));
            }
            t.add("beneficiarios", beneficiarios);
            return true;
        });
        s.ruta("POST", cb, "transferencia/cancelar/sipap", p -> cancelar(pendienteDe(s, "SIPAP", p)));
        s.ruta("POST", cb, "transferencia/autorizar/sipap", p -> {
            JsonObject t = porAutorizar(s, "SIPAP", p);
            JsonObject debito = cuentaPorId(s, t.get("cuentaDebito"));
            JsonObject tx = mover(s, t.get("cliente"), debito, null, t.get("importe").getAsBigDecimal(),
                    "SIPAP " + (t.get("modalidad").isJsonNull() ? "" : t.get("modalidad").getAsString()) + " N. " + t.get("id"));
            autorizada(t, p);
            JsonObject r = new JsonObject();
            r.addProperty("codigo", "OK");
            r.addProperty("mensaje", "Transferencia " + t.get("id") + " autorizada");
            r.add("transaccion", tx);
            return r;
        });
        s.ruta("GET", cb, "transferencia/sipap/autorizadores", p -> {
            JsonObject t = buscarPendiente(s, "SIPAP", p.param("id_transferencia"));
            return t.get("autorizadores");
        });
        s.ruta("GET", cb, "sipap/transferencia/conceptos", p -> s.datos.get("conceptos"));
        s.ruta("GET", cb, "sipap/caracteres/validos", p -> {
            JsonObject r = new JsonObject();
            r.add("caracteres", s.datos.get("caracteresSipap"));
            return r;
        });
        s.ruta("GET", cb, "bancos", p -> s.datos.get("bancos"));
    }

    // ---- money ----

    static BigDecimal importe(String texto) throws StandIn.Falla {
        try {
            BigDecimal b = new BigDecimal(texto);
            if (b.signum() > 0) {
                return b;
            }
        } catch (RuntimeException e) {
            // falls through to the failure below
        }
        throw new StandIn.Falla(400, "importe", "Importe no valido: " + texto);
    }

    /** GS or USD from a currency name or its code (0, 2222). */
    static String moneda(String texto) throws StandIn.Falla {
        if ("GS".equals(texto) || "0".equals(texto)) {
            return "GS";
        }
        if ("USD".equals(texto) || "2222".equals(texto)) {
            return "USD";
        }
        throw new StandIn.Falla(400, "moneda", "Moneda no valida: " + texto);
    }

    static void mismaMoneda(JsonObject debito, JsonObject credito) throws StandIn.Falla {
        if (debito == credito) {
            throw new StandIn.Falla(400, "cuenta", "La cuenta de debito y la de credito son la misma");
        }
        if (!Productos.moneda(debito).equals(Productos.moneda(credito))) {
            throw new StandIn.Falla(400, "moneda", "Las cuentas no son de la misma moneda");
        }
    }

    static void puedeDebitar(JsonObject cuenta, BigDecimal monto) throws StandIn.Falla {
        if (!cuenta.get("debitable").getAsBoolean()) {
            throw new StandIn.Falla(400, "tnsf70", "La cuenta " + cuenta.get("numero").getAsString() + " no permite debitos");
        }
        if (cuenta.get("saldo").getAsBigDecimal().compareTo(monto) < 0) {
            throw new StandIn.Falla(400, "tnsf30", "Saldo insuficiente en la cuenta " + cuenta.get("numero").getAsString());
        }
    }

    /**
     * Debits origen, credits destino (null: another bank), records both lines and the transfer, made
     * by the given client (null: the account's holder).
     */
    static JsonObject mover(StandIn s, JsonElement cliente, JsonObject origen, JsonObject destino, BigDecimal monto, String descripcion)
            throws StandIn.Falla {
        puedeDebitar(origen, monto);
        JsonObject tx = new JsonObject();
        tx.addProperty("referencia", "TRF" + s.siguiente("transferencia"));
        tx.addProperty("fecha", LocalDate.now().format(FECHA));
        tx.addProperty("descripcion", descripcion);
        tx.addProperty("monto", monto);
        asentar(origen, tx, monto.negate());
        if (destino != null) {
            asentar(destino, tx, monto);
        }
        JsonObject registro = tx.deepCopy();
        registro.add("cliente", cliente != null ? cliente : s.titular(origen).get("id"));
        registro.addProperty("moneda", Productos.moneda(origen));
        registro.addProperty("estado", destino == null ? "ENVIADA" : "ACREDITADA");
        s.datos.getAsJsonArray("transferencias").add(registro);
        return tx;
    }

    private static void asentar(JsonObject cuenta, JsonObject tx, BigDecimal monto) {
        cuenta.addProperty("saldo", cuenta.get("saldo").getAsBigDecimal().add(monto));
        JsonObject linea = tx.deepCopy();
        linea.addProperty("monto", monto);
        cuenta.getAsJsonArray("movimientos").add(linea);
    }

    // ---- accounts, clients, catalogs ----

    /** The ids of the account's holders: its client and, for a joint account, the co-holders. */
    static JsonArray titulares(StandIn s, JsonObject cuenta) {
        JsonArray r = new JsonArray();
        r.add(s.titular(cuenta).get("id"));
        if (cuenta.has("cotitulares")) {
            r.addAll(cuenta.getAsJsonArray("cotitulares"));
        }
        return r;
    }

    /** The account, which the client must hold (tnsf00 otherwise). */
    static JsonObject cuentaDelCliente(StandIn s, JsonObject cliente, String encoded) throws StandIn.Falla {
        JsonObject cuenta = s.producto("cuentas", encoded);
        if (!titulares(s, cuenta).contains(cliente.get("id"))) {
            throw new StandIn.Falla(400, "tnsf00", "La cuenta " + cuenta.get("numero").getAsString()
                    + " no es del cliente " + cliente.get("nombre").getAsString());
        }
        return cuenta;
    }

    static JsonObject cuentaPorId(StandIn s, JsonElement id) throws StandIn.Falla {
        return s.producto("cuentas", StandIn.codificar("CTA", id));
    }

    /** The SIPAP source account; when the sender's document is sent it must be the holder's. */
    static JsonObject cuentaDelRemitente(StandIn s, StandIn.Peticion p) throws StandIn.Falla {
        JsonObject cuenta = s.producto("cuentas", p.var(0));
        String doc = p.param("remitente-documento");
        boolean titular = false;
        for (JsonElement id : titulares(s, cuenta)) {
            titular |= id.getAsJsonObject().get("nroDocumento").getAsString().equals(doc);
        }
        if (doc != null && !doc.isEmpty() && !titular) {
            throw new StandIn.Falla(400, "tnsf00", "La cuenta " + cuenta.get("numero").getAsString() + " no es del remitente " + doc);
        }
        return cuenta;
    }

    static JsonObject banco(StandIn s, String codigo) throws StandIn.Falla {
        for (JsonElement b : s.datos.getAsJsonArray("bancos")) {
            if (b.getAsJsonObject().get("codigo").getAsString().equals(codigo)) {
                return b.getAsJsonObject();
            }
        }
        throw StandIn.noEncontrado("banco " + codigo);
    }

    static JsonArray beneficiarios(String texto) throws StandIn.Falla {
        JsonElement e = texto == null || texto.isBlank() ? null : JsonParser.parseString(texto);
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().isEmpty()) {
            throw new StandIn.Falla(400, "beneficiarios", "Sin beneficiarios");
        }
        return e.getAsJsonArray();
    }

    /** The user's permissions, when sent, must include the transfer action. */
    static void permiso(String permisos) throws StandIn.Falla {
        if (permisos == null || permisos.isBlank() || permisos.equals("null")) {
            return;
        }
        for (JsonElement a : JsonParser.parseString(permisos).getAsJsonArray()) {
            if (a.getAsJsonObject().get("codigo").getAsString().equals("TRANSF")) {
                return;
            }
        }
        throw new StandIn.Falla(400, "tnsf90", "El usuario no tiene permiso para transferir");
    }

    // ---- transfers awaiting signers ----

    static JsonObject pendiente(StandIn s, String tipo, JsonObject cliente, JsonObject debito, BigDecimal importe)
            throws StandIn.Falla {
        JsonObject t = new JsonObject();
        t.addProperty("id", s.siguiente("pendiente"));
        t.addProperty("importe", importe);
        t.addProperty("estado", "PENDIENTE");
        t.add("cuentaDebito", debito.get("id"));
        t.addProperty("tipo", tipo);
        t.add("cliente", cliente.get("id"));
        JsonArray autorizadores = new JsonArray();
        for (JsonElement id : titulares(s, debito)) {
            JsonObject firmante = new JsonObject();
            firmante.add("id", id);
            firmante.add("nombre", s.cliente(StandIn.codificar("CLI", id)).get("nombre"));
            JsonObject autorizador = new JsonObject();
            autorizador.add("cliente", firmante);
            autorizador.addProperty("estado", "PENDIENTE");
            autorizadores.add(autorizador);
        }
        t.add("autorizadores", autorizadores);
        s.datos.getAsJsonArray("pendientes").add(t);
        return t;
    }

    static JsonObject respuestaPendiente(JsonObject t) {
        JsonObject vista = t.deepCopy();
        vista.remove("autorizadores");
        JsonObject r = new JsonObject();
        r.addProperty("codigo", "OK");
        r.addProperty("mensaje", "Transferencia " + t.get("id") + " pendiente de autorizacion");
        r.add("transaccion", vista);
        return r;
    }

    static JsonObject buscarPendiente(StandIn s, String tipo, String id) throws StandIn.Falla {
        for (JsonElement e : s.datos.getAsJsonArray("pendientes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsString().equals(id) && (tipo == null || t.get("tipo").getAsString().equals(tipo))) {
                return t;
            }
        }
        throw StandIn.noEncontrado("transferencia pendiente " + id);
    }

    /** The pending transfer named by transferencia_id, which cliente_id must sign (tnsf00 otherwise). */
    static JsonObject pendienteDe(StandIn s, String tipo, StandIn.Peticion p) throws StandIn.Falla {
        JsonObject t = buscarPendiente(s, tipo, p.param("transferencia_id"));
        JsonObject cliente = s.cliente(p.param("cliente_id"));
        if (autorizador(t, cliente.get("id")) == null) {
            throw new StandIn.Falla(400, "tnsf00", "La cuenta de la transferencia " + t.get("id")
                    + " no es del cliente " + cliente.get("nombre").getAsString());
        }
        return t;
    }

    /** Like pendienteDe, for a transfer that must still be pending. */
    static JsonObject porAutorizar(StandIn s, String tipo, StandIn.Peticion p) throws StandIn.Falla {
        JsonObject t = pendienteDe(s, tipo, p);
        if (!t.get("estado").getAsString().equals("PENDIENTE")) {
            throw new StandIn.Falla(400, "estado", "La transferencia " + t.get("id") + " ya no esta pendiente: "
                    + t.get("estado").getAsString());
        }
        return t;
    }

    static JsonObject autorizador(JsonObject t, JsonElement clienteId) {
        for (JsonElement a : t.getAsJsonArray("autorizadores")) {
            if (a.getAsJsonObject().getAsJsonObject("cliente").get("id").equals(clienteId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    static void autorizada(JsonObject t, StandIn.Peticion p) throws StandIn.Falla {
        t.addProperty("estado", "AUTORIZADA");
        JsonObject id = StandIn.decodificar(p.param("cliente_id"));
        autorizador(t, id).addProperty("estado", "AUTORIZADA");
    }

    /** Cancels a transfer still pending; false when it no longer is. */
    static boolean cancelar(JsonObject t) {
        if (!t.get("estado").getAsString().equals("PENDIENTE")) {
            return false;
        }
        t.addProperty("estado", "CANCELADA");
        return true;
    }
}
