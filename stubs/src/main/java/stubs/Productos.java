package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in routes: accounts, cards, loans, CDAs, AHPs, client lookup, loan payments by network (RAA).
 */
class Productos {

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
    }

    /** GS or USD, from the currency code in the product's core-system key. */
    static String moneda(JsonObject producto) {
        JsonObject id = producto.getAsJsonObject("id");
        JsonObject btid = id.entrySet().iterator().next().getValue().getAsJsonObject();
        return btid.get("moneda").getAsInt() == 2222 ? "USD" : "GS";
    }
}
