package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN, NOT THE REAL SERVERS. A plain HTTP server that plays, on this machine only
 * (127.0.0.1), the bank's core-banking API with its sign-in and the notification API, so that the
 * library can be run and tested here. Its state lives in memory, seeded from standin-data.json;
 * every answer is computed from the request and that state, and writes change the state.
 *
 * Paths: the CB API below {@value #CB_BASE}, the sign-in below {@value #AUTH_BASE}, the
 * notification API below {@value #NOTIF_BASE}. Start: {@code java stubs.StandIn [port]} (or
 * -Dstandin.port); the default port is 8089.
 */
public class StandIn {

    public static final String CB_BASE = "/cbapi/";
    public static final String AUTH_BASE = "/auth/";
    public static final String NOTIF_BASE = "/FielcoCNAPI/api/";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The whole state: clients with their products, catalogs and the records that writes add. */
    final JsonObject datos;
    private final Map<String, Ruta> rutas = new LinkedHashMap<>();
    private final HttpServer server;

    /** What a route computes from a request. */
    interface Ruta {
        Object responder(Peticion p) throws Falla;
    }

    /** One request: the variable path segments, in order, and the params of query and form body. */
    static class Peticion {
        final List<String> variables = new ArrayList<>();
        final Map<String, String> params = new LinkedHashMap<>();

        String var(int i) {
            return variables.get(i);
        }

        String param(String name) {
            return params.get(name);
        }
    }

    /** A failure answered as {"error":{"codigo","mensaje"}} with a 4xx status. */
    static class Falla extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String codigo;

        Falla(int status, String codigo, String mensaje) {
            super(mensaje);
            this.status = status;
            this.codigo = codigo;
        }
    }

    public StandIn(int port) throws IOException {
        try (InputStream in = StandIn.class.getResourceAsStream("/standin-data.json")) {
            datos = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Productos.registrar(this);
        Transferencias.registrar(this);
        Catalogos.registrar(this);
        Usuarios.registrar(this);
        Remesas.registrar(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::atender);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8089"));
        StandIn standIn = new StandIn(port);
        standIn.start();
        System.out.println("Stand-in listening on http://127.0.0.1:" + standIn.port()
                + " (CB API " + CB_BASE + ", sign-in " + AUTH_BASE + ", notifications " + NOTIF_BASE + ")");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Registers a route: method, base and a path whose "*" segments are variables. */
    void ruta(String method, String base, String path, Ruta ruta) {
        rutas.put(method + " " + base + path, ruta);
    }

    private synchronized void atender(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        Peticion p = new Peticion();
        leerParams(ex.getRequestURI().getRawQuery(), p.params);
        leerParams(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p.params);
        int status = 200;
        String body;
        try {
            Ruta ruta = buscar(ex.getRequestMethod(), path, p);
            if (ruta == null) {
                throw new Falla(404, "ruta", "Ruta desconocida: " + ex.getRequestMethod() + " " + path);
            }
            Object r = ruta.responder(p);
            body = r instanceof JsonElement ? r.toString() : GSON.toJson(r);
        } catch (Falla f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("codigo", f.codigo);
            error.addProperty("mensaje", f.getMessage());
            JsonObject o = new JsonObject();
            o.add("error", error);
            body = o.toString();
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":{\"codigo\":\"req\",\"mensaje\":\"" + e.toString().replace("\"", "'") + "\"}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Ruta buscar(String method, String path, Peticion p) {
        String[] partes = (method + " " + path.replaceAll("/$", "")).split("/");
        for (Map.Entry<String, Ruta> e : rutas.entrySet()) {
            String[] patron = e.getKey().replaceAll("/$", "").split("/");
            if (patron.length != partes.length) {
                continue;
            }
            List<String> vars = new ArrayList<>();
            boolean igual = true;
            for (int i = 0; i < patron.length && igual; i++) {
                if (patron[i].equals("*")) {
                    vars.add(partes[i]);
                } else {
                    igual = patron[i].equals(partes[i]);
                }
            }
            if (igual) {
                p.variables.addAll(vars);
                return e.getValue();
            }
        }
        return null;
    }

    private static void leerParams(String texto, Map<String, String> params) {
        if (texto == null || texto.isEmpty() || texto.startsWith("{")) {
            return;
        }
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            String k = igual < 0 ? par : par.substring(0, igual);
            String v = igual < 0 ? "" : par.substring(igual + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- helpers shared by the route groups ----

    static Falla noEncontrado(String que) {
        return new Falla(404, "a404", "No encontrado: " + que);
    }

    /** Reads the JSON part of an encoded id {@code <PREFIX>_<Base64url JSON>}. */
    static JsonObject decodificar(String encoded) throws Falla {
        try {
            String json = new String(Base64.getUrlDecoder().decode(encoded.substring(encoded.indexOf('_') + 1)),
                    StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Falla(400, "tnsf100", "Id mal codificado: " + encoded);
        }
    }

    /** The inverse of decodificar, for ids that the stand-in hands out. */
    static String codificar(String prefix, JsonElement id) {
        return prefix + "_" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(id.toString().getBytes(StandardCharsets.UTF_8));
    }

    JsonArray clientes() {
        return datos.getAsJsonArray("clientes");
    }

    JsonObject clientePorDocumento(String origen, String tipo, String numero) throws Falla {
        for (JsonElement c : clientes()) {
            JsonObject id = c.getAsJsonObject().getAsJsonObject("id");
            if (id.get("origenDocumento").getAsString().equals(origen) && id.get("tipoDocumento").getAsString().equals(tipo)
                    && id.get("nroDocumento").getAsString().equals(numero)) {
                return c.getAsJsonObject();
            }
        }
        throw noEncontrado("cliente " + origen + "/" + tipo + "/" + numero);
    }

    /** The client whose encoded id (CLI_...) is given. */
    JsonObject cliente(String encoded) throws Falla {
        if (encoded == null) {
            throw noEncontrado("cliente null");
        }
        JsonObject id = decodificar(encoded);
        for (JsonElement c : clientes()) {
            if (c.getAsJsonObject().get("id").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        throw noEncontrado("cliente " + id);
    }

    /** The client that holds the given product. */
    JsonObject titular(JsonObject producto) {
        for (JsonElement c : clientes()) {
            for (String lista : LISTAS) {
                JsonArray productos = c.getAsJsonObject().getAsJsonArray(lista);
                if (productos != null && productos.contains(producto)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static final String[] LISTAS = {"cuentas", "tarjetas", "prestamos", "cdas", "ahps"};

    /** The product (of the given list, e.g. "cuentas") whose id JSON equals the decoded id. */
    JsonObject producto(String lista, String encoded) throws Falla {
        if (encoded == null) {
            throw noEncontrado(lista + " null");
        }
        JsonObject id = decodificar(encoded);
        for (JsonElement c : clientes()) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray(lista)) {
                if (p.getAsJsonObject().get("id").equals(id)) {
                    return p.getAsJsonObject();
                }
            }
        }
        throw noEncontrado(lista + " " + id);
    }

    /**
     * The product whose core-system key equals the decoded Bantotal id; a full encoded product id
     * is read too (its only member is that key).
     */
    JsonObject productoPorBantotal(String encoded) throws Falla {
        if (encoded == null) {
            throw noEncontrado("producto null");
        }
        JsonObject btid = decodificar(encoded);
        for (JsonElement c : clientes()) {
            for (String lista : LISTAS) {
                for (JsonElement p : c.getAsJsonObject().getAsJsonArray(lista)) {
                    JsonObject id = p.getAsJsonObject().getAsJsonObject("id");
                    if (id.equals(btid) || (id.size() == 1 && id.entrySet().iterator().next().getValue().equals(btid))) {
                        return p.getAsJsonObject();
                    }
                }
            }
        }
        throw noEncontrado("producto " + btid);
    }

    /** The next number of a named sequence kept in the state. */
    int siguiente(String secuencia) {
        JsonObject seq = datos.getAsJsonObject("secuencias");
        int n = seq.has(secuencia) ? seq.get(secuencia).getAsInt() + 1 : 1;
        seq.addProperty(secuencia, n);
        return n;
    }

    static JsonObject ok(Object dato) {
        JsonObject o = new JsonObject();
        o.addProperty("estado", "OK");
        o.add("dato", dato instanceof JsonElement ? (JsonElement) dato : GSON.toJsonTree(dato));
        return o;
    }
}
