package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in routes: catalogs, user data, exchange rates, spending categories and product names.
 * A product keeps its categories in "categorias" ({tipo: [{id, nombre, tipo}]}) and its merchant
 * relations in "comercios" ([{codigo, nombre, categoria}]).
 */
class Catalogos {

    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd-MM-yy");

    static void registrar(StandIn s) {
        s.ruta("GET", StandIn.CB_BASE, "usuario/datos", p -> s.cliente(p.param("id_cliente")).get("usuario"));
        s.ruta("GET", StandIn.CB_BASE, "departamentos", p -> s.datos.get("departamentos"));
        s.ruta("GET", StandIn.CB_BASE, "tipo-documentos", p -> s.datos.get("tiposDocumento"));
        s.ruta("GET", StandIn.CB_BASE, "origen-documentos", p -> s.datos.get("origenesDocumento"));
        s.ruta("GET", StandIn.CB_BASE, "cotizacion_moneda/*", p -> cotizacion(s, p.var(0), p.param("fecha")));

        s.ruta("GET", StandIn.CB_BASE, "categorias", p -> {
            JsonObject producto = s.productoPorBantotal(p.param("bantotal_id"));
            JsonObject r = new JsonObject();
            r.addProperty("codigoRespuesta", "00");
            r.add("numeroCuenta", producto.has("numero") ? producto.get("numero") : JsonNull.INSTANCE);
            r.add("categorias", categorias(producto));
            return r;
        });
        s.ruta("POST", StandIn.CB_BASE, "categoria/alta", p -> {
            JsonObject producto = s.productoPorBantotal(p.param("bantotal_id"));
            JsonArray ids = new JsonArray();
            for (JsonElement e : categoriasEnviadas(p)) {
                JsonObject cat = e.getAsJsonObject().deepCopy();
                if (falta(cat, "tipo") || falta(cat, "nombre")) {
                    return error("cat400", "Categoria sin tipo o nombre");
                }
                cat.addProperty("id", s.siguiente("categoria"));
                lista(producto, cat.get("tipo").getAsString()).add(cat);
                ids.add(cat.get("id"));
            }
            return StandIn.ok(ids.size() == 1 ? ids.get(0) : ids.toString());
        });
        s.ruta("POST", StandIn.CB_BASE, "categoria/edicion", p -> {
            JsonObject producto = s.productoPorBantotal(p.param("bantotal_id"));
            for (JsonElement e : categoriasEnviadas(p)) {
                JsonObject cat = e.getAsJsonObject();
                JsonObject guardada = buscarCategoria(producto, cat.get("id"));
                if (guardada == null) {
                    return error("cat404", "Categoria no encontrada: " + cat.get("id"));
                }
                quitar(producto, guardada);
                if (!falta(cat, "nombre")) {
                    guardada.add("nombre", cat.get("nombre"));
                }
                if (!falta(cat, "tipo")) {
                    guardada.add("tipo", cat.get("tipo"));
                }
                lista(producto, guardada.get("tipo").getAsString()).add(guardada);
            }
            return StandIn.ok(categoriasEnviadas(p).get(0).getAsJsonObject().get("id"));
        });
        s.ruta("POST", StandIn.CB_BASE, "categoria/eliminacion", p -> {
            JsonObject producto = s.productoPorBantotal(p.param("bantotal_id"));
            for (JsonElement e : categoriasEnviadas(p)) {
                JsonObject guardada = buscarCategoria(producto, e.getAsJsonObject().get("id"));
                if (guardada == null) {
                    return error("cat404", "Categoria no encontrada: " + e.getAsJsonObject().get("id"));
                }
                quitar(producto, guardada);
            }
            return StandIn.ok(categoriasEnviadas(p).get(0).getAsJsonObject().get("id"));
        });

        s.ruta("POST", StandIn.CB_BASE, "categoria/comercio/alta", p -> {
            JsonObject producto = s.productoPorBantotal(p.param("bantotal_id"));
            JsonObject local = JsonParser.parseString(p.param("local_comercial")).getAsJsonObject();
            if (falta(local, "codigo") || buscarComercio(producto, local.get("codigo")) != null) {
                return error("com409", "Comercio sin codigo o ya relacionado: " + local.get("codigo"));
            }
            JsonObject sinCategoria = categoriaDesconocida(producto, local);
            if (sinCategoria != null) {
                return sinCategoria;
            }
            comercios(producto).add(local);
            return StandIn.ok(local.get("codigo"));
        });
        s.ruta("POST", StandIn.CB_BASE, "categoria/comercio/modificacion", p -> {
            JsonObject producto = s.productoPorBantotal(p.param("bantotal_id"));
            JsonObject local = JsonParser.parseString(p.param("local_comercial")).getAsJsonObject();
            JsonObject guardado = buscarComercio(producto, local.get("codigo"));
            if (guardado == null) {
                return error("com404", "Comercio no relacionado: " + local.get("codigo"));
            }
            JsonObject sinCategoria = categoriaDesconocida(producto, local);
            if (sinCategoria != null) {
                return sinCategoria;
            }
            guardado.add("categoria", local.get("categoria"));
            if (!falta(local, "nombre")) {
                guardado.add("nombre", local.get("nombre"));
            }
            return StandIn.ok(local.get("codigo"));
        });
        s.ruta("POST", StandIn.CB_BASE, "categoria/comercio/eliminacion", p -> {
            JsonObject producto = s.productoPorBantotal(p.param("bantotal_id"));
            JsonObject local = JsonParser.parseString(p.param("local_comercial")).getAsJsonObject();
            JsonObject guardado = buscarComercio(producto, local.get("codigo"));
            if (guardado == null) {
                return error("com404", "Comercio no relacionado: " + local.get("codigo"));
            }
            comercios(producto).remove(guardado);
            return StandIn.ok(local.get("codigo"));
        });

        s.ruta("POST", StandIn.CB_BASE, "editar/nombre/producto", p -> {
            JsonObject producto = s.productoPorBantotal(p.param("bantotal_id"));
            String nombre = p.param("nombre_producto");
            if (nombre == null || nombre.isBlank()) {
                return error("edt400", "Nombre de producto vacio");
            }
            if (p.param("num_doc") != null) {
                JsonObject id = s.titular(producto).getAsJsonObject("id");
                if (!id.get("nroDocumento").getAsString().equals(p.param("num_doc"))
                        || !id.get("origenDocumento").getAsString().equals(p.param("pais_doc"))
                        || !id.get("tipoDocumento").getAsString().equals(p.param("tipo_doc"))) {
                    throw new StandIn.Falla(403, "tnsf00", "El producto no es del cliente " + p.param("num_doc"));
                }
            }
            producto.addProperty("nombre", nombre.trim());
            return StandIn.ok(nombre.trim());
        });
    }

    /** The rate in force on the given date ("dd-MM-yy"): the latest one not after it; no date: the latest. */
    private static JsonObject cotizacion(StandIn s, String moneda, String fecha) throws StandIn.Falla {
        JsonArray tasas = s.datos.getAsJsonObject("cotizaciones").getAsJsonArray(moneda);
        LocalDate hasta = fecha == null ? LocalDate.MAX : LocalDate.parse(fecha, FECHA);
        JsonObject mejor = null;
        for (JsonElement e : tasas == null ? new JsonArray() : tasas) {
            LocalDate d = LocalDate.parse(e.getAsJsonObject().get("fecha").getAsString(), FECHA);
            if (!d.isAfter(hasta) && (mejor == null
                    || d.isAfter(LocalDate.parse(mejor.get("fecha").getAsString(), FECHA)))) {
                mejor = e.getAsJsonObject();
            }
        }
        if (mejor == null) {
            throw StandIn.noEncontrado("cotizacion " + moneda + " " + fecha);
        }
        JsonObject r = mejor.deepCopy();
        r.addProperty("moneda", moneda);
        return r;
    }

    private static JsonArray categoriasEnviadas(StandIn.Peticion p) {
        JsonObject cont = JsonParser.parseString(p.param("cont_categoria")).getAsJsonObject();
        return cont.getAsJsonArray("categorias");
    }

    private static JsonObject categorias(JsonObject producto) {
        if (!producto.has("categorias")) {
            producto.add("categorias", new JsonObject());
        }
        return producto.getAsJsonObject("categorias");
    }

    private static JsonArray lista(JsonObject producto, String tipo) {
        if (!categorias(producto).has(tipo)) {
            categorias(producto).add(tipo, new JsonArray());
        }
        return categorias(producto).getAsJsonArray(tipo);
    }

    private static JsonObject buscarCategoria(JsonObject producto, JsonElement id) {
        for (String tipo : categorias(producto).keySet()) {
            for (JsonElement c : lista(producto, tipo)) {
                if (c.getAsJsonObject().get("id").equals(id)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static void quitar(JsonObject producto, JsonObject categoria) {
        JsonArray l = lista(producto, categoria.get("tipo").getAsString());
        l.remove(categoria);
        if (l.isEmpty()) {
            categorias(producto).remove(categoria.get("tipo").getAsString());
        }
    }

    private static JsonArray comercios(JsonObject producto) {
        if (!producto.has("comercios")) {
            producto.add("comercios", new JsonArray());
        }
        return producto.getAsJsonArray("comercios");
    }

    private static JsonObject buscarComercio(JsonObject producto, JsonElement codigo) {
        for (JsonElement c : comercios(producto)) {
            if (c.getAsJsonObject().get("codigo").equals(codigo)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** An error answer when the relation names no category of the product, else null. */
    private static JsonObject categoriaDesconocida(JsonObject producto, JsonObject local) {
        JsonElement cat = local.get("categoria");
        if (cat == null || !cat.isJsonObject() || buscarCategoria(producto, cat.getAsJsonObject().get("id")) == null) {
            return error("cat404", "Categoria del comercio no encontrada: " + cat);
        }
        return null;
    }

    private static boolean falta(JsonObject o, String campo) {
        return !o.has(campo) || o.get(campo).isJsonNull();
    }

    static JsonObject error(String codigo, String descripcion) {
        JsonObject error = new JsonObject();
        error.addProperty("codigo", codigo);
        error.addProperty("descripcion", descripcion);
        JsonObject o = new JsonObject();
        o.addProperty("estado", "err");
        o.add("error", error);
        return o;
    }
}
