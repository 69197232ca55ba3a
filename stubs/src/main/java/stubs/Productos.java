package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in routes: accounts, cards, loans, CDAs, AHPs, client lookup, loan payments by network (RAA).
 *
 * Every statement line is {referencia, fecha (dd-MM-yy), descripcion, monto}, where monto is the
 * signed change of the product's balance: an account's or loan's saldo, a CDA's capital, a card's
 * debt (so a card payment is negative and raises disponible). A reversal undoes every line that
 * carries the reversed reference.
 */
class Productos {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yy");

    static void registrar(StandIn s) {
        s.ruta("GET", StandIn.CB_BASE, "clientes/*/*/*", p -> {
            JsonObject c = s.clientePorDocumento(p.var(0), p.var(1), p.var(2));
            JsonArray productos = new JsonArray();
            for (String lista : StandIn.LISTAS) {
                for (JsonElement e : c.getAsJsonArray(lista)) {
                    JsonObject producto = new JsonObject();
                    producto.add("nombre", e.getAsJsonObject().get("nombre"));
                    producto.addProperty("moneda", moneda(e.getAsJsonObject()));
                    productos.add(producto);
                }
            }
            JsonObject r = new JsonObject();
            r.add("id", c.get("id"));
            r.add("nombre", c.get("nombre"));
            r.add("productos", productos);
            return r;
        });

        // Lists by document {pais}/{tipo}/{doc}; RAA lists only the loans still owing.
        listar(s, "cuentas", "cuentas", "id", "numero", "moneda", "saldo", "debitable");
        listar(s, "tarjetas", "tarjetas", "id", "numero", "limite", "disponible");
        listar(s, "prestamos", "prestamos", "id", "numero", "saldo", "cuota");
        listar(s, "prestamosRAA", "prestamos", "id", "numero", "saldo", "cuota");
        listar(s, "cdas", "cdas", "id", "capital", "tasa", "vencimiento");
        listar(s, "ahps", "ahps", "id", "saldo", "cuota");

        // Accounts
        s.ruta("GET", StandIn.CB_BASE, "cuenta/firmantes/*/*", p -> {
            JsonObject cuenta = delCliente(s, "cuentas", p.var(1), p.var(0));
            JsonArray firmantes = new JsonArray();
            firmantes.add(s.titular(cuenta).get("id"));
            if (cuenta.has("cotitulares")) {
                firmantes.addAll(cuenta.getAsJsonArray("cotitulares"));
            }
            return firmantes;
        });
        StandIn.Ruta extractoCuenta = p -> {
            JsonObject cuenta = s.producto("cuentas", p.var(0));
            JsonObject r = campos(cuenta, "numero", "saldo");
            r.add("movimientos", entre(cuenta, p.variables.size() > 1 ? p.var(1) : null,
                    p.variables.size() > 1 ? p.var(2) : null));
            return r;
        };
        s.ruta("GET", StandIn.CB_BASE, "ext_cuenta/*", extractoCuenta);
        s.ruta("GET", StandIn.CB_BASE, "ext_cuenta/*/*/*", extractoCuenta);
        s.ruta("GET", StandIn.CB_BASE, "cuenta/resultados", p -> {
            JsonObject cuenta = s.producto("cuentas", p.param("cuenta_id"));
            Map<String, BigDecimal[]> porPeriodo = new TreeMap<>();
            for (JsonElement e : entre(cuenta, p.param("ini"), p.param("fin"))) {
                JsonObject m = e.getAsJsonObject();
                String periodo = LocalDate.parse(m.get("fecha").getAsString(), DMY).toString().substring(0, 7);
                BigDecimal[] io = porPeriodo.computeIfAbsent(periodo, k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                BigDecimal monto = m.get("monto").getAsBigDecimal();
                int k = monto.signum() >= 0 ? 0 : 1;
                io[k] = io[k].add(monto.abs());
            }
            JsonArray r = new JsonArray();
            porPeriodo.forEach((periodo, io) -> {
                JsonObject o = new JsonObject();
                o.addProperty("periodo", periodo);
                o.addProperty("ingresos", io[0]);
                o.addProperty("egresos", io[1]);
                r.add(o);
            });
            return r;
        });

        // Cards: the statement of the month that ends at the closing date (given, else the card's).
        s.ruta("GET", StandIn.CB_BASE, "tarjeta/*/*/*/*/extracto", p -> {
            JsonObject cliente = s.clientePorDocumento(p.var(0), p.var(1), p.var(2));
            JsonObject tarjeta = deCliente(cliente, "tarjetas", s.producto("tarjetas", p.var(3)));
            LocalDate cierre = LocalDate.parse(p.param("cierre") != null ? p.param("cierre") : tarjeta.get("cierre").getAsString());
            JsonObject r = new JsonObject();
            r.addProperty("cierre", cierre.toString());
            r.add("pagoMinimo", tarjeta.get("pagoMinimo"));
            r.add("movimientos", entre(tarjeta, cierre.minusMonths(1).plusDays(1).format(DMY), cierre.format(DMY)));
            return r;
        });
        s.ruta("POST", StandIn.CB_BASE, "tarjeta/*/pagar", p -> {
            JsonObject tarjeta = s.producto("tarjetas", p.var(0));
            return pagar(s, s.producto("cuentas", p.param("cid")), "tarjetas", tarjeta, monto(p), "PAGO TARJETA");
        });
        // Paid in cash at a correspondent (CNB): only the card is credited, no account is debited.
        s.ruta("POST", StandIn.CB_BASE, "tarjeta_CNB/pagar", p ->
                pagar(s, null, "tarjetas", s.producto("tarjetas", p.param("tid")), monto(p), "PAGO TARJETA CNB"));

        // Loans
        s.ruta("GET", StandIn.CB_BASE, "prestamo/*/*", p ->
                campos(delCliente(s, "prestamos", p.var(1), p.var(0)), "id", "numero", "saldo", "cuota"));
        s.ruta("GET", StandIn.CB_BASE, "ext_prestamo/*", p -> {
            JsonObject prestamo = s.producto("prestamos", p.var(0));
            return campos(prestamo, "saldo", "movimientos");
        });
        s.ruta("POST", StandIn.CB_BASE, "prestamo_pagar/*", p -> pagar(s, s.producto("cuentas", p.param("cuenta")),
                "prestamos", s.producto("prestamos", p.var(0)), monto(p), "PAGO PRESTAMO"));
        // Paid in cash through a payment network (RAA): no account is debited.
        s.ruta("POST", StandIn.CB_BASE, "prestamoTM_pagar/*", p -> pagar(s, null, "prestamos",
                s.producto("prestamos", p.var(0)), monto(p), "PAGO RED " + Objects.toString(p.param("operacion"), "")));
        s.ruta("POST", StandIn.CB_BASE, "reversar_pago/*", p -> reversar(s, "prestamos", p.var(0)));
        s.ruta("POST", StandIn.CB_BASE, "reversar_pago_tc/*", p -> reversar(s, "tarjetas", p.var(0)));

        // CDAs and AHPs
        s.ruta("GET", StandIn.CB_BASE, "cda/*/*", p ->
                campos(delCliente(s, "cdas", p.var(0), p.var(1)), "id", "capital", "tasa", "vencimiento"));
        s.ruta("GET", StandIn.CB_BASE, "ext_cda/*/*", p ->
                campos(delCliente(s, "cdas", p.var(0), p.var(1)), "capital", "movimientos"));
        s.ruta("GET", StandIn.CB_BASE, "ext_ahp/*/*", p ->
                campos(delCliente(s, "ahps", p.var(0), p.var(1)), "saldo", "cuotas"));

        // AHP simulator: monthly deposits earning the simulator's yearly tasa, compounded monthly.
        s.ruta("GET", StandIn.CB_BASE, "simulador/parametros", p -> s.datos.get("simulador"));
        s.ruta("GET", StandIn.CB_BASE, "simulador/calculadora", p -> {
            JsonObject sim = s.datos.getAsJsonObject("simulador");
            JsonArray r = new JsonArray();
            int paso = sim.get("plazoMinimo").getAsInt();
            for (int n = paso; n <= sim.get("plazoMaximo").getAsInt(); n += paso) {
                double[] plan = plan(s, p, n);
                JsonObject o = new JsonObject();
                o.addProperty("plazo", n);
                o.addProperty("cuota", redondear(p, plan[0]));
                o.addProperty("total", redondear(p, plan[n]));
                r.add(o);
            }
            return r;
        });
        s.ruta("GET", StandIn.CB_BASE, "simulador/plan_pago", p -> {
            int n = Integer.parseInt(p.param("numero_cuotas"));
            JsonObject sim = s.datos.getAsJsonObject("simulador");
            if (n < sim.get("plazoMinimo").getAsInt() || n > sim.get("plazoMaximo").getAsInt()) {
                throw new StandIn.Falla(400, "sim", "Plazo fuera de rango: " + n);
            }
            double[] plan = plan(s, p, n);
            JsonArray r = new JsonArray();
            for (int k = 1; k <= n; k++) {
                JsonObject o = new JsonObject();
                o.addProperty("numero", k);
                o.addProperty("fecha", LocalDate.now().plusMonths(k).toString());
                o.addProperty("importe", redondear(p, plan[0]));
                o.addProperty("saldo", redondear(p, plan[k]));
                r.add(o);
            }
            return r;
        });
    }

    /** GS or USD, from the currency code in the product's core-system key. */
    static String moneda(JsonObject producto) {
        JsonObject id = producto.getAsJsonObject("id");
        JsonObject btid = id.entrySet().iterator().next().getValue().getAsJsonObject();
        return btid.get("moneda").getAsInt() == 2222 ? "USD" : "GS";
    }

    private static void listar(StandIn s, String ruta, String lista, String... nombres) {
        s.ruta("GET", StandIn.CB_BASE, ruta + "/*/*/*", p -> {
            JsonArray r = new JsonArray();
            for (JsonElement e : s.clientePorDocumento(p.var(0), p.var(1), p.var(2)).getAsJsonArray(lista)) {
                JsonObject producto = e.getAsJsonObject();
                if (!ruta.endsWith("RAA") || producto.get("saldo").getAsBigDecimal().signum() > 0) {
                    r.add(campos(producto, nombres));
                }
            }
            return r;
        });
    }

    static JsonObject campos(JsonObject o, String... nombres) {
        JsonObject r = new JsonObject();
        for (String n : nombres) {
            r.add(n, o.get(n));
        }
        return r;
    }

    /** The product of the encoded id, which must belong to the client of the encoded id (or be joint). */
    private static JsonObject delCliente(StandIn s, String lista, String producto, String cliente) throws StandIn.Falla {
        JsonObject c = s.cliente(cliente);
        return deCliente(c, lista, s.producto(lista, producto));
    }

    private static JsonObject deCliente(JsonObject cliente, String lista, JsonObject producto) throws StandIn.Falla {
        JsonArray cotitulares = producto.getAsJsonArray("cotitulares");
        if (!cliente.getAsJsonArray(lista).contains(producto) && (cotitulares == null || !cotitulares.contains(cliente.get("id")))) {
            throw new StandIn.Falla(403, "tnsf00", "El producto no es del cliente");
        }
        return producto;
    }

    /** The product's statement lines dated from ini to fin (dd-MM-yy, both included; null or "null" = open). */
    private static JsonArray entre(JsonObject producto, String ini, String fin) {
        JsonArray r = new JsonArray();
        for (JsonElement e : producto.getAsJsonArray("movimientos")) {
            LocalDate f = LocalDate.parse(e.getAsJsonObject().get("fecha").getAsString(), DMY);
            if ((ini == null || ini.equals("null") || !f.isBefore(LocalDate.parse(ini, DMY)))
                    && (fin == null || fin.equals("null") || !f.isAfter(LocalDate.parse(fin, DMY)))) {
                r.add(e);
            }
        }
        return r;
    }

    private static BigDecimal monto(StandIn.Peticion p) throws StandIn.Falla {
        try {
            BigDecimal monto = new BigDecimal(p.param("monto"));
            if (monto.signum() > 0) {
                return monto;
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw new StandIn.Falla(400, "monto", "Monto invalido: " + p.param("monto"));
    }

    /**
     * Moves monto from the account (null: paid in cash) to the card or loan, adds one line with a
     * fresh reference to each, and answers that line.
     */
    private static JsonObject pagar(StandIn s, JsonObject cuenta, String lista, JsonObject producto, BigDecimal monto,
                                    String descripcion) throws StandIn.Falla {
        if (cuenta != null && !cuenta.get("debitable").getAsBoolean()) {
            throw new StandIn.Falla(403, "tnsf70", "La cuenta no permite debitos");
        }
        if (cuenta != null && cuenta.get("saldo").getAsBigDecimal().compareTo(monto) < 0) {
            throw new StandIn.Falla(400, "tnsf30", "Saldo insuficiente");
        }
        String referencia = "TX" + s.siguiente("referencia");
        if (cuenta != null) {
            mover(cuenta, "cuentas", monto.negate(), descripcion, referencia);
        }
        return mover(producto, lista, monto.negate(), descripcion, referencia);
    }

    /** Changes the product's balance by delta and records the statement line. */
    static JsonObject mover(JsonObject producto, String lista, BigDecimal delta, String descripcion, String referencia) {
        String campo = lista.equals("tarjetas") ? "disponible" : lista.equals("cdas") ? "capital" : "saldo";
        BigDecimal cambio = lista.equals("tarjetas") ? delta.negate() : delta;
        producto.addProperty(campo, producto.get(campo).getAsBigDecimal().add(cambio));
        JsonObject linea = new JsonObject();
        linea.addProperty("referencia", referencia);
        linea.addProperty("fecha", LocalDate.now().format(DMY));
        linea.addProperty("descripcion", descripcion);
        linea.addProperty("monto", delta);
        producto.getAsJsonArray("movimientos").add(linea);
        return linea;
    }

    /** Undoes every line with the reference, which must be on a product of the given list, once. */
    private static JsonObject reversar(StandIn s, String lista, String referencia) throws StandIn.Falla {
        if (!s.datos.has("reversados")) {
            s.datos.add("reversados", new JsonArray());
        }
        JsonArray reversados = s.datos.getAsJsonArray("reversados");
        List<Object[]> lineas = new ArrayList<>();
        boolean enLista = false;
        for (JsonElement c : s.clientes()) {
            for (String l : new String[] {"cuentas", "tarjetas", "prestamos"}) {
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray(l)) {
                    for (JsonElement m : e.getAsJsonObject().getAsJsonArray("movimientos")) {
                        if (m.getAsJsonObject().get("referencia").getAsString().equals(referencia)) {
                            lineas.add(new Object[] {e, l, m.getAsJsonObject().get("monto").getAsBigDecimal()});
                            enLista |= l.equals(lista);
                        }
                    }
                }
            }
        }
        if (!enLista || reversados.contains(new JsonPrimitive(referencia))) {
            throw StandIn.noEncontrado("pago " + referencia);
        }
        String nueva = "TX" + s.siguiente("referencia");
        for (Object[] l : lineas) {
            mover((JsonObject) l[0], (String) l[1], ((BigDecimal) l[2]).negate(), "REVERSO " + referencia, nueva);
        }
        reversados.add(referencia);
        reversados.add(nueva);
        JsonObject r = new JsonObject();
        r.addProperty("estado", "REVERSADO");
        r.addProperty("referencia", nueva);
        return r;
    }

    /** [cuota, saldo after 1..n months]; importe is the monthly cuota if mensual_total is 1, else the target total. */
    private static double[] plan(StandIn s, StandIn.Peticion p, int n) throws StandIn.Falla {
        double i = s.datos.getAsJsonObject("simulador").get("tasa").getAsDouble() / 1200;
        double importe;
        try {
            importe = Double.parseDouble(p.param("importe"));
        } catch (RuntimeException e) {
            throw new StandIn.Falla(400, "importe", "Importe invalido: " + p.param("importe"));
        }
        double factor = i == 0 ? n : (Math.pow(1 + i, n) - 1) / i;
        double[] r = new double[n + 1];
        r[0] = "1".equals(p.param("mensual_total")) ? importe : importe / factor;
        double saldo = 0;
        for (int k = 1; k <= n; k++) {
            saldo = saldo * (1 + i) + r[0];
            r[k] = saldo;
        }
        return r;
    }

    /** GS amounts have no decimals, USD (moneda 2222) two. */
    private static BigDecimal redondear(StandIn.Peticion p, double x) {
        return BigDecimal.valueOf(x).setScale("2222".equals(p.param("moneda")) ? 2 : 0, RoundingMode.HALF_UP);
    }
}
