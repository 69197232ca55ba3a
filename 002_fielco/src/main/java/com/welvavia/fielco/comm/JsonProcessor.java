/*
 * Converts JSON text from backend services into bean objects and turns a few request and list
 * objects back into JSON, using Gson throughout. Each converting method builds a fresh Gson per
 * call, so the only state shared between calls is the static logger and the TRANSACCION_PENDIENTE
 * deserializer. Where a bean holds fields of a base ID type such as ClienteID, CuentaID,
 * PrestamoID, CDAID, TarjetaID or AHPID, the method registers a deserializer that sends that type
 * to the matching Fielco class through the deserialization context. Pending-transaction elements
 * take a longer path: TRANSACCION_PENDIENTE reads their "tipo" and re-parses each one through
 * getTransaccionPendiente or getTransaccionPendienteSipap. Malformed or mismatched input surfaces
 * as Gson's unchecked exceptions, because no method here catches them.
 */
package com.welvavia.fielco.comm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.welvavia.cbapi.bean.Banco;
import com.welvavia.cbapi.bean.CaracteresValidosSipap;
import com.welvavia.cbapi.bean.CategoriasPorTipos;
import com.welvavia.cbapi.bean.Ciudad;
import com.welvavia.cbapi.bean.Cliente;
import com.welvavia.cbapi.bean.ClienteID;
import com.welvavia.cbapi.bean.ContenedorCategorias;
import com.welvavia.cbapi.bean.Cumplimiento;
import com.welvavia.cbapi.bean.Departamento;
import com.welvavia.cbapi.bean.EstadoPais;
import com.welvavia.cbapi.bean.LocalComercial;
import com.welvavia.cbapi.bean.Motivo;
import com.welvavia.cbapi.bean.OrigenDocumento;
import com.welvavia.cbapi.bean.Pais;
import com.welvavia.cbapi.bean.Pregunta;
import com.welvavia.cbapi.bean.RespuestaLogin;
import com.welvavia.cbapi.bean.TipoDocumento;
import com.welvavia.cbapi.bean.ahp.AHP;
import com.welvavia.cbapi.bean.ahp.AHPID;
import com.welvavia.cbapi.bean.ahp.ExtractoAHP;
import com.welvavia.cbapi.bean.ahp.ParametroSimulador;
import com.welvavia.cbapi.bean.ahp.PlanPago;
import com.welvavia.cbapi.bean.ahp.ResultadoSimulador;
import com.welvavia.cbapi.bean.auth.InfoCliente;
import com.welvavia.cbapi.bean.cda.CDA;
import com.welvavia.cbapi.bean.cda.CDAID;
import com.welvavia.cbapi.bean.cda.ExtractoCDA;
import com.welvavia.cbapi.bean.cotizacion.Cotizacion;
import com.welvavia.cbapi.bean.cuenta.Cuenta;
import com.welvavia.cbapi.bean.cuenta.CuentaID;
import com.welvavia.cbapi.bean.cuenta.ExtractoCuenta;
import com.welvavia.cbapi.bean.cuenta.Resultados;
import com.welvavia.cbapi.bean.cuenta.Transaccion;
import com.welvavia.cbapi.bean.desembolso.ConsultarSolicitudResp;
import com.welvavia.cbapi.bean.desembolso.DesembolsosRespuesta;
import com.welvavia.cbapi.bean.desembolso.PersonaDesembolso;
import com.welvavia.cbapi.bean.desembolso.PrestamoDisponible;
import com.welvavia.cbapi.bean.prestamo.ExtractoPrestamo;
import com.welvavia.cbapi.bean.prestamo.Prestamo;
import com.welvavia.cbapi.bean.prestamo.PrestamoID;
import com.welvavia.cbapi.bean.reversa.ReversoRespuesta;
import com.welvavia.cbapi.bean.tarjeta.ExtractoTarjeta;
import com.welvavia.cbapi.bean.tarjeta.Tarjeta;
import com.welvavia.cbapi.bean.tarjeta.TarjetaID;
import com.welvavia.cbapi.bean.transaccion.Autorizador;
import com.welvavia.cbapi.bean.transferencias.AbstractTransaccionPendiente;
import com.welvavia.cbapi.bean.transferencias.RespuestaTransaccion;
import com.welvavia.cbapi.bean.transferencias.RespuestaTransaccionPendiente;
import com.welvavia.cbapi.bean.transferencias.RespuestaTransferencia;
import com.welvavia.cbapi.bean.transferencias.TransaccionPendiente;
import com.welvavia.cbapi.bean.transferencias.sipap.BeneficiarioSipap;
import com.welvavia.cbapi.bean.transferencias.sipap.TransaccionPendienteSipap;
import com.welvavia.cbapi.bean.wu.BusquedaPagoRespuesta;
import com.welvavia.cbapi.bean.wu.BusquedaPagoSolicitud;
import com.welvavia.cbapi.bean.wu.CotizacionRespuesta;
import com.welvavia.cbapi.bean.wu.CotizacionSolicitud;
import com.welvavia.cbapi.bean.wu.EnvioRespuesta;
import com.welvavia.cbapi.bean.wu.PagoRespuesta;
import com.welvavia.cbapi.bean.wu.TransaccionEnvioWU;
import com.welvavia.cbapi.bean.wu.TransaccionPagoWU;
import com.welvavia.cbapi.bean.wu.TransaccionWU;
import com.welvavia.cbapi.bean.wu.ValidarRespuesta;
import com.welvavia.cbapi.bean.wu.ValidarSolicitud;
import com.welvavia.notification.Respuesta;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import py.com.fielco.authapi.bean.RespuestaAutenticacion;
import py.com.fielco.cbapi.bean.FielcoAHPID;
import py.com.fielco.cbapi.bean.FielcoCDAID;
import py.com.fielco.cbapi.bean.FielcoCliente;
import py.com.fielco.cbapi.bean.FielcoClienteID;
import py.com.fielco.cbapi.bean.FielcoCuentaID;
import py.com.fielco.cbapi.bean.FielcoPrestamoID;
import py.com.fielco.cbapi.bean.FielcoTarjetaID;
import py.com.welvavia.acl.dao.dominio.AclUsuario;

public class JsonProcessor {
    
    /**
     * Most parsers pass the raw input text to debug before parsing, and the request serializers
     * pass their output, so payloads appear in the log only when debug is enabled for this class.
     */
    private static final Logger logger = LogManager.getLogger(JsonProcessor.class);

    /** A transfer awaiting signers, parsed as the subclass its "tipo" names. */
    private static final JsonDeserializer<AbstractTransaccionPendiente> TRANSACCION_PENDIENTE = new JsonDeserializer<AbstractTransaccionPendiente>() {
        // Used by getRespuestaTransaccionPendiente and getLstAbstractTransaccionPendiente for
        // every value declared as AbstractTransaccionPendiente; the JsonDeserializationContext is
        // not used here.
        @Override
        public AbstractTransaccionPendiente deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
            // The element must be a JSON object, or getAsJsonObject throws IllegalStateException;
            // a missing "tipo" member yields null and falls through to the generic type.
            JsonElement tipo = json.getAsJsonObject().get("tipo");
            // The match is exact and case-sensitive. "SIPAP" picks the SIPAP subclass, while
            // "sipap", any other string or a number goes to TransaccionPendiente, and a "tipo"
            // that is an object or array makes getAsString throw.
            if (tipo != null && tipo.getAsString().equals("SIPAP")) {
                // The element is serialized back to text and parsed by a new Gson inside the
                // helper, so adapters registered on the calling Gson do not reach it; only the
                // helper's own CuentaID and ClienteID redirections apply.
                return getTransaccionPendienteSipap(json.toString());
            }
            return getTransaccionPendiente(json.toString());
        }
    };

    /**
     * Parses a JSON array of cards; every TarjetaID and ClienteID field met anywhere in the object
     * graph is built as its Fielco class.
     */
    public static List<Tarjeta> getTarjetas(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // registerTypeAdapter binds the exact type only, so asking the context for FielcoTarjetaID
        // reaches Gson's reflective adapter instead of re-entering this deserializer. The same
        // holds for every redirecting deserializer in the class.
        gsonBuilder.registerTypeAdapter(TarjetaID.class, new JsonDeserializer<TarjetaID>() {
            @Override
            public TarjetaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoTarjetaID.class);
            }
        });
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });


        Gson gson = gsonBuilder.create();
        logger.debug(json);
        // The anonymous TypeToken subclass keeps the element type at runtime; passing List.class
        // instead would leave the elements as Gson's generic map objects rather than Tarjeta
        // beans.
        Type collectionType = new TypeToken<List<Tarjeta>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }
    
    /**
     * Reads every array element as the SIPAP subclass without looking at "tipo", so this suits
     * only input where each element is known to be of that kind.
     */
    public static List<TransaccionPendienteSipap> getLstTransaccionPendienteSipap(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });


        Gson gson = gsonBuilder.create();
        logger.debug(json);
        // Captures List<TransaccionPendienteSipap> so Gson builds each element as that class
        // rather than a map.
        Type collectionType = new TypeToken<List<TransaccionPendienteSipap>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }
    
    /**
     * Every element is read as TransaccionPendiente whatever its "tipo"; JSON members that the
     * class does not declare are skipped by Gson rather than rejected.
     */
    public static List<TransaccionPendiente> getLstTransaccionPendiente(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });


        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<TransaccionPendiente>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }
    
    /**
     * Also the target that TRANSACCION_PENDIENTE uses for elements whose "tipo" is missing or not
     * "SIPAP", so adapters added here change both direct parsing and polymorphic parsing of
     * pending transactions.
     */
    public static TransaccionPendiente getTransaccionPendiente(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });


        Gson gson = gsonBuilder.create();
        logger.debug(json);
        // The input must be one JSON object; an array here fails with a JsonSyntaxException.
        return gson.fromJson(json, TransaccionPendiente.class);
    }
    
    /**
     * Also the target that TRANSACCION_PENDIENTE uses when "tipo" equals "SIPAP", so its adapter
     * set governs the nested IDs of every SIPAP element parsed polymorphically.
     */
    public static TransaccionPendienteSipap getTransaccionPendienteSipap(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });


        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, TransaccionPendienteSipap.class);
    }

    /**
     * Only CuentaID is redirected; ID fields of any other type inside Cuenta are built from their
     * declared types.
     */
    public static List<Cuenta> getCuentas(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Cuenta>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Parses the payload as FielcoCliente and uses the product list as the existence test: a
     * client with no products is reported as null, so callers see it as not found.
     */
    public static Cliente getClientePorNroDocumento(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        FielcoCliente c = gson.fromJson(json, FielcoCliente.class);
        // Example: a client whose getProductos() has zero elements returns null; with one product
        // the same object is returned as a Cliente.
        if (c.getProductos().size() == 0) {
            return null;
        } else {
            return c;
        }
    }

    /**
     * Unlike the lookup by document number, this returns the parsed client even when it holds no
     * products.
     */
    public static Cliente getClientePorID(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        // The result is always built as FielcoCliente, with any ClienteID fields redirected to
        // FielcoClienteID.
        return gson.fromJson(json, FielcoCliente.class);
    }

    //Obtiene la data de la respuesta del servidor que se encuentra encapsulada en el objeto "dato"
    private static Object getElementObject(Gson gson, String json, String jsonElementName, Class<?> clazz) {
        // Parses the text a second time, into a tree; the whole input must be a JSON object, or
        // getAsJsonObject throws IllegalStateException.
        JsonParser jp = new JsonParser();
        JsonElement je = jp.parse(json);
        JsonObject jo = je.getAsJsonObject();
        // When "dato" is absent, get returns null and Gson's fromJson on a null element returns
        // null, which is the case autenticar's estado fallback covers.
        je = jo.get("dato");
        return gson.fromJson(je, clazz);
    }

    public static ClienteID getClienteIDPorNroDocumento(String json) {
        return null;
    }

    /**
     * Only CuentaID is redirected for the account statement; other ID-typed fields keep Gson's
     * default handling.
     */
    public static ExtractoCuenta getExtractoCuenta(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, ExtractoCuenta.class);
    }

    /**
     * Builds a single Cuenta with the same CuentaID redirection that getCuentas applies to each
     * element of a list.
     */
    public static Cuenta getCuenta(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, Cuenta.class);
    }

    /**
     * Each loan in the array gets its PrestamoID fields built as FielcoPrestamoID.
     */
    public static List<Prestamo> getPrestamos(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(PrestamoID.class, new JsonDeserializer<PrestamoID>() {
            @Override
            public PrestamoID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoPrestamoID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Prestamo>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * No ID redirection is registered, so any ID-typed fields in the statement are built from
     * their declared types.
     */
    public static ExtractoPrestamo getExtractoPrestamo(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, ExtractoPrestamo.class);
    }

    /**
     * Plain default Gson parse of a single transaction object.
     */
    public static Transaccion getTransaccion(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, Transaccion.class);
    }

    /**
     * CDA arrays get their CDAID fields built as FielcoCDAID; the TypeToken keeps the element type
     * for Gson.
     */
    public static List<CDA> getCDAs(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CDAID.class, new JsonDeserializer<CDAID>() {
            @Override
            public CDAID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCDAID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<CDA>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Same CDAID redirection as getCDAs, applied to a single statement object.
     */
    public static ExtractoCDA getExtractoCDA(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CDAID.class, new JsonDeserializer<CDAID>() {
            @Override
            public CDAID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCDAID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, ExtractoCDA.class);
    }

    /**
     * Parses one CDA object; an array input fails with a JsonSyntaxException.
     */
    public static CDA getCda(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CDAID.class, new JsonDeserializer<CDAID>() {
            @Override
            public CDAID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCDAID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, CDA.class);
    }

    /**
     * Returns the notification-package Respuesta, a different class from
     * com.welvavia.cbapi.bean.Respuesta returned by getRespuesta.
     */
    public static Respuesta enviarMail(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, Respuesta.class);
    }

    /**
     * Single-loan counterpart of getPrestamos, with the same PrestamoID redirection.
     */
    public static Prestamo getPrestamo(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(PrestamoID.class, new JsonDeserializer<PrestamoID>() {
            @Override
            public PrestamoID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoPrestamoID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, Prestamo.class);
    }

    public static Transaccion pagarPrestamo(String json) {
        return null;
    }

    /**
     * No TarjetaID redirection is registered here, unlike getTarjetas, so card IDs inside the
     * statement take their declared type.
     */
    public static ExtractoTarjeta extractoTarjeta(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, ExtractoTarjeta.class);
    }

    /**
     * Default Gson parse of an array of rates; numeric members follow the field types declared in
     * Cotizacion.
     */
    public static List<Cotizacion> getCotizaciones(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Cotizacion>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * The target is already the concrete FielcoClienteID, so the registered ClienteID deserializer
     * affects only nested fields declared as ClienteID.
     */
    public static ClienteID getClienteIDFromCuenta(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, FielcoClienteID.class);
    }

    /**
     * The target is already FielcoCuentaID; the CuentaID adapter applies only to nested members
     * declared with the base type.
     */
    public static CuentaID getCuentaIDFromCuentaData(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, FielcoCuentaID.class);
    }

    /**
     * Each array element is declared as ClienteID and redirected, so the list holds
     * FielcoClienteID instances typed as ClienteID.
     */
    public static List<ClienteID> getFirmantesCuenta(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<ClienteID>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }
    
    /**
     * Default Gson output: null fields are left out of each object, and a null list gives the text
     * null.
     */
    public static String getBeneficiariosJSON(List<BeneficiarioSipap> beneficiarios){
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(beneficiarios);
    }
    
    /**
     * Uses the same default Gson settings as getBeneficiariosJSON, so for the same list both
     * return identical text.
     */
    public static String getBeneficiariosJSON_version2(List<BeneficiarioSipap> beneficiarios){
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();        
        return gson.toJson(beneficiarios);
    }

    /**
     * Default parse of an array of banks into a typed list.
     */
    public static List<Banco> getBancos(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Banco>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }
    
    /**
     * Expects an array of strings; numbers and booleans are turned into their text by Gson's
     * string adapter, while an object or array element throws.
     */
    public static List<String> getConceptosTransferenciaSipap(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Default parse of a single object into Cumplimiento.
     */
    public static Cumplimiento getCumplimiento(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, Cumplimiento.class);
    }

    /**
     * Default parse of an array of reasons into a typed list.
     */
    public static List<Motivo> getMotivos(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Motivo>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Both Cliente and ClienteID are redirected, so clients nested in each authorizer become
     * FielcoCliente and their IDs FielcoClienteID.
     */
    public static List<Autorizador> getListaAutorizadores(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Delegating to FielcoCliente does not loop back because this adapter is bound to Cliente
        // exactly; any ClienteID fields the concrete class declares then go through the second
        // adapter.
        gsonBuilder.registerTypeAdapter(Cliente.class, new JsonDeserializer<Cliente>() {
            @Override
            public Cliente deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCliente.class);
            }
        });
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Autorizador>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Single-object counterpart of getListaAutorizadores with the same two redirections.
     */
    public static Autorizador getAutorizador(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Cliente.class, new JsonDeserializer<Cliente>() {
            @Override
            public Cliente deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCliente.class);
            }
        });
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, Autorizador.class);
    }

    /**
     * Default parse of an array of countries.
     */
    public static List<Pais> getPaises(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Pais>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Default parse of one country object.
     */
    public static Pais getPais(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, Pais.class);
    }

    /**
     * Default parse of an array of states.
     */
    public static List<EstadoPais> getEstadosPais(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<EstadoPais>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Default parse of an array of cities.
     */
    public static List<Ciudad> getCiudades(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Ciudad>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Default parse of an array of available loans; no ID redirection is registered.
     */
    public static List<PrestamoDisponible> getPrestamosDisponibles(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<PrestamoDisponible>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * new Gson() carries the same defaults as an empty GsonBuilder; no ID redirection is needed
     * for this response type.
     */
    public static CotizacionRespuesta getCotizacionRespuesta(String json) {
        Gson gson = new Gson();
        logger.debug(json);
        return gson.fromJson(json, CotizacionRespuesta.class);
    }

    /**
     * Redirects ClienteID fields in the validation response to FielcoClienteID; other fields use
     * default handling.
     */
    public static ValidarRespuesta getValidacionRespuesta(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });

        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, ValidarRespuesta.class);
    }

    /**
     * Default parse of the send response, with no ID redirection.
     */
    public static EnvioRespuesta getEnvioWURespuesta(String json) {
        Gson gson = new Gson();
        logger.debug(json);
        return gson.fromJson(json, EnvioRespuesta.class);
    }

    /**
     * Parses a mixed array in which each element becomes a send or a payment subclass of
     * TransaccionWU, with client and account IDs redirected to the Fielco classes and dates read
     * in a fixed text layout.
     */
    public static List<TransaccionWU> getTransaccionesWU(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });
        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        gsonBuilder.registerTypeAdapter(TransaccionWU.class, new JsonDeserializer<TransaccionWU>() {
            @Override
            public TransaccionWU deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                TransaccionWU transaccion = null;
                // The test searches the serialized text of the whole element, so the text
                // validarRespuesta appearing anywhere inside it, whether as a key or in a string
                // value, selects the send type; all other elements are read as payments.
                if (json.toString().contains("validarRespuesta")) {
                    // Binding to TransaccionWU exactly means the subclass request reaches Gson's
                    // reflective adapter, so there is no recursion back into this deserializer.
                    transaccion = dCtx.deserialize(json, TransaccionEnvioWU.class);
                } else {
                    transaccion = dCtx.deserialize(json, TransaccionPagoWU.class);
                }
                return transaccion;
            }
        });
        // Date fields are read with this pattern: month abbreviation, day, comma, four-digit year,
        // then a 12-hour time with an AM/PM marker.
        gsonBuilder.setDateFormat("MMM d, yyyy hh:mm:ss aa");
        Gson gson = gsonBuilder.create();
        Type collectionType = new TypeToken<List<TransaccionWU>>() {
        }.getType();
        // Logged after the Gson is built, unlike most methods here; the logged text is the same
        // raw input.
        logger.debug(json);
        return gson.fromJson(json, collectionType);
    }

    public static RespuestaAutenticacion autenticar(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        // This first pass reads the whole payload only to see whether the top level carries an
        // error.
        RespuestaAutenticacion res = gson.fromJson(json, RespuestaAutenticacion.class);
        // When an error is present, the top-level object is returned as is; otherwise the result
        // is taken from the "dato" member through getElementObject.
        if (res.getError() == null) {
            res = (RespuestaAutenticacion) getElementObject(gson, json, "dato", RespuestaAutenticacion.class);
        }

        //Si no se obtuvo resultado pero el estado es OK, se asigna un resultado == OK para que sea aceptado
        if (res == null && isEstadoOK(json)) {
            // Example: {"estado":"OK"} has no error and no "dato", so the lookup gives null and
            // this branch returns a new object whose resultado is OK; with "estado":"ERROR" the
            // method returns null instead.
            res = new RespuestaAutenticacion();
            res.setResultado("OK");
        }
        return res;
    }

    private static boolean isEstadoOK(String json) {
        // Parses the text independently of the earlier passes, so it sees the raw payload rather
        // than any bean.
        JsonElement je = new JsonParser().parse(json);
        if (je == null || !je.isJsonObject()) {
            return false;
        }
        JsonElement estado = je.getAsJsonObject().get("estado");
        // Only a primitive equal to the exact string OK passes; "ok", the number 1, a nested
        // object or a missing estado all give false.
        return estado != null && estado.isJsonPrimitive() && "OK".equals(estado.getAsString());
    }

    /**
     * Redirects ClienteID fields inside the payment search response to FielcoClienteID.
     */
    public static BusquedaPagoRespuesta getBusquedaPagoRespuesta(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, BusquedaPagoRespuesta.class);
    }

    /**
     * Default parse of the payment response, with no ID redirection.
     */
    public static PagoRespuesta getRespuestaPago(String json) {
        Gson gson = new Gson();
        logger.debug(json);
        return gson.fromJson(json, PagoRespuesta.class);
    }

    /**
     * The fully qualified name is needed because the imported Respuesta is the notification class
     * used by enviarMail.
     */
    public static com.welvavia.cbapi.bean.Respuesta getRespuesta(String json) {
        Gson gson = new Gson();
        logger.debug(json);
        return gson.fromJson(json, com.welvavia.cbapi.bean.Respuesta.class);
    }

    /**
     * Single-object counterpart of getCotizaciones.
     */
    public static Cotizacion getCotizacion(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, Cotizacion.class);
    }

    /**
     * Parses directly into the nested CodigoRespuesta type, so the input must be that type's own
     * JSON form, not a whole transfer response.
     */
    public static RespuestaTransferencia.CodigoRespuesta getCodigoRespuesta(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, RespuestaTransferencia.CodigoRespuesta.class);
    }

    /**
     * Parses a response carrying pending transactions; nested values declared as the abstract type
     * are resolved to their subclass through TRANSACCION_PENDIENTE.
     */
    public static RespuestaTransaccionPendiente getRespuestaTransaccionPendiente(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        gsonBuilder.registerTypeAdapter(ClienteID.class, new JsonDeserializer<ClienteID>() {
            @Override
            public ClienteID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoClienteID.class);
            }
        });
        // Each AbstractTransaccionPendiente value is re-parsed by a helper with its own Gson, so
        // the CuentaID and ClienteID adapters above reach only the members this outer Gson reads
        // itself.
        gsonBuilder.registerTypeAdapter(AbstractTransaccionPendiente.class, TRANSACCION_PENDIENTE);
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, RespuestaTransaccionPendiente.class);
    }

    /**
     * Default parse with no ID redirection.
     */
    public static RespuestaTransaccion getRespuestaTransaccion(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();

        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, RespuestaTransaccion.class);
    }

    /**
     * Default parse of an array of departments.
     */
    public static List<Departamento> getDepartamentos(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Departamento>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Default parse of one department object.
     */
    public static Departamento getDepartamento(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, Departamento.class);
    }

    /**
     * Targets the concrete FielcoClienteID directly, so no redirection is registered.
     */
    public static FielcoClienteID getFielcoClienteID(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, FielcoClienteID.class);
    }
    
    /**
     * Same parsing as getConceptosTransferenciaSipap: numbers and booleans become text, and
     * objects fail.
     */
    public static List<String> getListaString(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Default parse of an array of document types.
     */
    public static List<TipoDocumento> getTiposDocumento(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<TipoDocumento>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Default parse of an array of document origins.
     */
    public static List<OrigenDocumento> getOrigenesDocumento(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<OrigenDocumento>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Elements are built directly as FielcoClienteID, with no base-type redirection needed.
     */
    public static List<FielcoClienteID> getListaFielcoClienteID(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<FielcoClienteID>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Every element goes through TRANSACCION_PENDIENTE, which chooses the subclass by "tipo"; with
     * a mixed array, SIPAP and generic entries sit side by side in one list.
     */
    public static List<AbstractTransaccionPendiente> getLstAbstractTransaccionPendiente(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(CuentaID.class, new JsonDeserializer<CuentaID>() {
            @Override
            public CuentaID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoCuentaID.class);
            }
        });
        gsonBuilder.registerTypeAdapter(AbstractTransaccionPendiente.class, TRANSACCION_PENDIENTE);
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        // The abstract element type in the TypeToken is what routes each element to
        // TRANSACCION_PENDIENTE.
        Type collectionType = new TypeToken<List<AbstractTransaccionPendiente>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Serializes the quote request with default settings, so null fields are left out of the body;
     * the text is logged before it is returned.
     */
    public static String getCotizacionWUJSON(CotizacionSolicitud solicitud) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(solicitud);
        logger.debug(json);
        return json;
    }

    /**
     * Serializes the validation request with default Gson settings and logs the result.
     */
    public static String getValidacionWUJSON(ValidarSolicitud solicitud) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(solicitud);
        logger.debug(json);
        return json;
    }

    /**
     * Serializes the payment search request; null fields are omitted under default settings.
     */
    public static String getBusquedaPagoSolicitudJSON(BusquedaPagoSolicitud solicitud) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(solicitud);
        logger.debug(json);
        return json;
    }

    /**
     * Default parse of an array of results into a typed list.
     */
    public static List<Resultados> getLstResultados(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Resultados>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Default parse of one object into CategoriasPorTipos.
     */
    public static CategoriasPorTipos getCategoriasPorTipos(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, CategoriasPorTipos.class);
    }

    /**
     * Parsing counterpart of getJsonFromContenedorCategorias; both use default settings, so a
     * round trip keeps every non-null field.
     */
    public static ContenedorCategorias getContenedorCategorias(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, ContenedorCategorias.class);
    }

    /**
     * Default serialization; null fields are dropped and the output is logged.
     */
    public static String getJsonFromContenedorCategorias(ContenedorCategorias cat) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(cat);
        logger.debug(json);
        return json;
    }

    /**
     * Default serialization of the shop object, logged before returning.
     */
    public static String getJsonFromLocalComercial(LocalComercial localCom) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(localCom);
        logger.debug(json);
        return json;
    }

    /**
     * Accepts a bare JSON number or a quoted numeric string and keeps every digit: 12.50 comes
     * back with scale 2 rather than as a double. Non-numeric text throws.
     */
    public static BigDecimal getBigDecimal(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, BigDecimal.class);
    }

    /**
     * Default parse of the client information object.
     */
    public static InfoCliente getInfoCliente(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, InfoCliente.class);
    }

    /**
     * Default parse of the simulator parameters.
     */
    public static ParametroSimulador getParametroSimulador(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, ParametroSimulador.class);
    }

    /**
     * Default parse of an array of simulator results.
     */
    public static List<ResultadoSimulador> getListResultadoSimulador(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<ResultadoSimulador>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * Default parse of an array of payment plan rows.
     */
    public static List<PlanPago> getListPlanPagoSimulador(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<PlanPago>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }

    /**
     * A null element becomes JSON null inside the array; a null list gives the text null.
     */
    public static String getJsonFromListString(List<String> valores) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(valores);
    }

    /**
     * Each AHP in the array gets its AHPID fields built as FielcoAHPID.
     */
    public static List<AHP> convertJsonToAHP(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(AHPID.class, new JsonDeserializer<AHPID>() {
            @Override
            public AHPID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoAHPID.class);
            }
        });

        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<AHP>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }
    
    /**
     * Same AHPID redirection as convertJsonToAHP, for a single statement object.
     */
    public static ExtractoAHP convertJsonToExtractoAHP(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(AHPID.class, new JsonDeserializer<AHPID>() {
            @Override
            public AHPID deserialize(final JsonElement json, final Type type, final JsonDeserializationContext dCtx) throws JsonParseException {
                return dCtx.deserialize(json, FielcoAHPID.class);
            }
        });
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, ExtractoAHP.class);
    }

    /**
     * Array elements that are null are written as JSON null, because Gson drops nulls only for
     * object fields.
     */
    public static String getJsonFromBooleanArray(Boolean[] valores) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(valores);
    }

    /**
     * Default serialization of the login responses; null fields inside each element are omitted.
     */
    public static String getJsonFromListaRespuestaLogin(List<RespuestaLogin> valores) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(valores);
    }

    /**
     * Default parse of an array of questions.
     */
    public static List<Pregunta> getListaPreguntasPrimerIngreso(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        Type collectionType = new TypeToken<List<Pregunta>>() {
        }.getType();
        return gson.fromJson(json, collectionType);
    }
    
    /**
     * Default parse of one CaracteresValidosSipap object.
     */
    public static CaracteresValidosSipap getCaracteresValidosSipap(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, CaracteresValidosSipap.class);
    }

    /**
     * No ID adapter is needed for writing, since Gson serializes each ID field by its runtime
     * class.
     */
    public static String getJsonFromListaCuenta(List<Cuenta> listaCuentas) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(listaCuentas);
    }

    /**
     * Writes the integers as a JSON array; a null element appears as null.
     */
    public static String getJsonFromListaInteger(List<Integer> listaSolicitudes) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(listaSolicitudes);
    }

    /**
     * Default parse of an access-control user object.
     */
    public static AclUsuario getAclUsuario(String json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        logger.debug(json);
        return gson.fromJson(json, AclUsuario.class);
    }

    /**
     * Default serialization of the person; null fields are left out.
     */
    public static String getPersonaDesembolsoJson(PersonaDesembolso persona) {
        Gson gson = new Gson();
        return gson.toJson(persona);
    }

    /**
     * Default parse of the disbursement response.
     */
    public static DesembolsosRespuesta getDesembolsoRespuesta(String json) {
        Gson gson = new Gson();
        logger.debug(json);
        return gson.fromJson(json, DesembolsosRespuesta.class);
    }

    /**
     * Default parse of the request query response.
     */
    public static ConsultarSolicitudResp getConsultaSolicitudRespuesta(String json) {
        Gson gson = new Gson();
        logger.debug(json);
        return gson.fromJson(json, ConsultarSolicitudResp.class);
    }

    /**
     * Default parse of the reversal response.
     */
    public static ReversoRespuesta getReversoRespuesta(String json) {
        Gson gson = new Gson();
        logger.debug(json);
        return gson.fromJson(json, ReversoRespuesta.class);
    }

    /**
     * Parsing counterpart of getPersonaDesembolsoJson with the same defaults.
     */
    public static PersonaDesembolso getPersonaDesembolso(String json) {
        Gson gson = new Gson();
        logger.debug(json);
        return gson.fromJson(json, PersonaDesembolso.class);
    }
}
