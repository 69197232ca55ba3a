package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Stand-in routes: sign-in, password request and first login, user data changes, operations without a card, notifications.
 *
 * Secrets reach the stand-in only as signatures or as SHA-1 hex (40 characters), never in the clear:
 * a signature is SHA-1(storedSha1 + timestamp); with no timestamp (clave tx after onboarding) the stored
 * SHA-1 itself is the signature. New passwords and clave tx (agregarUsuario, cambiar*) are SHA-1 hex too.
 */
class Usuarios {

    static void registrar(StandIn s) {
        registrarNotificaciones(s);
        registrarAutenticacion(s);
        registrarSolicitudClave(s);
        registrarCambiosUsuario(s);
        registrarOperacionesSinTD(s);
    }

    // ---- notifications: an outbox in the state ("bandejaSalida"), also printed ----

    private static void registrarNotificaciones(StandIn s) {
        s.ruta("POST", StandIn.NOTIF_BASE, "enviarCorreo.json", p -> {
            String destinatario = p.param("destinatario");
            if (destinatario == null || !destinatario.contains("@")) {
                throw new StandIn.Falla(400, "notif_01", "Destinatario invalido: " + destinatario);
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("tipo", "correo");
            msg.addProperty("remitente", p.param("remitente"));
            msg.addProperty("destinatario", destinatario);
            msg.addProperty("asunto", p.param("asunto"));
            msg.addProperty("mensaje", p.param("mensaje"));
            int n = encolar(s, msg);
            return respuestaNotif("Correo #" + n + " en cola para " + destinatario + ": " + p.param("asunto"));
        });
        s.ruta("POST", StandIn.NOTIF_BASE, "enviarSms", p -> {
            String numero = p.param("numero");
            if (!esNumero(numero)) {
                throw new StandIn.Falla(400, "notif_02", "Numero de celular invalido: " + numero);
            }
            int n = encolarSms(s, numero, p.param("mensaje"));
            return respuestaNotif("SMS #" + n + " en cola para " + numero + ": " + p.param("mensaje"));
        });
    }

    /** Appends a message to the outbox, prints it, and answers its number in the outbox. */
    private static int encolar(StandIn s, JsonObject msg) {
        JsonArray bandeja = lista(s, "bandejaSalida");
        bandeja.add(msg);
        System.out.println("[stand-in] bandeja de salida #" + bandeja.size() + ": " + msg);
        return bandeja.size();
    }

    private static int encolarSms(StandIn s, String numero, String mensaje) {
        JsonObject msg = new JsonObject();
        msg.addProperty("tipo", "sms");
        msg.addProperty("numero", numero);
        msg.addProperty("mensaje", mensaje);
        return encolar(s, msg);
    }

    private static JsonObject respuestaNotif(String mensaje) {
        JsonObject r = new JsonObject();
        r.addProperty("estado", "OK");
        r.addProperty("mensaje", mensaje);
        return r;
    }

    // ---- sign-in (below AUTH_BASE) ----

    private static void registrarAutenticacion(StandIn s) {
        StandIn.Ruta autenticar = p -> {
            JsonObject c;
            try {
                c = s.clientePorDocumento(p.param("origen_doc"), p.param("tipo_doc"), p.param("documento"));
            } catch (StandIn.Falla f) {
                throw new StandIn.Falla(404, "faa_320", "Usuario no encontrado: " + p.param("documento"));
            }
            String ts = p.param("timestamp");
            if (ts == null || ts.isBlank() || ts.equals("null")
                    || !sha1(c.get("passwordSha1").getAsString() + ts).equals(p.param("firma"))) {
                throw new StandIn.Falla(401, "faa_300", "Usuario o clave incorrectos");
            }
            JsonObject dato = new JsonObject();
            dato.addProperty("resultado", "OK");
            dato.addProperty("idCliente", StandIn.codificar("CLI", c.get("id")));
            dato.add("nombre", c.get("nombre"));
            dato.add("acciones", c.get("acciones"));
            return StandIn.ok(dato);
        };
        s.ruta("POST", StandIn.AUTH_BASE, "authbw", autenticar);
        s.ruta("POST", StandIn.AUTH_BASE, "autenticarbw/v2", autenticar);
        s.ruta("POST", StandIn.AUTH_BASE, "inicializar-usuario-autenticado", autenticar);
    }

    // ---- password request and first login: the client is given by origen/tipo/numero_documento ----

    private static void registrarSolicitudClave(StandIn s) {
        s.ruta("GET", StandIn.CB_BASE, "solicitud_clave/datos_cliente", p -> {
            JsonObject c = clienteSolicitud(s, p);
            JsonObject info = new JsonObject();
            info.add("nombre", c.get("nombre"));
            info.add("celular", c.get("celular"));
            info.add("correo", c.getAsJsonObject("usuario").get("correo"));
            return info;
        });
        s.ruta("POST", StandIn.CB_BASE, "solicitud_clave/validar_nombre_apellido", p -> {
            JsonObject c = clienteSolicitud(s, p);
            List<String> valores = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(p.param("valores_validar")).getAsJsonArray()) {
                valores.add(e.getAsString().trim());
            }
            if (!normalizar(String.join(" ", valores)).equals(normalizar(c.get("nombre").getAsString()))) {
                return errorSolicitud(c, "sc01", "El nombre y apellido no coinciden");
            }
            return StandIn.ok("OK");
        });
        s.ruta("POST", StandIn.CB_BASE, "solicitud_clave/validar_otros_datos", p -> {
            JsonObject c = clienteSolicitud(s, p);
            JsonArray partes = new JsonArray();
            for (JsonElement e : JsonParser.parseString(p.param("partes_domicilio")).getAsJsonArray()) {
                partes.add(normalizar(e.getAsString()));
            }
            boolean igual = c.get("celular").getAsString().equals(p.param("numero_celular"))
                    && c.get("fechaNacimiento").getAsString().equals(p.param("fecha_nacimiento"))
                    && c.get("productosContratados").equals(JsonParser.parseString(p.param("productos_contratados")))
                    && c.get("direccion").equals(partes);
            return igual ? StandIn.ok("OK") : errorSolicitud(c, "sc02", "Los datos del cliente no coinciden");
        });
        // An option is the parts of a known address joined by ", ": the client's own and the others'.
        s.ruta("GET", StandIn.CB_BASE, "solicitud_clave/opciones_direccion", p -> {
            clienteSolicitud(s, p);
            TreeSet<String> opciones = new TreeSet<>();
            for (JsonElement c : s.clientes()) {
                List<String> partes = new ArrayList<>();
                c.getAsJsonObject().getAsJsonArray("direccion").forEach(e -> partes.add(e.getAsString()));
                opciones.add(String.join(", ", partes));
            }
            return opciones;
        });
        s.ruta("POST", StandIn.CB_BASE, "solicitud_clave/validar_codigo_seguridad", p -> {
            JsonObject c = clienteSolicitud(s, p);
            return StandIn.ok(sumarError(c));
        });
        s.ruta("POST", StandIn.CB_BASE, "solicitud_clave/eliminar_errores", p -> {
            JsonObject c = clienteSolicitud(s, p);
            int borrados = c.has("erroresSolicitudClave") ? c.get("erroresSolicitudClave").getAsInt() : 0;
            c.addProperty("erroresSolicitudClave", 0);
            return StandIn.ok(borrados);
        });
        s.ruta("POST", StandIn.CB_BASE, "usuario/agregar", p -> {
            JsonObject c = clienteSolicitud(s, p);
            String correo = p.param("correo_electronico");
            if (correo == null || !correo.contains("@") || !esSha1(p.param("clave_usuario"))) {
                return error("sc05", "Correo o clave (SHA-1) invalidos");
            }
            JsonObject usuario = c.getAsJsonObject("usuario");
            usuario.addProperty("correo", correo);
            c.addProperty("passwordSha1", p.param("clave_usuario"));
            return StandIn.ok(usuario.get("usuario"));
        });
        s.ruta("GET", StandIn.CB_BASE, "usuario/preguntas", p -> s.datos.get("preguntas"));
        // The user is the one whose mail and password (SHA-1) are given; answers the number of answers kept.
        s.ruta("POST", StandIn.CB_BASE, "usuario/guardar/respuestas", p -> {
            JsonObject c = null;
            for (JsonElement e : s.clientes()) {
                JsonObject o = e.getAsJsonObject();
                if (o.getAsJsonObject("usuario").get("correo").getAsString().equalsIgnoreCase(p.param("correoElectronico"))
                        && o.get("passwordSha1").getAsString().equals(p.param("password"))) {
                    c = o;
                }
            }
            if (c == null) {
                return error("faa_300", "Correo o clave incorrectos");
            }
            JsonArray respuestas = JsonParser.parseString(p.param("respuestas")).getAsJsonArray();
            for (JsonElement r : respuestas) {
                JsonObject o = r.getAsJsonObject();
                boolean existe = false;
                for (JsonElement q : s.datos.getAsJsonArray("preguntas")) {
                    existe |= q.getAsJsonObject().get("id").equals(o.get("idPregunta"));
                }
                if (!existe || !o.has("respuesta") || o.get("respuesta").getAsString().isBlank()) {
                    return error("sc06", "Respuesta invalida: " + o);
                }
            }
            c.add("respuestasSeguridad", respuestas);
            return StandIn.ok(respuestas.size());
        });
    }

    private static JsonObject clienteSolicitud(StandIn s, StandIn.Peticion p) throws StandIn.Falla {
        return s.clientePorDocumento(p.param("origen_documento"), p.param("tipo_documento"), p.param("numero_documento"));
    }

    /** Counts one more failed step of the password request for the client; answers the count. */
    private static int sumarError(JsonObject c) {
        int n = (c.has("erroresSolicitudClave") ? c.get("erroresSolicitudClave").getAsInt() : 0) + 1;
        c.addProperty("erroresSolicitudClave", n);
        return n;
    }

    private static JsonObject errorSolicitud(JsonObject c, String codigo, String descripcion) {
        sumarError(c);
        return error(codigo, descripcion);
    }

    // ---- user data changes: a solicitud (its id in dato) that cambiar/* applies ----

    private static void registrarCambiosUsuario(StandIn s) {
        for (String tipo : new String[] {"password", "correo", "telefono", "clave-tx"}) {
            s.ruta("POST", StandIn.CB_BASE, "usuario/registrar/solicitud/" + tipo, p -> {
                JsonObject c = s.cliente(p.param("id_cliente"));
                if (!firmaValida(c, tipo, p)) {
                    return error("faa_300", "Clave actual incorrecta");
                }
                String valor = p.param("valor_nuevo");
                boolean valido = tipo.equals("correo") ? valor != null && valor.contains("@")
                        : tipo.equals("telefono") ? esNumero(valor) : esSha1(valor);
                if (!valido) {
                    return error("usr01", "Valor nuevo invalido para " + tipo + ": " + valor);
                }
                JsonObject sol = new JsonObject();
                sol.addProperty("id", s.siguiente("solicitudCambio"));
                sol.addProperty("tipo", tipo);
                sol.add("cliente", c.get("id"));
                sol.addProperty("valor", valor);
                sol.addProperty("estado", "PENDIENTE");
                lista(s, "solicitudesCambio").add(sol);
                return StandIn.ok(sol.get("id"));
            });
            s.ruta("POST", StandIn.CB_BASE, "usuario/cambiar/" + tipo, p -> {
                JsonObject c = s.cliente(p.param("id_cliente"));
                if (!firmaValida(c, tipo, p)) {
                    return error("faa_300", "Clave actual incorrecta");
                }
                JsonObject sol = buscar(lista(s, "solicitudesCambio"), p.param("id_solicitud"));
                if (sol == null || !sol.get("tipo").getAsString().equals(tipo) || !sol.get("cliente").equals(c.get("id"))
                        || !sol.get("estado").getAsString().equals("PENDIENTE")
                        || !sol.get("valor").getAsString().equals(p.param("valor_nuevo"))) {
                    return error("usr02", "Solicitud de cambio inexistente o distinta: " + p.param("id_solicitud"));
                }
                String valor = sol.get("valor").getAsString();
                switch (tipo) {
                    case "password": c.addProperty("passwordSha1", valor); break;
                    case "clave-tx": c.addProperty("claveTxSha1", valor); break;
                    default: c.getAsJsonObject("usuario").addProperty(tipo, valor);
                }
                sol.addProperty("estado", "APLICADA");
                return StandIn.ok("APLICADA");
            });
        }
    }

    /** The password routes check the login password; the clave-tx routes the clave tx. */
    private static boolean firmaValida(JsonObject c, String tipo, StandIn.Peticion p) {
        String guardado = c.get(tipo.equals("clave-tx") ? "claveTxSha1" : "passwordSha1").getAsString();
        String ts = p.param("timestamp");
        boolean sinTimestamp = ts == null || ts.isEmpty();
        if (sinTimestamp && !tipo.equals("clave-tx")) {
            return false;
        }
        return (sinTimestamp ? guardado : sha1(guardado + ts)).equals(p.param("firma"));
    }

    // ---- operations without a card: a pending request confirmed with a security code ----

    private static final String[] OPERACIONES = {"asociar", "bloquear", "desbloquear", "genpin", "modifcel", "baja",
        "consultar-estado"};

    private static void registrarOperacionesSinTD(StandIn s) {
        for (String op : OPERACIONES) {
            s.ruta("POST", StandIn.CB_BASE, op + "/guardar/opsintd", p -> {
                JsonObject c = s.cliente(p.param("id_cliente"));
                JsonObject cuenta = cuentaDelCliente(s, c, p.param("id_cuenta"));
                String celular = op.equals("modifcel") ? p.param("numero_celular") : c.get("celular").getAsString();
                if (!esNumero(celular) || nuevoEstado(op, estadoSinTD(cuenta)) == null) {
                    return error("td01", "Operacion " + op + " no permitida (estado " + estadoSinTD(cuenta) + ")");
                }
                int id = s.siguiente("operacionSinTD");
                // The security code of request N is 1000 + N, "sent" by SMS to the outbox.
                String codigo = String.valueOf(1000 + id);
                JsonObject sol = new JsonObject();
                sol.addProperty("id", id);
                sol.addProperty("operacion", op);
                sol.addProperty("cuenta", p.param("id_cuenta"));
                sol.addProperty("celular", celular);
                sol.addProperty("codigo", codigo);
                sol.addProperty("estado", "PENDIENTE");
                lista(s, "operacionesSinTD").add(sol);
                encolarSms(s, celular, "Su codigo de seguridad es " + codigo);
                return StandIn.ok(id);
            });
        }
        s.ruta("POST", StandIn.CB_BASE, "opsintd/confirmar", p -> {
            JsonObject sol = buscar(lista(s, "operacionesSinTD"), p.param("id_solicitud"));
            if (sol == null || !sol.get("estado").getAsString().equals("PENDIENTE")) {
                return error("td02", "Solicitud inexistente o ya confirmada: " + p.param("id_solicitud"));
            }
            if (!sol.get("codigo").getAsString().equals(p.param("codigo_seguridad"))) {
                return error("wutx001", "Codigo de seguridad incorrecto");
            }
            JsonObject cuenta = s.producto("cuentas", sol.get("cuenta").getAsString());
            String estado = nuevoEstado(sol.get("operacion").getAsString(), estadoSinTD(cuenta));
            if (estado == null) {
                return error("td01", "Operacion no permitida (estado " + estadoSinTD(cuenta) + ")");
            }
            cuenta.addProperty("estadoSinTD", estado);
            if (sol.get("operacion").getAsString().matches("asociar|modifcel")) {
                cuenta.add("celularSinTD", sol.get("celular"));
            }
            sol.addProperty("estado", "CONFIRMADA");
            return StandIn.ok(estado);
        });
        s.ruta("POST", StandIn.CB_BASE, "cuenta-bancard/asociar/zimple", p -> {
            JsonObject c = s.cliente(p.param("id_cliente"));
            JsonObject cuenta = cuentaDelCliente(s, c, p.param("cuenta"));
            if (!esNumero(p.param("celular"))) {
                return error("td03", "Celular invalido: " + p.param("celular"));
            }
            cuenta.addProperty("zimple", p.param("celular"));
            return StandIn.ok(cuenta.get("numero").getAsString() + " ZIMPLE " + p.param("celular"));
        });
    }

    /**
     * The account's state without a card after the operation, or null when the operation is not
     * allowed in the current state: NO_ASOCIADA -asociar-> ACTIVA -bloquear-> BLOQUEADA -desbloquear->
     * ACTIVA; genpin needs ACTIVA; modifcel and baja (-> NO_ASOCIADA) need an associated account.
     */
    private static String nuevoEstado(String op, String estado) {
        boolean asociada = !estado.equals("NO_ASOCIADA");
        switch (op) {
            case "asociar": return asociada ? null : "ACTIVA";
            case "bloquear": return estado.equals("ACTIVA") ? "BLOQUEADA" : null;
            case "desbloquear": return estado.equals("BLOQUEADA") ? "ACTIVA" : null;
            case "genpin": return estado.equals("ACTIVA") ? estado : null;
            case "modifcel": return asociada ? estado : null;
            case "baja": return asociada ? "NO_ASOCIADA" : null;
            default: return estado;
        }
    }

    private static String estadoSinTD(JsonObject cuenta) {
        return cuenta.has("estadoSinTD") ? cuenta.get("estadoSinTD").getAsString() : "NO_ASOCIADA";
    }

    private static JsonObject cuentaDelCliente(StandIn s, JsonObject c, String idCuenta) throws StandIn.Falla {
        JsonObject cuenta = s.producto("cuentas", idCuenta);
        if (s.titular(cuenta) != c) {
            throw new StandIn.Falla(403, "tnsf00", "La cuenta no es del cliente");
        }
        return cuenta;
    }

    // ---- small helpers ----

    private static JsonArray lista(StandIn s, String nombre) {
        if (!s.datos.has(nombre)) {
            s.datos.add(nombre, new JsonArray());
        }
        return s.datos.getAsJsonArray(nombre);
    }

    private static JsonObject buscar(JsonArray lista, String id) {
        for (JsonElement e : lista) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A Respuesta with estado "err" (status 200). */
    private static JsonObject error(String codigo, String descripcion) {
        JsonObject err = new JsonObject();
        err.addProperty("codigo", codigo);
        err.addProperty("descripcion", descripcion);
        JsonObject r = new JsonObject();
        r.addProperty("estado", "err");
        r.add("error", err);
        return r;
    }

    private static String normalizar(String texto) {
        return texto.trim().replaceAll("\\s+", " ").toUpperCase(Locale.ROOT);
    }

    private static boolean esNumero(String texto) {
        return texto != null && texto.matches("\\d{6,15}");
    }

    private static boolean esSha1(String texto) {
        return texto != null && texto.matches("[0-9a-f]{40}");
    }

    static String sha1(String texto) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(texto.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
