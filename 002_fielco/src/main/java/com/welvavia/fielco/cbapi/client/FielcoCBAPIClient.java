/*
 * Client for a remote banking API that turns each Java call into one HTTP request. Each public
 * method builds a fresh Request with the method, a URL from getUrl (or from urlAuthBase for the
 * authentication calls), path parameters, named parameters and, in most cases, the apikey. It then
 * passes the request to HttpCommunication.perform together with the response type. Array answers
 * are wrapped in fixed-size lists with Arrays.asList. The only state shared across calls is the
 * three strings set by the constructors. Encoded product IDs are decoded and re-encoded by private
 * helpers, and encoding, decoding and null-parameter failures are reported as APIExceptionClient
 * with an ExceptionCode.
 */
package com.welvavia.fielco.cbapi.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvavia.cbapi.bean.Banco;
import com.welvavia.cbapi.bean.CaracteresValidosSipap;
import com.welvavia.cbapi.bean.Categoria;
import com.welvavia.cbapi.bean.CategoriasPorTipos;
import com.welvavia.cbapi.bean.Ciudad;
import com.welvavia.cbapi.bean.ClienteID;
import com.welvavia.cbapi.bean.ContenedorCategorias;
import com.welvavia.cbapi.bean.Departamento;
import com.welvavia.cbapi.bean.Err;
import com.welvavia.cbapi.bean.EstadoTransaccion;
import com.welvavia.cbapi.bean.LocalComercial;
import com.welvavia.cbapi.bean.Motivo;
import com.welvavia.cbapi.bean.OrigenDocumento;
import com.welvavia.cbapi.bean.Pais;
import com.welvavia.cbapi.bean.Pregunta;
import com.welvavia.cbapi.bean.Producto;
import com.welvavia.cbapi.bean.Respuesta;
import com.welvavia.cbapi.bean.RespuestaLogin;
import com.welvavia.cbapi.bean.TipoDocumento;
import com.welvavia.cbapi.bean.ahp.AHP;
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
import com.welvavia.cbapi.bean.transferencias.EstadoTransaccionPendiente;
import com.welvavia.cbapi.bean.transferencias.RespuestaTransaccion;
import com.welvavia.cbapi.bean.transferencias.RespuestaTransaccionPendiente;
import com.welvavia.cbapi.bean.transferencias.RespuestaTransferencia;
import com.welvavia.cbapi.bean.transferencias.sipap.BeneficiarioSipap;
import com.welvavia.cbapi.bean.transferencias.sipap.TransaccionPendienteSipap;
import com.welvavia.cbapi.bean.wu.BusquedaPagoRespuesta;
import com.welvavia.cbapi.bean.wu.BusquedaPagoSolicitud;
import com.welvavia.cbapi.bean.wu.CotizacionRespuesta;
import com.welvavia.cbapi.bean.wu.CotizacionSolicitud;
import com.welvavia.cbapi.bean.wu.EnvioRespuesta;
import com.welvavia.cbapi.bean.wu.PagoRespuesta;
import com.welvavia.cbapi.bean.wu.TransaccionWU;
import com.welvavia.cbapi.bean.wu.ValidarRespuesta;
import com.welvavia.cbapi.bean.wu.ValidarSolicitud;
import com.welvavia.cbapi.exception.IDDecodingException;
import com.welvavia.cbapi.exception.IDEncodingException;
import com.welvavia.cnb.bean.common.exception.APIException;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;
import com.welvavia.fielco.comm.HttpCommunication;
import com.welvavia.fielco.comm.JsonProcessor;
import com.welvavia.fielco.comm.Request;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import py.com.fielco.authapi.bean.Accion;
import py.com.fielco.authapi.bean.RespuestaAutenticacion;
import py.com.fielco.cbapi.bean.BantotalID;
import py.com.fielco.cbapi.bean.Credencial;
import py.com.fielco.cbapi.bean.FielcoCDAID;
import py.com.fielco.cbapi.bean.FielcoCliente;
import py.com.fielco.cbapi.bean.FielcoClienteID;
import py.com.fielco.cbapi.bean.FielcoCuentaID;
import py.com.fielco.cbapi.bean.FielcoPrestamoID;
import py.com.fielco.cbapi.bean.FielcoTarjetaID;
import py.com.fielco.cbapi.util.SHAUtil;
import py.com.welvavia.acl.dao.dominio.AclUsuario;

/**
 * Each method creates its own Request, and where needed its own SimpleDateFormat, Gson or
 * Credencial. Nothing built for one call is kept in the instance. Only urlBase, urlAuthBase and
 * apiKey carry over between calls, and only the constructors assign them.
 */
public class FielcoCBAPIClient {

    /**
     * Unlike the other resource names, this one and the two auth paths declared inside methods are
     * concatenated straight onto urlAuthBase without getUrl. No slash is inserted, so urlAuthBase
     * has to end with its own separator.
     */
    private static final String AUTH_SERVICE = "authbw";
    /**
     * Used by obtenerBancos with only the apikey parameter.
     */
    private static final String BANCOS_SERVICE = "bancos";
    
    /**
     * cdas lists CDAs by document; cda fetches one CDA by its encoded ID and the encoded client
     * ID.
     */
    private static final String CDAS_SERVICE = "cdas";
    private static final String CDA_SERVICE = "cda";
    
    /**
     * The resource already contains slashes. getUrl appends it as one piece after the base, so the
     * full nested path lands after a single separating slash.
     */
    private static final String CONCEP_TRANSF_SERVICE = "sipap/transferencia/conceptos";

    /**
     * Used alone for account lists, and also as the first segment of transfer URLs built by
     * String.format or concatenation, for example cuentas/{encodedId}/transferir.
     */
    private static final String CUENTA_SERVICE = "cuentas";
    /**
     * Takes two path parameters: encoded client first, encoded account second.
     */
    private static final String CUENTA_FIRMANTES_SERVICE = "cuenta/firmantes";
    
    /**
     * Catalog resource that takes only the apikey.
     */
    private static final String DEPARTAMENTOS_SERVICE = "departamentos";
    
    /**
     * Takes the transfer reference as its single path parameter.
     */
    private static final String ESTADO_TRANSF_SERVICE = "transaccion/sipap/estado";
    
    //Extractos
    private static final String EXTRACTO_CDA_SERVICE = "ext_cda";
    /**
     * The account statement takes the encoded account and, optionally, two date path parameters.
     */
    private static final String EXTRACTO_CUENTA_SERVICE = "ext_cuenta";
    /**
     * The loan statement takes only the encoded loan as its path parameter.
     */
    private static final String EXTRACTO_PRESTAMO_SERVICE = "ext_prestamo";

    /**
     * Shared by the card statement call, which adds the literal path parameter extracto, and the
     * card payment call, which adds pagar.
     */
    private static final String TARJETA_SERVICE = "tarjeta";
    /**
     * The card list takes the three document values as path parameters.
     */
    private static final String TARJETAS_SERVICE = "tarjetas";

    /**
     * The encoded loan goes in the path; the paying account and the amount go as named parameters.
     */
    private static final String PAGAR_PRESTAMO_SERVICE = "prestamo_pagar";

    /**
     * prestamos lists loans by document; prestamo fetches one loan by encoded client and loan IDs.
     */
    private static final String PRESTAMOS_SERVICE = "prestamos";
    private static final String PRESTAMO_SERVICE = "prestamo";

    /**
     * Client lookup by the three document values as path parameters.
     */
    private static final String CLIENTES_SERVICE = "clientes";

    /**
     * Both catalogs are requested with only the apikey.
     */
    private static final String TIPOS_DOCUMENTO_SERVICE = "tipo-documentos";
    /**
     * Served as a list of OrigenDocumento.
     */
    private static final String PAISES_DOCUMENTO_SERVICE = "origen-documentos";

    /**
     * Category calls send a bantotal_id and a prefix derived from the encoded product ID, plus a
     * JSON container built by JsonProcessor.
     */
    private static final String CATEGORIA_SERVICE = "categorias";
    /**
     * The three category writes differ only in this resource; editar and eliminar also validate
     * the category first.
     */
    private static final String AGREGAR_CATEGORIA = "categoria/alta";
    private static final String EDITAR_CATEGORIA = "categoria/edicion";
    private static final String ELIMINAR_CATEGORIA = "categoria/eliminacion";
    /**
     * The three merchant-category writes send a serialized LocalComercial as local_comercial.
     */
    private static final String AGREGAR_RELACION_CAT_COMERCIO = "categoria/comercio/alta";
    private static final String EDITAR_RELACION_CAT_COMERCIO = "categoria/comercio/modificacion";
    private static final String ELIMINAR_RELACION_CAT_COMERCIO = "categoria/comercio/eliminacion";

    //resultados de cuenta
    private static final String RESULTADOS_CUENTA_SERVICE = "cuenta/resultados";

    /**
     * Every renaming method ends at this resource through editarNombreProducto.
     */
    private static final String EDITAR_NOMBRE_PRODUCTO_SERVICE = "editar/nombre/producto";

    /**
     * Takes the document as named parameters, not as path parameters.
     */
    private static final String INFO_CLIENTE_SOLICITUD_CLAVE_SERVICE = "solicitud_clave/datos_cliente";
    
    /**
     * The calculator and payment-plan resources share the same five simulator parameters; the plan
     * resource also takes numero_cuotas.
     */
    private static final String AHP_PARAMETROS_SIMULADOR_SERVICE = "simulador/parametros";
    private static final String AHP_RESULTADOS_SIMULADOR_SERVICE = "simulador/calculadora";
    private static final String AHP_PLAN_PAGO_SIMULADOR_SERVICE = "simulador/plan_pago";

    //Long máximo de un nombre de cuenta
    private static final Integer MAX_LONGITUD_NOM_CUENTA = 15;

    /**
     * These resources all identify the person by tipo_documento, origen_documento and
     * numero_documento as named parameters.
     */
    private static final String SOLIC_CLAVE_VALIDAR_NOM_APE_SRV = "solicitud_clave/validar_nombre_apellido";
    /**
     * POSTed with only the document fields by ejecutarAccionesErrorCodigoSeguridad.
     */
    private static final String SOLIC_CLAVE_ACCIONES_ERROR_COD_SEGURIDAD = "solicitud_clave/validar_codigo_seguridad";
    /**
     * Receives the phone, birth date, address parts and product flags in addition to the document.
     */
    private static final String SOLIC_CLAVE_VALIDAR_DATOS_CLIENTE_SRV = "solicitud_clave/validar_otros_datos";
    /**
     * Answers with a plain list of strings.
     */
    private static final String SOLIC_CLAVE_OPCIONES_DIRECCION_SRV = "solicitud_clave/opciones_direccion";
    
    /**
     * POSTed with the document fields by eliminarErroresClientePorNumDoc.
     */
    private static final String SOLIC_CLAVE_LIMPIAR_ERRORES_CLIENTE = "solicitud_clave/eliminar_errores";
    
    /**
     * Receives the document, an e-mail address and a user key.
     */
    private static final String SOLIC_CLAVE_AGREGAR_USUARIO = "usuario/agregar";
    /**
     * The questions come back as Pregunta items and the answers are sent back as a JSON list.
     */
    private static final String SOLIC_CLAVE_OBTENER_PREGUNTAS = "usuario/preguntas";
    private static final String SOLIC_CLAVE_GUARDAR_RESPUESTAS = "usuario/guardar/respuestas";
    
    /**
     * The registrar resources receive id_cliente, firma, valor_nuevo and timestamp. The cambiar
     * resources below receive the same fields plus an id_solicitud.
     */
    private static final String GUARDAR_SOLICITUD_MODIF_PASSWORD = "usuario/registrar/solicitud/password";
    /**
     * Reached through validarRegistrarSolicitudCambioCorreo.
     */
    private static final String GUARDAR_SOLICITUD_MODIF_CORREO = "usuario/registrar/solicitud/correo";    
    /**
     * Reached through validarRegistrarSolicitudCambioTelefono.
     */
    private static final String GUARDAR_SOLICITUD_MODIF_TELEFONO = "usuario/registrar/solicitud/telefono";
    /**
     * Unlike the other registrar resources, the clave-tx one is called directly, with its own
     * signature rules.
     */
    private static final String GUARDAR_SOLICITUD_MODIF_CLAVETX = "usuario/registrar/solicitud/clave-tx";
    /**
     * Reached through cambiarPassword and the shared cambiarDatoUsuario helper.
     */
    private static final String MODIF_DATOS_USUARIO_PASSWORD = "usuario/cambiar/password";
    /**
     * Reached through cambiarCorreo.
     */
    private static final String MODIF_DATOS_USUARIO_CORREO = "usuario/cambiar/correo";
    /**
     * Reached through cambiarTelefono.
     */
    private static final String MODIF_DATOS_USUARIO_TELEFONO = "usuario/cambiar/telefono";
    /**
     * Called directly by cambiarClaveTx, not through cambiarDatoUsuario.
     */
    private static final String MODIF_DATOS_USUARIO_CLAVETX = "usuario/cambiar/clave-tx";
    /**
     * Takes id_cliente as a named parameter and answers with an AclUsuario.
     */
    private static final String OBTENER_DATOS_USUARIO_POR_CLIENTE = "usuario/datos";
    /**
     * Answers with a CaracteresValidosSipap object, requested with only the apikey.
     */
    private static final String OBTENER_CARACTERES_VALIDOS_SIPAP = "sipap/caracteres/validos";
    /**
     * Receives cuenta, celular and id_cliente.
     */
    private static final String REGISTRAR_CUENTA_ZIMPLE = "cuenta-bancard/asociar/zimple";
    
    /**
     * Each guardar resource receives id_cuenta and id_cliente (the celular variant adds
     * numero_celular). The confirmar resource instead takes id_solicitud and codigo_seguridad.
     */
    private static final String GUARDAR_OPSINTD_ASOCIAR = "asociar/guardar/opsintd";
    private static final String GUARDAR_OPSINTD_BLOQUEAR = "bloquear/guardar/opsintd";
    private static final String GUARDAR_OPSINTD_DESBLOQUEAR = "desbloquear/guardar/opsintd";
    private static final String GUARDAR_OPSINTD_GENERARPIN = "genpin/guardar/opsintd";
    private static final String GUARDAR_OPSINTD_MODIFCEL = "modifcel/guardar/opsintd";
    private static final String GUARDAR_OPSINTD_BAJA = "baja/guardar/opsintd";
    private static final String GUARDAR_OPSINTD_CONSULTAR_ESTADO = "consultar-estado/guardar/opsintd";
    /**
     * The confirmation call carries no account or client, only the request id and the security
     * code.
     */
    private static final String CONFIRMAR_OPSINTD = "opsintd/confirmar";
    
    /**
     * Both of these end in a slash. getUrl keeps a trailing slash on the resource, so the joined
     * URL also ends in one.
     */
    private static final String AHORRO_PROGRAMADO = "ahps/";
    /**
     * The AHP statement takes the encoded AHP ID and the encoded client ID as path parameters.
     */
    private static final String AHORRO_PROGRAMADO_PLAN_PAGO = "ext_ahp/";
    /**
     * The card is sent as tid, not as a path parameter.
     */
    private static final String PAGAR_TARJETA_CNB = "tarjeta_CNB/pagar";
    
    /**
     * Takes the encoded loan as a path parameter and the phone, operation, amount and reference as
     * named parameters.
     */
    private static final String PAGO_PRESTAMO_RAA_SERVICE = "prestamoTM_pagar";
    /**
     * The two reversal resources are used by the two reversarPago overloads: reversar_pago by the
     * one with eleven arguments, reversar_pago_tc by the one with four.
     */
    private static final String REVERSAR_PAGO_RAA_SERVICE = "reversar_pago";
    private static final String REVERSAR_PAGO_TC_RAA_SERVICE = "reversar_pago_tc";
    /**
     * Loan list by document, with the same path layout as prestamos.
     */
    private static final String PRESTAMO_RAA_SERVICE = "prestamosRAA";

    /**
     * Takes the client's phone as cel-cliente.
     */
    private static final String PRESTAMOS_DISPONIBLES = "prestamos-disponibles";

    /**
     * Same text as the literal used by cotizarWU. cotizarWU POSTs a serialized request there,
     * while cotizarRemesa GETs with a ready-made string.
     */
    private static final String WU_COTIZAR_REMESA = "cotizar-envio-wu";
    /**
     * Takes mtcn and moneda as named parameters.
     */
    private static final String WU_BUSCAR_REMESA = "buscar-pago-simple-fast";
    /**
     * Shared by obtenerPaises/getPaises and obtenerPais/getPaisInfo, which send identical
     * requests.
     */
    private static final String WU_GET_PAISES = "paises-wu";
    private static final String WU_GET_PAIS = "pais-wu";

    /**
     * Appended after cuentas/{encodedOrigin}/ by concatenation in the three-argument transferir.
     */
    private static final String TRANSFERIR_SERVICE = "transferir";
    /**
     * Appended after cuentas/{encodedOrigin}/ in the string-based transferirSipapLBTR.
     */
    private static final String TRANSFERIR_SERVICE_SIPAP_LBTR = "transferir/sipap/lbtr";

    /**
     * One log4j logger shared by all instances, since it is static.
     */
    private static final Logger logger = LogManager.getLogger(FielcoCBAPIClient.class);

    /**
     * Base for the authentication calls. It is empty when the two-argument constructor is used,
     * which leaves the auth URLs as just the resource name.
     */
    private final String urlAuthBase;
    
    /**
     * Base for every call that goes through getUrl.
     */
    private String urlBase;
    /**
     * Sent as the apikey parameter by almost every request.
     */
    private String apiKey;

    /**
     * The values are stored as given with no validation. A null or empty urlBase only fails later,
     * inside getUrl.
     */
    public FielcoCBAPIClient(String apiKey, String urlBase, String urlAuthBase) {
        this.urlBase =urlBase;
        this.urlAuthBase = urlAuthBase;
        this.apiKey = apiKey;
    }

    /**
     * For callers that never authenticate. urlAuthBase becomes the empty string, so authbw and the
     * other auth paths are sent without a base.
     */
    public FielcoCBAPIClient(String apiKey, String urlBase) {
        this.urlBase = urlBase;
        this.urlAuthBase = "";
        this.apiKey = apiKey;
    }

    /**
     * Account list by document. The three values become path parameters 0, 1 and 2 in that order,
     * and apikey goes as a named parameter. The answer array is wrapped by Arrays.asList, so the
     * list is fixed-size and add or remove throws UnsupportedOperationException.
     */
    public List<Cuenta> obtenerCuentas(String paisDoc, String tipoDoc, String documento) throws APIExceptionClient {
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(getUrl(CUENTA_SERVICE))
                .addPathParam(0, "" + paisDoc)
                .addPathParam(1, "" + tipoDoc)
                .addPathParam(2, documento)
                .addParam("apikey", apiKey);
        return Arrays.asList(HttpCommunication.perform(request, Cuenta[].class));
    }

    /**
     * Builds the same request as the string overload from the fields of the client ID. The cast
     * throws ClassCastException for any ClienteID that is not the concrete client-ID type, before
     * a request is made. The int fields become text by concatenation, so 1 is sent as "1".
     */
    public List<Cuenta> obtenerCuentas(ClienteID clienteId) throws APIExceptionClient {
        FielcoClienteID fcid = (FielcoClienteID) clienteId;
        int paisDoc = fcid.getOrigenDocumento();
        int tipoDoc = fcid.getTipoDocumento();
        String documento = fcid.getNroDocumento();
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(getUrl(CUENTA_SERVICE))
                .addPathParam(0, "" + paisDoc)
                .addPathParam(1, "" + tipoDoc)
                .addPathParam(2, documento)
                .addParam("apikey", apiKey);
        return Arrays.asList(HttpCommunication.perform(request, Cuenta[].class));
    }

    /**
     * Fetches every account and keeps the debit-capable ones. The HTTP call and its exceptions
     * come from obtenerCuentas unchanged.
     */
    public List<Cuenta> obtenerCuentasDebitables(String paisDoc, String tipoDoc, String documento) throws APIExceptionClient {
        List<Cuenta> cuentas = obtenerCuentas(paisDoc, tipoDoc, documento);
        return construirListaCuentasDebitables(cuentas);
    }

    /**
     * Same filtering as the document overload; the cast inside obtenerCuentas(ClienteID) applies
     * here too.
     */
    public List<Cuenta> obtenerCuentasDebitables(ClienteID clienteId) throws APIExceptionClient {
        List<Cuenta> cuentas = obtenerCuentas(clienteId);
        return construirListaCuentasDebitables(cuentas);
    }

    /**
     * Keeps the accounts whose puedeDebitar is true, in the server's order. A null or empty input
     * gives a new empty ArrayList rather than null. Unlike the fixed-size list from
     * obtenerCuentas, the result can be modified. Example: if only the second of three accounts
     * can debit, the result holds just that one.
     */
    private List<Cuenta> construirListaCuentasDebitables(List<Cuenta> cuentas) {
        List<Cuenta> debitables = new ArrayList<>();
        if (cuentas != null && cuentas.size() > 0) {
            for (Cuenta c : cuentas) {
                if (c.puedeDebitar()) {
                    debitables.add(c);
                }
            }
        }
        return debitables;
    }

    /**
     * Encodes both IDs and delegates to the string overload. The client ID is encoded first, so a
     * failure there stops before the account ID is touched. Any IDEncodingException becomes
     * APIExceptionClient with FORMAT_NOT_VALID, keeping the encoder's message for developers and
     * the code's user message.
     */
    public List<FielcoClienteID> obtenerFirmantes(ClienteID clienteId, CuentaID cuentaId) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerFirmantes (ClienteID, CuentaID)");
        try {
            String encodedClienteId = clienteId.encode();
            String encodedCuentaId = cuentaId.encode();
            return obtenerFirmantes(encodedClienteId, encodedCuentaId);
        } catch (IDEncodingException e) {
            throw new APIExceptionClient(ExceptionCode.FORMAT_NOT_VALID,
                    e.getMessage(), ExceptionCode.FORMAT_NOT_VALID.getUserMessage());
        }
    }

    /**
     * Path parameter 0 is the encoded client and 1 the encoded account. Both are Strings, so
     * swapped arguments compile and go out in the wrong slots. Each element of the answer is
     * deserialized as the concrete client-ID type.
     */
    public List<FielcoClienteID> obtenerFirmantes(String clienteIdEncoded, String cuentaIdEncoded) throws APIExceptionClient {

        logger.info("... en FielcoCBAPIClient::obtenerFirmantes (String, String)");
        String URL = getUrl(CUENTA_FIRMANTES_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addPathParam(0, clienteIdEncoded)
                .addPathParam(1, cuentaIdEncoded)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return Arrays.asList(HttpCommunication.perform(request, FielcoClienteID[].class));
    }

    /**
     * Account statement with an optional date range. The account ID must be the concrete
     * account-ID type, and an encoding failure becomes FORMAT_NOT_VALID.
     */
    public ExtractoCuenta obtenerExtractoCuenta(CuentaID cuentaId, Date fechaMovInicial, Date fechaMovFinal) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerExtractoCuenta");
        try {
            FielcoCuentaID fcid = (FielcoCuentaID) cuentaId;
            String encodedCuentaId = fcid.encode();
            // Dates are written as two-digit day, month and year separated by dashes. A new
            // formatter is made per call, so no formatter is shared between calls.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
            String fechaIni = null;
            String fechaFin = null;
            if (fechaMovInicial != null) {
                fechaIni = sdf.format(fechaMovInicial);
            }
            if (fechaMovFinal != null) {
                fechaFin = sdf.format(fechaMovFinal);
            }
            String URL = getUrl(EXTRACTO_CUENTA_SERVICE);
            Request request = new Request();
            request
                    .setMethod(Request.Method.GET)
                    .setUrl(URL)
                    .addPathParam(0, encodedCuentaId)
                    .addParam("apikey", apiKey);
            // Dates are sent only as a pair. With a single bound the date is dropped silently and
            // the statement is requested with just the account path parameter.
            if (fechaIni != null && fechaFin != null) {
                request.addPathParam(1, fechaIni);
                request.addPathParam(2, fechaFin);
            }
            logger.info("URL %s" + URL);
            return HttpCommunication.perform(request, ExtractoCuenta.class);
        } catch (IDEncodingException e) {
            throw new APIExceptionClient(ExceptionCode.FORMAT_NOT_VALID,
                    e.getMessage(), ExceptionCode.FORMAT_NOT_VALID.getUserMessage());
        }
    }

    /**
     * Login with a password. The plain password is first hashed with SHAUtil.sha1, and that hash,
     * not the password, is signed with the current epoch milliseconds by
     * Credencial.encriptarFirma. The same timestamp string goes out next to the signature, so both
     * refer to the same instant. documento is sent twice, as documento and as login_adic.
     */
    public RespuestaAutenticacion autenticar(String paisDoc, String tipoDoc, String documento, String password) throws APIExceptionClient {
        Credencial cred = new Credencial();
        //La password debe ser hasheada con sha-1 para obtener la firma
        long timestamp = Calendar.getInstance().getTimeInMillis();
        password = SHAUtil.sha1(password);
        String firma = cred.encriptarFirma(password, "" + timestamp);
        Request request = new Request();
        // The URL is urlAuthBase followed directly by authbw, with no separator. With the
        // two-argument constructor that is just authbw.
        request.setMethod(Request.Method.POST)
                .setUrl(urlAuthBase + AUTH_SERVICE)
                .addParam("origen_doc", "" + paisDoc)
                .addParam("tipo_doc", "" + tipoDoc)
                .addParam("documento", documento)
                .addParam("login_adic", documento)
                .addParam("firma", firma)
                .addParam("timestamp", "" + timestamp)
                .addParam("apikey", apiKey);
        return HttpCommunication.perform(request, RespuestaAutenticacion.class);
    }

    /**
     * Transfer between accounts by encoded IDs. The origin goes into the path and the destination
     * and amount go as named parameters. importe is passed on as given text without parsing, and
     * relacionID is added only when non-null.
     */
    public Transaccion transferir(String encodedCuentaId, String benefEncodedCuentaId, 
                    String importe, String relacionId) throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::transferir");
        // The resource is formatted before getUrl, which only joins it to the base. For example,
        // base api/ with ID abc gives api/cuentas/abc/transferir.
        String URL = getUrl(String.format("%s/%s/transferir", CUENTA_SERVICE, encodedCuentaId));
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("cuentaDes", benefEncodedCuentaId)
                .addParam("monto", importe)
                .addParam("apikey", apiKey);
        if (relacionId 
                != null) {
            request.addParam("relacionID", relacionId);
        }
        logger.info("URL %s" + URL);
        return HttpCommunication.perform(request, Transaccion.class);
    }

    /**
     * Joins urlBase and a resource with one slash. A single trailing slash is stripped from the
     * base first, so api/ and api with cuentas both give api/cuentas. An empty resource returns
     * the stripped base. The resource is not altered, so ahps/ keeps its trailing slash. An empty
     * urlBase makes substring(-1) throw StringIndexOutOfBoundsException, and a null one throws
     * NullPointerException.
     */
    protected String getUrl(String resource) {
        String base = urlBase;
        if (base.substring(base.length() - 1).equals("/")) {
            base = base.substring(0, base.length() - 1);
        }

        if (resource.length() > 0) {
            return String.format("%s/%s", base, resource);
        }
        return base;
    }

    /**
     * CDA list by document, with the three values as path parameters 0 to 2. The parameter log
     * line writes the document values in clear.
     */
    public List<CDA> obtenerCDAs(int paisDoc, int tipoDoc, String documento) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerCDAs");
        logger.info(String.format("Params: paisDoc %d, tipoDoc %d, documento %s", paisDoc, tipoDoc, documento));
        String URL = getUrl(CDAS_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addPathParam(0, "" + paisDoc)
                .addPathParam(1, "" + tipoDoc)
                .addPathParam(2, documento)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return Arrays.asList(HttpCommunication.perform(request, CDA[].class));
    }

    /**
     * Rebuilds the int overload's request inline from the client ID fields instead of delegating.
     * A ClienteID of another type raises ClassCastException at the cast.
     */
    public List<CDA> obtenerCDAs(ClienteID clienteId) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerCDAs");
        FielcoClienteID fcid = (FielcoClienteID) clienteId;
        int paisDoc = fcid.getOrigenDocumento();
        int tipoDoc = fcid.getTipoDocumento();
        String documento = fcid.getNroDocumento();
        String URL = getUrl(CDAS_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addPathParam(0, "" + paisDoc)
                .addPathParam(1, "" + tipoDoc)
                .addPathParam(2, documento)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return Arrays.asList(HttpCommunication.perform(request, CDA[].class));
    }

    /**
     * One CDA. Path parameter 0 is the encoded CDA and 1 the encoded client, the reverse of
     * obtenerPrestamo. A failing encode on either ID gives APIExceptionClient with
     * FORMAT_NOT_VALID.
     */
    public CDA obtenerCDA(CDAID cdaID, ClienteID clienteID) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerCDA");
        try {
            String encodedCdaID = cdaID.encode();
            String encodedClienteID = clienteID.encode();
            String URL = getUrl(CDA_SERVICE);
            Request request = new Request();
            request
                    .setMethod(Request.Method.GET)
                    .setUrl(URL)
                    .addPathParam(0, encodedCdaID)
                    .addPathParam(1, encodedClienteID)
                    .addParam("apikey", apiKey);
            logger.info("URL %s" + URL);
            return HttpCommunication.perform(request, CDA.class);
        } catch (IDEncodingException e) {
            throw new APIExceptionClient(ExceptionCode.FORMAT_NOT_VALID,
                    e.getMessage(), ExceptionCode.FORMAT_NOT_VALID.getUserMessage());
        }
    }

    /**
     * Same path layout as obtenerCDA, against the CDA statement resource. The CDA ID has to be the
     * concrete CDA-ID type, or the cast throws ClassCastException before encoding.
     */
    public ExtractoCDA obtenerExtractoCDA(CDAID cdaID, ClienteID clienteID) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerExtractoCDA");
        try {
            FielcoCDAID fcid = (FielcoCDAID) cdaID;
            String encodedCdaID = fcid.encode();
            String encodedClienteID = clienteID.encode();
            String URL = getUrl(EXTRACTO_CDA_SERVICE);
            Request request = new Request();
            request
                    .setMethod(Request.Method.GET)
                    .setUrl(URL)
                    .addPathParam(0, encodedCdaID)
                    .addPathParam(1, encodedClienteID)
                    .addParam("apikey", apiKey);
            logger.info("URL %s" + URL);
            return HttpCommunication.perform(request, ExtractoCDA.class);
        } catch (IDEncodingException e) {
            throw new APIExceptionClient(ExceptionCode.FORMAT_NOT_VALID,
                    e.getMessage(), ExceptionCode.FORMAT_NOT_VALID.getUserMessage());
        }
    }

    /**
     * A loan statement needs only the encoded loan ID as path parameter 0. The cast demands the
     * concrete loan-ID type, and an encoding failure becomes FORMAT_NOT_VALID.
     */
    public ExtractoPrestamo obtenerExtractoPrestamo(PrestamoID prestamoID) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerExtractoPrestamo");
        try {
            FielcoPrestamoID fpid = (FielcoPrestamoID) prestamoID;
            String encodedPrestamoID = fpid.encode();
            logger.info(String.format("Params: prestamoID %s", prestamoID));
            String URL = getUrl(EXTRACTO_PRESTAMO_SERVICE);
            Request request = new Request();
            request.setMethod(Request.Method.GET)
                    .setUrl(URL)
                    .addPathParam(0, encodedPrestamoID)
                    .addParam("apikey", apiKey);
            logger.info("URL %s" + URL);
            return HttpCommunication.perform(request, ExtractoPrestamo.class);
        } catch (IDEncodingException e) {
            throw new APIExceptionClient(ExceptionCode.FORMAT_NOT_VALID, e.getMessage(),
                    ExceptionCode.FORMAT_NOT_VALID.getUserMessage());
        }
    }

    /**
     * Loan list by document. The ints are turned into text and placed as path parameters 0 to 2.
     */
    public List<Prestamo> obtenerPrestamos(int paisDoc, int tipoDoc, String numDoc) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerPrestamos");
        logger.info(String.format("Params: paisDoc %d, tipoDoc %d, numDoc %s", paisDoc, tipoDoc, numDoc));
        String URL = getUrl(PRESTAMOS_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addPathParam(0, "" + paisDoc)
                .addPathParam(1, "" + tipoDoc)
                .addPathParam(2, numDoc)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return Arrays.asList(HttpCommunication.perform(request, Prestamo[].class));
    }

    /**
     * Extracts the document fields and delegates, so both overloads always send the same request.
     */
    public List<Prestamo> obtenerPrestamos(ClienteID clienteId) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerPrestamos");
        FielcoClienteID fcid = (FielcoClienteID) clienteId;
        int paisDoc = fcid.getOrigenDocumento();
        int tipoDoc = fcid.getTipoDocumento();
        String numDoc = fcid.getNroDocumento();
        return obtenerPrestamos(paisDoc, tipoDoc, numDoc);
    }

    /**
     * Client first and loan second in the path, the opposite of the CDA calls. The loan ID is
     * encoded through its interface, while the client ID must be cast to the concrete type first.
     */
    public Prestamo obtenerPrestamo(PrestamoID prestamoID, ClienteID clienteID) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerPrestamo");
        try {
            String encodedPrestamoId = prestamoID.encode();
            FielcoClienteID fcid = (FielcoClienteID) clienteID;
            String encodedClienteId = fcid.encode();
            String URL = getUrl(PRESTAMO_SERVICE);
            Request request = new Request();
            request.setMethod(Request.Method.GET)
                    .setUrl(URL)
                    .addPathParam(0, encodedClienteId)
                    .addPathParam(1, encodedPrestamoId)
                    .addParam("apikey", apiKey);
            logger.info("URL %s" + URL);
            return HttpCommunication.perform(request, Prestamo.class);
        } catch (IDEncodingException e) {
            throw new APIExceptionClient(ExceptionCode.FORMAT_NOT_VALID,
                    e.getMessage(), ExceptionCode.FORMAT_NOT_VALID.getUserMessage());
        }
    }

    /**
     * Pays a loan from an account: the encoded loan goes in the path and the encoded account as
     * cuenta. monto.toString gives decimal text, so 1500.50 is sent as "1500.50". A null monto
     * throws NullPointerException before any request. relacionID is optional.
     */
    public Transaccion pagarPrestamo(String cuentaIdEncode, String prestamoIdEncode,
                                     BigDecimal monto, String relacionID) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::pagarPrestamo");
        String URL = getUrl(PAGAR_PRESTAMO_SERVICE);
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addPathParam(0, prestamoIdEncode)
                .addParam("cuenta", cuentaIdEncode)
                .addParam("monto", monto.toString())
                .addParam("apikey", apiKey);
        if (relacionID != null) {
            request.addParam("relacionID", relacionID);
        }
        logger.info("URL %s" + URL);
        return HttpCommunication.perform(request, Transaccion.class);
    }

    /**
     * Card statement. The path is made of five parameters: the three document values, the encoded
     * card, and then the literal extracto. An encoding failure of the card becomes
     * FORMAT_NOT_VALID.
     */
    public ExtractoTarjeta obtenerExtractoTarjeta(int paisDoc, int tipoDoc, String numDoc, 
                                                    TarjetaID tarjetaID, Date cierre) throws APIExceptionClient {
        try {
            String encodedTarjetaID = tarjetaID.encode();
            // The card ID is masked as **** in this log, while the document fields are written
            // out.
            logger.info(String.format("Params: paisDoc %d, tipoDoc %d, numDoc %s, tarjetaID ****", paisDoc, tipoDoc, numDoc));
            String URL = getUrl(TARJETA_SERVICE);
            Request request = new Request();
            request
                    .setMethod(Request.Method.GET)
                    .setUrl(URL)
                    .addPathParam(0, "" + paisDoc)
                    .addPathParam(1, "" + tipoDoc)
                    .addPathParam(2, numDoc)
                    .addPathParam(3, encodedTarjetaID)
                    .addPathParam(4, "extracto")
                    .addParam("apikey", apiKey);
            // The closing date is optional and goes as a named parameter written as four-digit
            // year, month and day separated by dashes. When it is null, no cierre parameter is
            // sent.
            if (cierre != null) { //Yyyy-mm-dd
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String fechaCierre = sdf.format(cierre);
                request.addParam("cierre", fechaCierre);
                logger.info(String.format("Params: cierre %s", fechaCierre));
            }
            logger.info("URL %s" + URL);
            return HttpCommunication.perform(request, ExtractoTarjeta.class);
        } catch (IDEncodingException e) {
            throw new APIExceptionClient(ExceptionCode.FORMAT_NOT_VALID, e.getMessage(),
                    ExceptionCode.FORMAT_NOT_VALID.getUserMessage());
        }
    }

    /**
     * The cast below throws ClassCastException for any ClienteID that is not the concrete
     * client-ID type, before the card is encoded.
     */
    public ExtractoTarjeta obtenerExtractoTarjeta(ClienteID clienteId, TarjetaID tarjetaID, Date cierre) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerExtractoTarjeta");
        /*
         * NOTA: Se llama al método de arriba para que internamente se
         * forme la petición (la misma y única URL) de la API
         */
        FielcoClienteID fcid = (FielcoClienteID) clienteId;
        int paisDoc = fcid.getOrigenDocumento();
        int tipoDoc = fcid.getTipoDocumento();
        String numDoc = fcid.getNroDocumento();
        return obtenerExtractoTarjeta(paisDoc, tipoDoc, numDoc, tarjetaID, cierre);
    }

    /**
     * Pays a card. The encoded card and the literal pagar are the path parameters, and the source
     * account goes as cid. monto.toString runs first, so a null amount throws NullPointerException
     * before the request is built.
     */
    public Transaccion pagarTarjeta(String encodedTarjetaId, String encodedCuentaId, BigDecimal monto, String relacionId) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::pagarTarjeta");
        String montoString = monto.toString();
        String URL = getUrl(TARJETA_SERVICE);
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addPathParam(0, encodedTarjetaId)
                .addPathParam(1, "pagar")
                .addParam("cid", encodedCuentaId)
                .addParam("monto", montoString)
                .addParam("apikey", apiKey);
        if (relacionId != null) {
            request.addParam("relacionID", relacionId);
        }
        logger.info("URL %s" + URL);
        return HttpCommunication.perform(request, Transaccion.class);
    }

    /**
     * Card list by document, with the ints concatenated into text path parameters.
     */
    public List<Tarjeta> obtenerTarjetas(int paisDoc, int tipoDoc, String numDoc) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerTarjetas");
        String URL = getUrl(TARJETAS_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addPathParam(0, "" + paisDoc)
                .addPathParam(1, "" + tipoDoc)
                .addPathParam(2, numDoc)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return Arrays.asList(HttpCommunication.perform(request, Tarjeta[].class));
    }

    /**
     * Delegates after taking the document from the client ID, so both overloads share one request
     * layout.
     */
    public List<Tarjeta> obtenerTarjetas(ClienteID clienteId) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerTarjetas");
        FielcoClienteID fcid = (FielcoClienteID) clienteId;
        int paisDoc = fcid.getOrigenDocumento();
        int tipoDoc = fcid.getTipoDocumento();
        String numDoc = fcid.getNroDocumento();
        return obtenerTarjetas(paisDoc, tipoDoc, numDoc);
    }

    /**
     * One client by document. The answer is mapped to the concrete client type, not to a generic
     * bean.
     */
    public FielcoCliente obtenerClientePorDocumento(int paisDoc,
                                                    int tipoDoc,
                                                    String numDoc) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerClientePorDocumento");
        String URL = getUrl(CLIENTES_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addPathParam(0, "" + paisDoc)
                .addPathParam(1, "" + tipoDoc)
                .addPathParam(2, numDoc)
                .addParam("apikey", apiKey);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, FielcoCliente.class);
    }

    /**
     * Catalog list that needs only the apikey. The returned list is fixed-size.
     */
    public List<Banco> obtenerBancos() throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerBancos");
        String URL = getUrl(BANCOS_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return Arrays.asList(HttpCommunication.perform(request, Banco[].class));
    }

    /**
     * Same shape as obtenerBancos, with a different resource and element type.
     */
    public List<Departamento> obtenerDepartamentos() throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerDepartamentos");
        String URL = getUrl(DEPARTAMENTOS_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return Arrays.asList(HttpCommunication.perform(request, Departamento[].class));
    }

    /**
     * The concepts come back as a bare JSON array of strings.
     */
    public List<String> obtenerConceptosTransferencia() throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerConceptosTransferencia");
        String URL = getUrl(CONCEP_TRANSF_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return Arrays.asList(HttpCommunication.perform(request, String[].class));
    }

    /**
     * Transfer status by reference, sent as path parameter 0.
     */
    public EstadoTransaccion obtenerEstadoTransaccion(String referencia) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerEstadoTransaccion");
        String URL = getUrl(ESTADO_TRANSF_SERVICE);
        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(URL)
                .addPathParam(0, referencia)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return HttpCommunication.perform(request, EstadoTransaccion.class);
    }

    /**
     * Exchange rate for a currency abbreviation given in the path. fecha is sent only when given,
     * as two-digit day, month and year separated by dashes.
     */
    public Cotizacion obtenerCotizacion(String monedaAbbrev, Date fecha) throws APIExceptionClient {
        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(getUrl("cotizacion_moneda"))
                .addPathParam(0, monedaAbbrev);
        if (fecha != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
            String fechaString = sdf.format(fecha);
            request.addParam("fecha", fechaString);
        }
        return HttpCommunication.perform(request, Cotizacion.class);
    }

    /**
     * Transferencia SIPAP ACH a una lista de beneficiarios.
     */
    public Transaccion transferirSIPAPach(String cuentaIdCodif, Integer paisDocEmisor, String numDoc,
            Integer tipoDocEmisor, String codBancoReceptor,
            String conceptoTransferencia, List<BeneficiarioSipap> listaBeneficiarios,
            String relacionId) throws APIExceptionClient {
        // Transfer to several beneficiaries at once. A null list and an empty list both fail with
        // TRANSFERENCE_ERR_EMPTY_BENEF_LIST before any request; the null case is handled by the
        // else branch at the end. cuentaIdCodif appears twice, in the URL path and as cuentaEx.
        // relacion-id and motivo are added only when non-null.
        Transaccion tx;
        logger.info("... en FielcoCBAPIClient::transferirSIPAPach");
        
        logger.info(String.format("Params: cuentaIdCodif %s, paisDocEmisor %d, tipoDocEmisor %d, codigoBancoBenef %s, "
                + "conceptoTransferencia %s, relacionId %s", cuentaIdCodif, paisDocEmisor, tipoDocEmisor,
                codBancoReceptor, conceptoTransferencia, relacionId));
        if (listaBeneficiarios != null) {
            logger.info(String.format("Params: listaBeneficiarios %s", listaBeneficiarios.toString()));
            if (listaBeneficiarios.size() == 0) {
                String devMsg = "La cantidad de elementos de la lista de beneficiarios es igual a cero";
                logger.error(devMsg);
                throw new APIExceptionClient(ExceptionCode.TRANSFERENCE_ERR_EMPTY_BENEF_LIST, devMsg,
                        ExceptionCode.TRANSFERENCE_ERR_EMPTY_BENEF_LIST.getUserMessage());
            }
            
            // With base api and account abc the URL is api/cuentas/abc/transferir/sipap/ach.
            String URL = getUrl(String.format("%s/%s/transferir/sipap/ach", CUENTA_SERVICE, cuentaIdCodif));
            
            String paisDoc = "";
            try {
                // %d writes the Integer in decimal, so 1 becomes "1". A formatting failure becomes
                // CONV_DATATYPE_ERR with a user message about the document origin.
                paisDoc = String.format("%d", paisDocEmisor);
            } catch (IllegalFormatException ex) {
                String devMsg = String.format("Error al convertir el Integer <paisDocEmisor>  %d a un String. Exception %s ", 
                        paisDocEmisor, ex.getMessage());
                logger.error(devMsg);
                throw new APIExceptionClient(ExceptionCode.CONV_DATATYPE_ERR, devMsg,
                    "El identificador correspondiente al origen de documento de identidad no es válido.");
            }
            String tipoDoc = "";
            try {
                // Same conversion for the document type, with a user message that names the type
                // instead of the origin.
                tipoDoc = String.format("%d", tipoDocEmisor);
            } catch (IllegalFormatException ex) {
                String devMsg = String.format("Error al convertir el Integer <tipoDocEmisor>  %d a un String. Exception: %s", 
                        tipoDocEmisor, ex.getMessage());
                logger.error(devMsg);
                throw new APIExceptionClient(ExceptionCode.CONV_DATATYPE_ERR, devMsg,
                    "El identificador correspondiente al tipo de documento de identidad no es válido.");
            }

            logger.info("se va a convertir la lista de beneficiarios List<BeneficiarioSipap> a un String");
            // The whole list goes as one beneficiarios parameter, serialized with the version2
            // form. validarTransferenciasSipap uses getBeneficiariosJSON instead, so the two
            // endpoints receive different serializations.
            String stringListaBenef = JsonProcessor.getBeneficiariosJSON_version2(listaBeneficiarios);
            Request request = new Request();

            request.setMethod(Request.Method.POST)
                    .setUrl(URL)
                    .addParam("apikey", apiKey)
                    .addParam("remitente-pais", paisDoc)
                    .addParam("remitente-tipo-documento", tipoDoc)
                    .addParam("remitente-documento", numDoc)
                    .addParam("cuentaEx", cuentaIdCodif)
                    .addParam("beneficiario-banco", codBancoReceptor)
                    .addParam("beneficiarios", stringListaBenef);
            if (relacionId != null) {
                request.addParam("relacion-id", relacionId);
            }
            if (conceptoTransferencia != null) {
                request.addParam("motivo", conceptoTransferencia);
            }

            logger.info("URL %s" + URL);
            tx = HttpCommunication.perform(request, Transaccion.class);

        } else {
            String devMsg = "La lista de beneficiarios de la transferencia es igual a null";
            logger.error(devMsg);
            throw new APIExceptionClient(ExceptionCode.TRANSFERENCE_ERR_EMPTY_BENEF_LIST, devMsg,
                    ExceptionCode.TRANSFERENCE_ERR_EMPTY_BENEF_LIST.getUserMessage());
        }

        return tx;

    }

    /**
     * Transferencia SIPAP LBTR a un único beneficiario.
     */
    public Transaccion transferirSIPAPlbtr(String cuentaIdCodif, Integer paisDocEmisor, String numDoc,
            Integer tipoDocEmisor, String codBancoReceptor,
            String conceptoTransferencia,
            BeneficiarioSipap beneficiario,
            String relacionId) throws APIExceptionClient {
        // Single-beneficiary transfer. Unlike the ACH call, each beneficiary field goes as its own
        // named parameter. A null beneficiary, a null importe and a null moneda each stop the call
        // before any request. They throw TRANSFERENCE_ERR_EMPTY_BENEF_LIST,
        // TRANSFERENCE_ERR_NOTVALID_AMOUNT and TRANSFERENCE_ERR_NOTVALID_CURRENCY respectively.
        Transaccion tx;
        
        logger.info("... en FielcoCBAPIClient::transferirSIPAPlbtr");        
        logger.info(String.format("Params: cuentaIdCodif %s, paisDocEmisor %d, numDoc %s, tipoDocEmisor %d, codBancoReceptor %s, "
                + "conceptoTransferencia %s, relacionId %s", cuentaIdCodif, paisDocEmisor, numDoc, tipoDocEmisor,
                codBancoReceptor, conceptoTransferencia, relacionId));
        if (beneficiario != null) {
            logger.info(String.format("Params: beneficiario  %s", beneficiario.toString()));
            // Same URL scheme as the ACH call, ending in sipap/lbtr.
            String URL = getUrl(String.format("%s/%s/transferir/sipap/lbtr", CUENTA_SERVICE, cuentaIdCodif));

            // Same decimal conversion and error mapping as in transferirSIPAPach.
            String paisDoc = "";
            try{
                paisDoc = String.format("%d", paisDocEmisor);
            }catch(IllegalFormatException ex){
                String devMsg = String.format("Error al convertir el Integer <paisDocEmisor>  %d a un String. Exception %s ", 
                        paisDocEmisor, ex.getMessage());
                logger.error(devMsg);
                throw new APIExceptionClient(ExceptionCode.CONV_DATATYPE_ERR, devMsg,
                    "El identificador correspondiente al origen de documento de identidad no es válido.");
            }
            String tipoDoc = "";
            try{
                tipoDoc = String.format("%d", tipoDocEmisor);
            }catch(IllegalFormatException ex){
                String devMsg = String.format("Error al convertir el Integer <tipoDocEmisor>  %d a un String. Exception: %s", 
                        tipoDocEmisor, ex.getMessage());
                logger.error(devMsg);
                throw new APIExceptionClient(ExceptionCode.CONV_DATATYPE_ERR, devMsg,
                    "El identificador correspondiente al tipo de documento de identidad no es válido.");
            }
            
            logger.info(String.format("Params: Datos del beneficiario"));
            String tipoDocBenef = beneficiario.getTipoDocumento();
            logger.info(String.format("tipo de documento: %s", tipoDocBenef));
            String nombreBenef = beneficiario.getNombre();
            logger.info(String.format("nombre: %s", nombreBenef));
            String numDocBenef = beneficiario.getDocumento();
            logger.info(String.format("námero de documento: %s", numDocBenef));
            String cuentaBenef = beneficiario.getCuenta();
            logger.info(String.format("námero de cuenta: %s", cuentaBenef));
            BigDecimal importe = beneficiario.getImporte();
            // Checked before importe.toString, which would otherwise throw NullPointerException.
            if(importe == null){
                String devMsg = "La instruccián beneficario.getImporte() devolviá null";
                logger.error(devMsg);
                throw new APIExceptionClient(ExceptionCode.TRANSFERENCE_ERR_NOTVALID_AMOUNT, devMsg,
                    ExceptionCode.TRANSFERENCE_ERR_NOTVALID_AMOUNT.getUserMessage());
            }
            // BigDecimal.toString keeps the scale, so an amount of 100.00 is sent as "100.00".
            String importeString = importe.toString();
            logger.info(String.format("importe a transferir: %s", importeString));
            
            // Checked before toInt, so a missing currency gives a typed APIExceptionClient instead
            // of a NullPointerException.
            if(beneficiario.getMoneda() == null){
                String devMsg = "La instruccián beneficario.getMoneda() devolviá null";
                logger.error(devMsg);
                throw new APIExceptionClient(ExceptionCode.TRANSFERENCE_ERR_NOTVALID_CURRENCY, devMsg,
                    ExceptionCode.TRANSFERENCE_ERR_NOTVALID_CURRENCY.getUserMessage());
            }
            // The currency enum is sent as its integer code from toInt, formatted in decimal just
            // below.
            Integer codMoneda = beneficiario.getMoneda().toInt(); 
            logger.info(String.format("moneda %d", codMoneda));
            String monedaString = "";
            try{
                monedaString = String.format("%d", codMoneda);
            }catch(IllegalFormatException ex){
                String devMsg = String.format("Error al convertir el Integer <codMoneda>  %d a un String. Exception: %s", 
                        codMoneda, ex.getMessage());
                logger.error(devMsg);
                throw new APIExceptionClient(ExceptionCode.CONV_DATATYPE_ERR, devMsg,
                    "El cádigo correspondiente a la moneda no es válido.");
            }
            logger.info(String.format("valor de moneda convertido a String: %s", monedaString));
            
            // Unlike importe and moneda, the beneficiary's text fields (document type, name,
            // number, account, city) are passed on as read, without null checks.
            String ciudadBenef = beneficiario.getCiudad();
            logger.info(String.format("ciudad: %s", ciudadBenef));
            
            Request request = new Request();

            request.setMethod(Request.Method.POST)
                    .setUrl(URL)
                    .addParam("apikey", apiKey)
                    .addParam("remitente-pais", paisDoc)
                    .addParam("remitente-tipo-documento", tipoDoc)
                    .addParam("remitente-documento", numDoc)
                    .addParam("cuentaEx", cuentaIdCodif)
                    .addParam("beneficiario-banco", codBancoReceptor)
                    .addParam("beneficiario-tipo-documento", tipoDocBenef)
                    .addParam("beneficiario-documento", numDocBenef)
                    .addParam("beneficiario-nombre", nombreBenef)
                    .addParam("beneficiario-cuenta", cuentaBenef)
                    .addParam("beneficiario-importe", importeString)
                    .addParam("beneficiario-moneda", monedaString)
                    .addParam("beneficiario-ciudad", ciudadBenef);
            if (relacionId != null) {
                request.addParam("relacion-id", relacionId);
            }
            if (conceptoTransferencia != null) {
                request.addParam("motivo", conceptoTransferencia);
            }

            logger.info("URL %s" + URL);
            tx = HttpCommunication.perform(request, Transaccion.class);

        } else {
            String devMsg = "El objeto BeneficiarioSipap es igual a null";
            logger.error(devMsg);
            throw new APIExceptionClient(ExceptionCode.TRANSFERENCE_ERR_EMPTY_BENEF_LIST, devMsg,
                    ExceptionCode.TRANSFERENCE_ERR_EMPTY_BENEF_LIST.getUserMessage());
        }

        return tx;

    }

    /**
     * Catalog list with only the apikey; the list is fixed-size.
     */
    public List<TipoDocumento> obtenerTiposDocumento() throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerTiposDocumento");
        String URL = getUrl(TIPOS_DOCUMENTO_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return Arrays.asList(HttpCommunication.perform(request, TipoDocumento[].class));
    }

    /**
     * Catalog of document origins, with the same request shape as obtenerTiposDocumento.
     */
    public List<OrigenDocumento> obtenerListaOrigenDocumento() throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerListaOrigenDocumento");
        String URL = getUrl(PAISES_DOCUMENTO_SERVICE);
        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return Arrays.asList(HttpCommunication.perform(request, OrigenDocumento[].class));
    }

    /**
     * Asks the server to validate a transfer between the client's own accounts. Permissions are
     * serialized to JSON by Gson. String.valueOf sends a null amount as the text null. Only a
     * response code comes back, not a transaction.
     */
    public RespuestaTransferencia.CodigoRespuesta validarTransferenciasCtasPropias(String clienteIdCodif, BigDecimal importeTransferencia,
                                                                                   String cuentaDebIdCodif, String cuentaCredIdCodif,
                                                                                   List<Accion> permisosUsuario) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::validarTransferenciasCtasPropias");
        String permisosString = obtenerListaAccionJSON(permisosUsuario);
        String URL = getUrl("transferencia/validar/propias");
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("cliente_id", clienteIdCodif)
                .addParam("importe", String.valueOf(importeTransferencia))
                .addParam("cuenta_debito", cuentaDebIdCodif)
                .addParam("cuenta_credito", cuentaCredIdCodif)
                .addParam("permisos", permisosString);
        logger.info("URL %s" + URL);
        return HttpCommunication.perform(request, 
                RespuestaTransferencia.CodigoRespuesta.class);
    }
    
    /**
     * Default Gson settings: fields are written as declared and null fields are left out. A null
     * list gives the JSON text null.
     */
    private static String obtenerListaAccionJSON(List<Accion> permisosUsuario){
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(permisosUsuario);
    }
    
    /**
     * Same default Gson, applied to one pending SIPAP transfer.
     */
    private static String obtenerTransaccionPendienteSipapJSON(TransaccionPendienteSipap transferencia){
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(transferencia);
    }
    
    /**
     * Valida una transferencia SIPAP.
     */
    public RespuestaTransaccionPendiente validarTransferenciasSipap(String clienteIdCodif, BigDecimal importeTransferencia,
                                                                                   String cuentaDebIdCodif, 
                                                                                   List<Accion> permisosUsuario,
                                                                      List<BeneficiarioSipap> listaBenef,
                                                                      String concepto,
                                                                      TransaccionPendienteSipap.Modalidad modTransfer
                                                                                   ) throws APIExceptionClient {
        // modTransfer.name() runs without a check, so a null modality throws NullPointerException
        // before the request is made. Permissions go through Gson and beneficiaries through
        // JsonProcessor.getBeneficiariosJSON. concepto is sent as given. A null answer is logged
        // and returned as null.
        logger.info("... en FielcoCBAPIClient::validarTransferenciasSipap");
        String permisosString = obtenerListaAccionJSON(permisosUsuario);
        String beneficiarios = JsonProcessor.getBeneficiariosJSON(listaBenef);
        String URL = getUrl("transferencia/validar/sipap");
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("cliente_id", clienteIdCodif)
                .addParam("importe", String.valueOf(importeTransferencia))
                .addParam("cuenta_debito", cuentaDebIdCodif)
                .addParam("permisos", permisosString)
                .addParam("beneficiarios", beneficiarios)
                .addParam("concepto", concepto)
                .addParam("modalidad", modTransfer.name());
        logger.info("URL %s" + URL);
        RespuestaTransaccionPendiente respuesta = HttpCommunication.perform(request, 
                RespuestaTransaccionPendiente.class);
        if(respuesta != null){
            logger.info(String.format("Respuesta: %s", respuesta.toString()));
        }
        else{
            logger.info("RespuestaAbstractTransaccion es null");
        }
        return respuesta;
    }
    
    /**
     * Valida una transferencia a terceros.
     */
    public RespuestaTransaccionPendiente validarTransferenciaTerceros(String clienteIdCodif, BigDecimal importeTransferencia,
                                                                                   String cuentaDebIdCodif, String cuentaCredIdCodif,
                                                                                   List<Accion> permisosUsuario,
                                                                      Integer paisDocBenef, Integer tipoDocBenef, String numDocBenef
                                                                                   ) throws APIExceptionClient {
        // Validates a third-party transfer. The beneficiary's document goes as three separate
        // fields, and String.valueOf sends null Integers as the text null.
        logger.info("... en FielcoCBAPIClient::validarTransferenciaTerceros");

        String permisosString = "";
        // A null permission list is sent as an empty string instead of JSON.
        if(permisosUsuario != null){
            permisosString = obtenerListaAccionJSON(permisosUsuario);
        }
        logger.info(String.format(" Params: id del cliente %s, importe transf %f, cuenta debito %s, cuenta crádito %s, permisos %s, pais doc benef %d, tipo doc benef %d, num doc benef %s",
                        clienteIdCodif, importeTransferencia, cuentaDebIdCodif, cuentaCredIdCodif, permisosString, paisDocBenef, tipoDocBenef, numDocBenef));
        String URL = getUrl("transferencia/validar/terceros");
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("cliente_id", clienteIdCodif)
                .addParam("importe", String.valueOf(importeTransferencia))
                .addParam("cuenta_debito", cuentaDebIdCodif)
                .addParam("cuenta_credito", cuentaCredIdCodif)
                .addParam("pais_doc_benef", String.valueOf(paisDocBenef))
                .addParam("tipo_doc_benef", String.valueOf(tipoDocBenef))
                .addParam("num_doc_benef", numDocBenef)
                .addParam("permisos", permisosString);
        logger.info("URL %s" + URL);
        RespuestaTransaccionPendiente respuesta = HttpCommunication.perform(request, 
                RespuestaTransaccionPendiente.class);
        if(respuesta != null){
            logger.info(String.format("Respuesta: %s", respuesta.toString()));
        }
        else{
            logger.info("RespuestaAbstractTransaccion es null");
        }
        return respuesta;
    }
    
    /**
     * Cancels a pending SIPAP transfer by client and transfer id. The id is sent as decimal text.
     * The answer is unboxed into a primitive boolean, so a null result from perform would throw
     * NullPointerException at the assignment.
     */
    public boolean cancelarTransferenciaSipap(String idClienteCodif, int idTransferencia) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::cancelarTransferenciaSipap");
        String idTransferenciaStr = String.valueOf(idTransferencia);
        logger.info(String.format(" Params: id cliente codif %s, id transferencia %s", idClienteCodif, idTransferenciaStr));
        String URL = getUrl("transferencia/cancelar/sipap");
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("cliente_id", idClienteCodif)
                .addParam("transferencia_id", idTransferenciaStr);
        logger.info("URL %s" + URL);
        boolean respuesta = HttpCommunication.perform(request, 
                boolean.class);
        logger.info(String.format("Respuesta: %s", respuesta));
        return respuesta;
    }
    
    /**
     * Same parameters and boolean answer as the SIPAP cancel, sent to the terceros resource.
     */
    public boolean cancelarTransferenciaTerceros(String idClienteCodif, int idTransferencia) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::cancelarTransferenciaTerceros");
        String idTransferenciaStr = String.valueOf(idTransferencia);
        logger.info(String.format(" Params: id cliente codif %s, id transferencia %s", idClienteCodif, idTransferenciaStr));
        String URL = getUrl("transferencia/cancelar/terceros");
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("cliente_id", idClienteCodif)
                .addParam("transferencia_id", idTransferenciaStr);
        logger.info("URL %s" + URL);
        boolean respuesta = HttpCommunication.perform(request, 
                boolean.class);
        logger.info(String.format("Respuesta: %s", respuesta));
        return respuesta;
    }
    
    /**
     * Authorizes a pending SIPAP transfer and returns a RespuestaTransaccion, while the terceros
     * variant returns a Transaccion. A null answer is logged and passed back.
     */
    public RespuestaTransaccion autorizarTransferenciaSipap(String idClienteCodif, int idTransferencia) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::autorizarTransferenciaSipap");
        String idTransferenciaStr = String.valueOf(idTransferencia);
        logger.info(String.format(" Params: id cliente codif %s, id transferencia %s", idClienteCodif, idTransferenciaStr));
        String URL = getUrl("transferencia/autorizar/sipap");
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("cliente_id", idClienteCodif)
                .addParam("transferencia_id", idTransferenciaStr);
        logger.info("URL %s" + URL);
        RespuestaTransaccion respuesta = HttpCommunication.perform(request, 
                RespuestaTransaccion.class);
        if(respuesta != null){
            logger.info(String.format("Respuesta: %s", respuesta.toString()));
        }
        else{
            logger.info("RespuestaTransaccion es null");
        }
        return respuesta;
    }
    
    /**
     * Stores a pending SIPAP transfer. A null transfer is sent as an empty transferencia
     * parameter; otherwise its Gson JSON is sent. The boolean answer is unboxed like in the cancel
     * calls.
     */
    public boolean insertarTransferenciaSipap(TransaccionPendienteSipap transferencia, String idClienteCodif) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::insertarTransferenciaSipap");
        String transferenciaString = "";
        if(transferencia != null){
            transferenciaString = obtenerTransaccionPendienteSipapJSON(transferencia);
        }
        logger.info(String.format(" Params: transferencia %s, id cliente codif %s", transferenciaString, idClienteCodif));
        String URL = getUrl("transferencia/insertar/sipap");
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("cliente_id", idClienteCodif)
                .addParam("transferencia", transferenciaString);
        logger.info("URL %s" + URL);
        boolean respuesta = HttpCommunication.perform(request, 
                boolean.class);
        logger.info(String.format("Respuesta: %s", respuesta));
        return respuesta;
    }
    
    /**
     * Pending transfers for a client, with the client id as a named parameter rather than in the
     * path. The returned list is fixed-size, with elements typed as the abstract pending-transfer
     * class.
     */
    public List<AbstractTransaccionPendiente> obtenerTransferenciasPendientes(String idCliente) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerTransferenciasPendientes");
        logger.info(String.format(" Params: id cliente %s", idCliente));
        String URL = getUrl("transferencia/pendientes");
        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("cliente_id", idCliente);
        logger.info("URL %s" + URL);
        List<AbstractTransaccionPendiente> listaTx = Arrays.asList(HttpCommunication.perform(request, 
                AbstractTransaccionPendiente[].class));
        if(listaTx != null){
            logger.info(String.format("Respuesta: %s", listaTx.toString()));
        }
        
        return listaTx;
    }
    
    /**
     * Sets an authorizer's state for a transfer. A null estado is sent as an empty string,
     * otherwise the enum constant's name. The id is sent as decimal text.
     */
    public boolean actualizarEstadoAutorizador(EstadoTransaccionPendiente estado, String idCliente, 
                                                int idTransferencia) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::actualizarEstadoAutorizador");
        String estadoName = "";
        if(estado != null){
            estadoName = estado.name();
        }
        String idTransferenciaString = String.valueOf(idTransferencia);
        logger.info(String.format("Params: estado %s, idCliente %s, id transferencia: %d", estadoName, 
                idCliente, idTransferencia));
        String URL = getUrl("transferencia/autorizador");
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("estado", estadoName)
                .addParam("cliente_id", idCliente)
                .addParam("transferencia_id", idTransferenciaString);
        logger.info("URL %s" + URL);
        return HttpCommunication.perform(request, 
                boolean.class);
    }
    
    /**
     * Authorizes a pending third-party transfer and returns the resulting Transaccion, logging a
     * null answer instead of throwing.
     */
    public Transaccion autorizarTransferenciaTerceros(String idClienteCodif, int idTransferencia) 
                                                                        throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::autorizarTransferenciaTerceros");
        String idTransferenciaStr = String.valueOf(idTransferencia);
        logger.info(String.format(" Params: id cliente codif %s, id transferencia %s", idClienteCodif, idTransferenciaStr));
        String URL = getUrl("transferencia/autorizar/terceros");
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("cliente_id", idClienteCodif)
                .addParam("transferencia_id", idTransferenciaStr);
        logger.info("URL %s" + URL);
        Transaccion transac = HttpCommunication.perform(request, 
                Transaccion.class);
        if(transac != null){
            logger.info(String.format("Respuesta: %s", transac.toString()));
        }
        else{
            logger.info("Transaccion es null");
        }
        
        return transac;
    }
    
    /**
     * Authorizers of a SIPAP transfer, looked up by id_transferencia as a named parameter; no
     * client id is sent.
     */
    public List<Autorizador> obtenerAutorizadoresTransfSipap(int idTransferencia) throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::obtenerAutorizadoresTransfSipap");
        String idTransferenciaStr = String.valueOf(idTransferencia);
        logger.info(String.format(" Params: id transferencia %s", idTransferenciaStr));
        String URL = getUrl("transferencia/sipap/autorizadores");
        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("id_transferencia", idTransferenciaStr);
        logger.info("URL %s" + URL);
        List<Autorizador> respuesta = Arrays.asList(HttpCommunication.perform(request, 
                Autorizador[].class));
        if(respuesta != null){
            logger.info(String.format("Respuesta: %s", respuesta.toString()));
        }
        else{
            logger.info("Se obtuvo lista de autorizadores igual a null");
        }
        return respuesta;
    }

// WU

    public List<Pais> obtenerPaises() throws APIExceptionClient {
        // Countries for the WU endpoints. getPaises sends the same request with the same resource
        // and parameters.
        logger.info("obtener paises");
        String url = getUrl(WU_GET_PAISES);

        logger.info("URL %s" + url);

        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(url)
                .addParam("apikey", apiKey);

        return Arrays.asList(HttpCommunication.perform(request, Pais[].class));
    }

    public Pais obtenerPais(String paisISOCode) throws APIExceptionClient {
        logger.info("obtener pais");
        // pais-iso selects the country, and the same request is also sent by getPaisInfo.
        String url = getUrl(WU_GET_PAIS);

        logger.info("URL %s" + url);

        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("pais-iso", paisISOCode);

        return HttpCommunication.perform(request, Pais.class);
    }

    public List<Ciudad> obtenerCiudades(String paisISOCode, String filtro) throws APIExceptionClient {
        logger.info("obtener ciudades");
        // Both the country code and filtro go as named parameters; a null filtro is still handed
        // to addParam.
        String url = getUrl("ciudades-wu");

        logger.info("URL %s" + url);

        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("pais-iso", paisISOCode)
                .addParam("filtro", filtro);

        return Arrays.asList(HttpCommunication.perform(request, Ciudad[].class));
    }

    public List<Motivo> obtenerMotivosWU() throws APIExceptionClient {
        logger.info("obtener motivos");
        // Reason catalog requested with only the apikey.
        String url = getUrl("motivos-wu");

        logger.info("URL %s" + url);

        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(url)
                .addParam("apikey", apiKey);

        return Arrays.asList(HttpCommunication.perform(request, Motivo[].class));
    }

    public CotizacionRespuesta cotizarWU(CotizacionSolicitud solicitud) throws APIExceptionClient {
        logger.info("cotizar-wu");
        // The quote request is serialized by JsonProcessor and POSTed as solicitud to the same
        // resource that cotizarRemesa reaches with GET and a ready-made string.
        String url = getUrl("cotizar-envio-wu");

        logger.info("URL %s" + url);

        String solicitudCotizacion = JsonProcessor.getCotizacionWUJSON(solicitud);

        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("solicitud", solicitudCotizacion);

        return HttpCommunication.perform(request, CotizacionRespuesta.class);
    }

    public ValidarRespuesta validarWU(ValidarSolicitud solicitud,
            String encodeCuenta,
            String encodeCliente) throws APIExceptionClient {
        logger.info("validar-wu");
        // Sends the serialized validation request together with the encoded account and client.
        // validarWUClaveTx does the same against a separate resource.
        String url = getUrl("validar-envio-wu");

        logger.info("URL %s" + url);

        String solicitudValidacion = JsonProcessor.getValidacionWUJSON(solicitud);

        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("solicitud", solicitudValidacion)
                .addParam("cuenta-id", encodeCuenta)
                .addParam("cliente-id", encodeCliente);

        return HttpCommunication.perform(request, ValidarRespuesta.class);
    }

    public EnvioRespuesta enviarWU(String token, String codigoConfirmacion) throws APIExceptionClient {
        logger.info("envio-wu");
        // Carries only token and codigo-confirmacion, with no account or client id.
        String url = getUrl("envio-wu");

        logger.info("URL %s" + url);

        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("token", token)
                .addParam("codigo-confirmacion", codigoConfirmacion);

        return HttpCommunication.perform(request, EnvioRespuesta.class);
    }

    public List<TransaccionWU> obtenerTransaccionesWU(String encodedClienteId,
            String tipo,
            Date fechaInicio,
            Date fechaFin,
            String estado) throws APIExceptionClient {
        logger.info("obtener transacciones");
        // Transaction list for a client. tipo, both dates and estado are each optional and left
        // out when null.
        String url = getUrl("transacciones-wu");

        logger.info("URL %s" + url);

        // Four-digit year here, unlike the two-digit year used by the account statement and
        // results calls.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("cliente-id", encodedClienteId);
        if (tipo != null) {
            request.addParam("tipo", tipo);
        }
        if (fechaInicio != null) {
            String fecha = sdf.format(fechaInicio);
            request.addParam("fecha-desde", fecha);
        }
        if (fechaFin != null) {
            String fecha = sdf.format(fechaFin);
            request.addParam("fecha-hasta", fecha);
        }
        if (estado != null) {
            request.addParam("estado", estado);
        }

        return Arrays.asList(HttpCommunication.perform(request, TransaccionWU[].class));
    }

    public BusquedaPagoRespuesta buscarPagoWU(BusquedaPagoSolicitud solicitud,
            String encodedClienteId,
            String encodeCuentaId) throws APIExceptionClient {
        logger.info("buscar-pago");
        // The serialized search request goes with both the encoded client and account ids.
        String url = getUrl("buscar-pago");

        logger.info("URL %s" + url);

        String solicitudBusqueda = JsonProcessor.getBusquedaPagoSolicitudJSON(solicitud);

        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("solicitud", solicitudBusqueda)
                .addParam("cliente-id", encodedClienteId)
                .addParam("cuenta-id", encodeCuentaId);

        return HttpCommunication.perform(request, BusquedaPagoRespuesta.class);
    }

    public PagoRespuesta liberarPagoWU(String token) throws APIExceptionClient {
        logger.info("liberar-pago-wu");
        // Both liberar and pagar send only a token and differ just in resource.
        String url = getUrl("liberar-pago-wu");

        logger.info("URL %s" + url);
        logger.info("URL %s" + url);

        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("token", token);

        return HttpCommunication.perform(request, PagoRespuesta.class);
    }

    public PagoRespuesta pagarWU(String token) throws APIExceptionClient {
        logger.info("pagar-wu");
        // Same request shape as liberarPagoWU against pagar-wu.
        String url = getUrl("pagar-wu");

        logger.info("URL %s" + url);

        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("token", token);

        return HttpCommunication.perform(request, PagoRespuesta.class);
    }

    /**
     * CATEGORIZACIÓN
     */
    public CategoriasPorTipos obtenerCategoriasCuenta(String idProductoCodif) throws APIExceptionClient {
        // Categories of an account. The prefix is split off the encoded ID, the inner ID is
        // re-encoded with that prefix, and both are sent. A null ID gives ERR_PARAM_NULL and an
        // undecodable one gives ERR_DECODE_ID, before any request.
        logger.info("... en obtenerCategoriasCuenta");

        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeCuentaIDCodif(idProductoCodif, prefix);

        return obtenerCategorias(btidCodif, prefix);
    }

    public CategoriasPorTipos obtenerCategoriasTarjeta(String idProductoCodif) throws APIExceptionClient {
        // Same derivation as obtenerCategoriasCuenta, but decoded with the card-ID type.
        logger.info("... en obtenerCategoriasTarjeta");

        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeTarjetaIDCodif(idProductoCodif, prefix);

        return obtenerCategorias(btidCodif, prefix);
    }

    private CategoriasPorTipos obtenerCategorias(String btidCodif, String prefix) throws APIExceptionClient {
        // GET with bantotal_id and prefix as named parameters, shared by the account and card
        // variants.
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(getUrl(CATEGORIA_SERVICE))
                .addParam("apikey", apiKey)
                .addParam("bantotal_id", btidCodif)
                .addParam("prefix", prefix);

        return HttpCommunication.perform(request, CategoriasPorTipos.class);
    }

    /**
     * Account results over a period, with both dates written as two-digit day, month and year. A
     * null date leaves its string null, which is still handed to addParam; the statement call
     * instead drops unpaired dates.
     */
    public List<Resultados> obtenerResultadosCuentaPorTiempo(String cuentaIdCodif, Date ini, Date fin) throws APIExceptionClient {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
        String fechaIni = null;
        String fechaFin = null;
        if (ini != null) {
            fechaIni = sdf.format(ini);
        }
        if (fin != null) {
            fechaFin = sdf.format(fin);
        }
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(getUrl(RESULTADOS_CUENTA_SERVICE))
                .addParam("cuenta_id", cuentaIdCodif)
                .addParam("apikey", apiKey)
                .addParam("ini", fechaIni)
                .addParam("fin", fechaFin);

        return Arrays.asList(HttpCommunication.perform(request, Resultados[].class));
    }

    /**
     * Returns the text before the first underscore. X_123_4 gives X, and a string without an
     * underscore gives itself. An empty string gives an empty prefix. A string of only underscores
     * splits into zero parts, so the length check keeps the empty default. A null ID throws
     * ERR_PARAM_NULL.
     */
    private String obtenerPrefijoDeProductoID(String idProductoCodif) throws APIExceptionClient {
        String[] partesCodif = new String[0];
        String prefix = "";
        if (idProductoCodif
                != null) {
            partesCodif = idProductoCodif.split("_");
        } else {
            String devMsg = "ID del producto es null.";
            logger.error(devMsg);
            throw new APIExceptionClient(ExceptionCode.ERR_PARAM_NULL, devMsg,
                    ExceptionCode.ERR_PARAM_NULL.getUserMessage());
        }
        if (partesCodif.length
                > 0) {
            prefix = partesCodif[0]; // tipo de producto: la parte anterior al primer '_'
        }
        return prefix;
    }

    /**
     * Decodes the whole encoded account ID into a new account-ID object, takes its inner ID and
     * re-encodes it with the given prefix. The result stands in for the original ID in category
     * and renaming requests. Any IDDecodingException becomes APIExceptionClient with
     * ERR_DECODE_ID, with the offending ID in the developer message.
     */
    private String obtenerBantotalIdCodifDeCuentaIDCodif(String idProductoCodif, String prefix) throws APIExceptionClient {
        FielcoCuentaID fcid = new FielcoCuentaID();
        try {
            fcid.decode(idProductoCodif);
            BantotalID btid = fcid.getBanTotalId();
            return btid.encode(prefix);
        } catch (IDDecodingException e) {
            String devMsg = String.format("Error al decodificar el id de la cuenta %s. Excepcion %s", idProductoCodif, e.toString());
            logger.error(devMsg);
            throw new APIExceptionClient(ExceptionCode.ERR_DECODE_ID, devMsg,
                    ExceptionCode.ERR_DECODE_ID.getUserMessage());
        }

    }

    /**
     * CDA variant of the same decode and re-encode steps. It is also used by editarNombreAHP, so
     * AHP IDs must decode as CDA IDs.
     */
    private String obtenerBantotalIdCodifDeCDAIDCodif(String idProductoCodif, String prefix) throws APIExceptionClient {
        FielcoCDAID fcid = new FielcoCDAID();
        try {
            fcid.decode(idProductoCodif);
            BantotalID btid = fcid.getBantotalID();
            return btid.encode(prefix);
        } catch (IDDecodingException e) {
            String devMsg = String.format("Error al decodificar el id del CDA %s. Excepcion %s", idProductoCodif, e.toString());
            logger.error(devMsg);
            throw new APIExceptionClient(ExceptionCode.ERR_DECODE_ID, devMsg,
                    ExceptionCode.ERR_DECODE_ID.getUserMessage());
        }
    }

    /**
     * Loan variant of the same decode and re-encode steps, with the same ERR_DECODE_ID mapping.
     */
    private String obtenerBantotalIdCodifDePrestamoIDCodif(String idProductoCodif, String prefix) throws APIExceptionClient {
        FielcoPrestamoID fcid = new FielcoPrestamoID();
        try {
            fcid.decode(idProductoCodif);
            BantotalID btid = fcid.getBanTotalId();
            return btid.encode(prefix);
        } catch (IDDecodingException e) {
            String devMsg = String.format("Error al decodificar el id del prestamo %s. Excepcion %s", idProductoCodif, e.toString());
            logger.error(devMsg);
            throw new APIExceptionClient(ExceptionCode.ERR_DECODE_ID, devMsg,
                    ExceptionCode.ERR_DECODE_ID.getUserMessage());
        }
    }

    /**
     * Card variant, used by every card category and merchant-category call.
     */
    private String obtenerBantotalIdCodifDeTarjetaIDCodif(String idProductoCodif, String prefix) throws APIExceptionClient {
        FielcoTarjetaID ftid = new FielcoTarjetaID();
        try {
            ftid.decode(idProductoCodif);
            BantotalID btid = ftid.getBantotalID();
            return btid.encode(prefix);
        } catch (IDDecodingException e) {
            String devMsg = String.format("Error al decodificar el id de la tarjeta %s. Excepcion %s", idProductoCodif, e.toString());
            logger.error(devMsg);
            throw new APIExceptionClient(ExceptionCode.ERR_DECODE_ID, devMsg,
                    ExceptionCode.ERR_DECODE_ID.getUserMessage());
        }
    }

    /**
     * Adds a category to an account. numeroCuenta and codRespuestaCat travel inside the JSON
     * container, not as separate parameters.
     */
    public Respuesta agregarCategoriaCuenta(String idProductoCodif, String codRespuestaCat, String numeroCuenta,
            Categoria cat) throws APIExceptionClient {
        logger.info("... en agregarCategoriaCuenta");
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        // idProductoCodif --> idProductoCodifDecodificado
        String btidCodif = obtenerBantotalIdCodifDeCuentaIDCodif(idProductoCodif, prefix);

        return agregarCategoria(btidCodif, prefix, codRespuestaCat, numeroCuenta, cat);
    }

    /**
     * Card counterpart of agregarCategoriaCuenta. numeroCuenta is still the parameter name even
     * though the product is a card.
     */
    public Respuesta agregarCategoriaTarjeta(String idProductoCodif, String codRespuestaCat, String numeroCuenta,
            Categoria cat) throws APIExceptionClient {
        
        logger.info("... en agregarCategoriaTarjeta");
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        // idProductoCodif --> idProductoCodifDecodificado
        String btidCodif = obtenerBantotalIdCodifDeTarjetaIDCodif(idProductoCodif, prefix);

        return agregarCategoria(btidCodif, prefix, codRespuestaCat, numeroCuenta, cat);
    }

    /**
     * Wraps the single category in a one-element list inside a ContenedorCategorias with the
     * response code and account number. The container is serialized and POSTed as cont_categoria.
     * Unlike editarCategoria and eliminarCategoria, cat and its tipo are not checked here.
     */
    private Respuesta agregarCategoria(String btidCodif, String prefix, String codRespuestaCat, String numeroCuenta,
            Categoria cat) throws APIExceptionClient {
        ContenedorCategorias cont = new ContenedorCategorias();
        List<Categoria> listaCat = new ArrayList<>();

        listaCat.add(cat);
        cont.setCategorias(listaCat);
        cont.setCodigoRespuesta(codRespuestaCat);
        cont.setNumeroCuenta(numeroCuenta);

        String contenedorString = JsonProcessor.getJsonFromContenedorCategorias(cont);

        Request request = new Request();
        request
                .setMethod(Request.Method.POST)
                .setUrl(getUrl(AGREGAR_CATEGORIA))
                .addParam("apikey", apiKey)
                .addParam("bantotal_id", btidCodif)
                .addParam("prefix", prefix)
                .addParam("cont_categoria", contenedorString);

        return HttpCommunication.perform(request, Respuesta.class);
    }

    /**
     * Derives prefix and inner ID from the account ID, then delegates to the checked edit.
     */
    public Respuesta editarCategoriaCuenta(String idProductoCodif, String codRespuestaCat, String numeroCuenta, Categoria cat) throws APIExceptionClient {
        logger.info("... en editarCategoriaCuenta");
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        // idProductoCodif --> idProductoCodifDecodificado
        String btidCodif = obtenerBantotalIdCodifDeCuentaIDCodif(idProductoCodif, prefix);

        return editarCategoria(btidCodif, prefix, codRespuestaCat, numeroCuenta, cat);
    }

    /**
     * Card variant: decoded with the card-ID type, then the same checked edit.
     */
    public Respuesta editarCategoriaTarjeta(String idProductoCodif, String codRespuestaCat, String numeroCuenta, Categoria cat) throws APIExceptionClient {
        logger.info("... en editarCategoriaTarjeta");
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        // idProductoCodif --> idProductoCodifDecodificado
        String btidCodif = obtenerBantotalIdCodifDeTarjetaIDCodif(idProductoCodif, prefix);

        return editarCategoria(btidCodif, prefix, codRespuestaCat, numeroCuenta, cat);
    }

    /**
     * Account deletion through the same checked container as the edit.
     */
    public Respuesta eliminarCategoriaCuenta(String idProductoCodif, String codRespuestaCat, String numeroCuenta, Categoria cat) throws APIExceptionClient {

        logger.info("... en eliminarCategoriaCuenta");
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        // idProductoCodif --> idProductoCodifDecodificado
        String btidCodif = obtenerBantotalIdCodifDeCuentaIDCodif(idProductoCodif, prefix);

        return eliminarCategoria(btidCodif, prefix, codRespuestaCat, numeroCuenta, cat);
    }

    /**
     * Card deletion through the same checked container.
     */
    public Respuesta eliminarCategoriaTarjeta(String idProductoCodif, String codRespuestaCat, String numeroCuenta, Categoria cat) throws APIExceptionClient {

        logger.info("... en eliminarCategoriaTarjeta");
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        // idProductoCodif --> idProductoCodifDecodificado
        String btidCodif = obtenerBantotalIdCodifDeTarjetaIDCodif(idProductoCodif, prefix);

        return eliminarCategoria(btidCodif, prefix, codRespuestaCat, numeroCuenta, cat);
    }

    private Respuesta editarCategoria(String btidCodif, String prefix, String codRespuestaCat,
            String numeroCuenta, Categoria cat) throws APIExceptionClient {
        // A null category and a category with a null tipo both throw ERR_PARAM_NULL before
        // anything is serialized.
        if (cat
                != null) {
            if (cat.getTipo() == null) {
                String devMsg = "cat.getTipo() es null.";
                logger.error(devMsg);
                throw new APIExceptionClient(ExceptionCode.ERR_PARAM_NULL, devMsg,
                        ExceptionCode.ERR_PARAM_NULL.getUserMessage());
            } else
            {
                ContenedorCategorias cont = new ContenedorCategorias();
                List<Categoria> listaCat = new ArrayList<>();

                listaCat.add(cat);
                cont.setCategorias(listaCat);
                cont.setCodigoRespuesta(codRespuestaCat);
                cont.setNumeroCuenta(numeroCuenta);

                String contenedorString = JsonProcessor.getJsonFromContenedorCategorias(cont);

                Request request = new Request();
                request
                        .setMethod(Request.Method.POST)
                        .setUrl(getUrl(EDITAR_CATEGORIA))
                        .addParam("apikey", apiKey)
                        .addParam("bantotal_id", btidCodif)
                        .addParam("prefix", prefix)
                        .addParam("cont_categoria", contenedorString);

                return HttpCommunication.perform(request, Respuesta.class);
            }
        } else {
            String devMsg = "Parámetro Categoria cat es null.";
            logger.error(devMsg);
            throw new APIExceptionClient(ExceptionCode.ERR_PARAM_NULL, devMsg,
                    ExceptionCode.ERR_PARAM_NULL.getUserMessage());
        }

    }

    private Respuesta eliminarCategoria(String btidCodif, String prefix, String codRespuestaCat, String numeroCuenta, Categoria cat) throws APIExceptionClient {

        // Same two checks and same container as editarCategoria; only the target resource differs.
        if (cat
                != null) {
            if (cat.getTipo() == null) {
                String devMsg = "cat.getTipo() es null.";
                logger.error(devMsg);
                throw new APIExceptionClient(ExceptionCode.ERR_PARAM_NULL, devMsg,
                        ExceptionCode.ERR_PARAM_NULL.getUserMessage());
            } else {
                ContenedorCategorias cont = new ContenedorCategorias();
                List<Categoria> listaCat = new ArrayList<>();

                listaCat.add(cat);
                cont.setCategorias(listaCat);
                cont.setCodigoRespuesta(codRespuestaCat);
                cont.setNumeroCuenta(numeroCuenta);
                String contenedorString = JsonProcessor.getJsonFromContenedorCategorias(cont);

                Request request = new Request();
                request
                        .setMethod(Request.Method.POST)
                        .setUrl(getUrl(ELIMINAR_CATEGORIA))
                        .addParam("apikey", apiKey)
                        .addParam("bantotal_id", btidCodif)
                        .addParam("prefix", prefix)
                        .addParam("cont_categoria", contenedorString);

                return HttpCommunication.perform(request, Respuesta.class);
            }
        } else {
            String devMsg = "Parámetro Categoria cat es null.";
            logger.error(devMsg);
            throw new APIExceptionClient(ExceptionCode.ERR_PARAM_NULL, devMsg,
                    ExceptionCode.ERR_PARAM_NULL.getUserMessage());
        }
    }

    /**
     * EDICIÓN DE NOMBRE DE PRODUCTOS
     */
    private Respuesta editarNombreProducto(String btidCodif, String prefix,
            String nombreProducto, Integer paisDoc, Integer tipoDoc, String numDoc) throws APIExceptionClient {
        // Shared by every renaming call. The three document parameters are optional and are left
        // out when null; only editarNombreTarjeta supplies them.
        Request request = new Request();
        request
                .setMethod(Request.Method.POST)
                .setUrl(getUrl(EDITAR_NOMBRE_PRODUCTO_SERVICE))
                .addParam("apikey", apiKey)
                .addParam("bantotal_id", btidCodif)
                .addParam("prefix", prefix)
                .addParam("nombre_producto", nombreProducto);
        if (paisDoc
                != null) {
            request.addParam("pais_doc", String.valueOf(paisDoc));
        }
        if (tipoDoc
                != null) {
            request.addParam("tipo_doc", String.valueOf(tipoDoc));
        }
        if (numDoc
                != null) {
            request.addParam("num_doc", numDoc);
        }

        return HttpCommunication.perform(request, Respuesta.class);
    }

    public Respuesta editarNombreCuenta(String idProductoCodif, String nombreProducto) throws APIExceptionClient {
        logger.info("... en editarNombreCuenta");

        // Only a non-null name is trimmed and checked; a null name skips both steps and is still
        // sent.
        if (nombreProducto
                != null) {
            //quitar los espacios al inicio y al final
            nombreProducto = nombreProducto.trim();
            // The limit applies to the trimmed length. "  Mi cuenta de ahorro  " trims to 19
            // characters and is rejected, while a name of exactly 15 characters passes.
            if (nombreProducto.length() > MAX_LONGITUD_NOM_CUENTA) {
                logger.error(String.format("Longitud de nombre de cuenta excede el máximo permitido. Longitud %d, Máximo %d", 
                        nombreProducto.length(), MAX_LONGITUD_NOM_CUENTA));
                // No request is made. The error goes back as a Respuesta with estado err instead
                // of an exception, so callers have to inspect estado.
                Respuesta resp = new Respuesta();
                Err objerr = new Err();
                objerr.setCodigo(ExceptionCode.ERR_MAX_LEN_ACCOUNT_NAME.getErrorCode());
                objerr.setDescripcion(String.format("Longitud del nombre de la cuenta excede el máximo permitido "
                        + "(%d caracteres)", MAX_LONGITUD_NOM_CUENTA));
                resp.setEstado("err");
                resp.setError(objerr);
                return resp;
            }
        }
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeCuentaIDCodif(idProductoCodif, prefix);

        return editarNombreProducto(btidCodif, prefix, nombreProducto, null, null, null);
    }

    /**
     * Only the prefix is derived here. The encoded card ID itself goes as bantotal_id, together
     * with the three document fields. No trimming or length limit is applied.
     */
    public Respuesta editarNombreTarjeta(String idProductoCodif, String nombreProducto, Integer origDoc, Integer tipoDoc, String numDoc) throws APIExceptionClient {
        logger.info("... en editarNombreTarjeta");
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);

        return editarNombreProducto(idProductoCodif, prefix, nombreProducto, origDoc, tipoDoc, numDoc);
    }

    /**
     * No trimming or length check here; only editarNombreCuenta applies the limit.
     */
    public Respuesta editarNombreCDA(String idProductoCodif, String nombreProducto) throws APIExceptionClient {
        logger.info("... en editarNombreCDA");
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeCDAIDCodif(idProductoCodif, prefix);

        return editarNombreProducto(btidCodif, prefix, nombreProducto, null, null, null);
    }

    /**
     * The loan ID is decoded with the loan-ID type; the name is sent as given.
     */
    public Respuesta editarNombrePrestamo(String idProductoCodif, String nombreProducto) throws APIExceptionClient {
        logger.info("... en editarNombrePrestamo");
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDePrestamoIDCodif(idProductoCodif, prefix);

        return editarNombreProducto(btidCodif, prefix, nombreProducto, null, null, null);
    }

    /**
     * CATEGORÍAS RELACIÓN COMERCIO - CATEGORÍA
     */
    public Respuesta agregarRelacionComercioCategoria(String btidCodif, String prefix, LocalComercial localCom) throws APIExceptionClient {
        // Takes an already derived inner ID and prefix, unlike the account and card wrappers
        // below, which derive them from an encoded product ID. The merchant is serialized by
        // JsonProcessor and sent as local_comercial.
        String contenedorString = JsonProcessor.getJsonFromLocalComercial(localCom);

        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(getUrl(AGREGAR_RELACION_CAT_COMERCIO))
                .addParam("apikey", apiKey)
                .addParam("bantotal_id", btidCodif)
                .addParam("prefix", prefix)
                .addParam("local_comercial", contenedorString);

        return HttpCommunication.perform(request, Respuesta.class);
    }

    public Respuesta editarRelacionComercioCategoriaCuenta(String idProductoCodif, LocalComercial localCom) throws APIExceptionClient {
        // Account wrapper: derive prefix and inner ID, then edit the merchant relation.
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeCuentaIDCodif(idProductoCodif, prefix);

        return editarRelacionComercioCategoria(btidCodif, prefix, localCom);
    }

    public Respuesta editarRelacionComercioCategoriaTarjeta(String idProductoCodif, LocalComercial localCom) throws APIExceptionClient {
        // Card wrapper of the same edit.
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeTarjetaIDCodif(idProductoCodif, prefix);

        return editarRelacionComercioCategoria(btidCodif, prefix, localCom);
    }

    public Respuesta agregarRelacionComercioCategoriaCuenta(String idProductoCodif, LocalComercial localCom) throws APIExceptionClient {
        // Account wrapper that adds the merchant relation.
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeCuentaIDCodif(idProductoCodif, prefix);

        return agregarRelacionComercioCategoria(btidCodif, prefix, localCom);
    }

    public Respuesta agregarRelacionComercioCategoriaTarjeta(String idProductoCodif, LocalComercial localCom) throws APIExceptionClient {
        // Card wrapper that adds the merchant relation.
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeTarjetaIDCodif(idProductoCodif, prefix);

        return agregarRelacionComercioCategoria(btidCodif, prefix, localCom);
    }

    public Respuesta eliminarRelacionComercioCategoriaCuenta(String idProductoCodif, LocalComercial localCom) throws APIExceptionClient {
        // Account wrapper that removes the merchant relation.
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeCuentaIDCodif(idProductoCodif, prefix);

        return eliminarRelacionComercioCategoria(btidCodif, prefix, localCom);
    }

    public Respuesta eliminarRelacionComercioCategoriaTarjeta(String idProductoCodif, LocalComercial localCom) throws APIExceptionClient {
        // Card wrapper that removes the merchant relation.
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeTarjetaIDCodif(idProductoCodif, prefix);

        return eliminarRelacionComercioCategoria(btidCodif, prefix, localCom);
    }

    public Respuesta editarRelacionComercioCategoria(String btidCodif, String prefix, LocalComercial localCom) throws APIExceptionClient {
        // Public and prefix-based like agregarRelacionComercioCategoria, but targets the edit
        // resource.
        String contenedorString = JsonProcessor.getJsonFromLocalComercial(localCom);

        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(getUrl(EDITAR_RELACION_CAT_COMERCIO))
                .addParam("apikey", apiKey)
                .addParam("bantotal_id", btidCodif)
                .addParam("prefix", prefix)
                .addParam("local_comercial", contenedorString);

        return HttpCommunication.perform(request, Respuesta.class);
    }

    public Respuesta eliminarRelacionComercioCategoria(String btidCodif, String prefix, LocalComercial localCom) throws APIExceptionClient {
        // Same parameters, targeting the delete resource.
        String contenedorString = JsonProcessor.getJsonFromLocalComercial(localCom);
        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(getUrl(ELIMINAR_RELACION_CAT_COMERCIO))
                .addParam("apikey", apiKey)
                .addParam("bantotal_id", btidCodif)
                .addParam("prefix", prefix)
                .addParam("local_comercial", contenedorString);

        return HttpCommunication.perform(request, Respuesta.class);
    }

    /**
     * Total transferred today in one currency, returned as a BigDecimal. moneda.name() needs a
     * non-null moneda.
     */
    public BigDecimal obtenerImpTotTransferDiaActualMoneda(String idClienteCodif, Producto.Moneda moneda) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerImpTotTransferDiaActualMoneda");
        String URL = getUrl("transferencia/importe/dia");
        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey);
        request.addParam("cliente_id", idClienteCodif);
        request.addParam("moneda", moneda.name());
        logger.info("URL %s" + URL);
        return HttpCommunication.perform(request, BigDecimal.class);
    }

    
    /**
     * Devuelve los datos del cliente, buscado por su documento, para la solicitud de clave.
     */
    public InfoCliente obtenerDatosClienteParaSolicitudDeClave(int paisDoc, int tipoDoc, String numDoc) throws APIExceptionClient {
        // The document goes as named parameters origen_documento, tipo_documento and
        // numero_documento, not as path parameters as in obtenerClientePorDocumento.
        logger.info("... en FielcoCBAPIClient::obtenerDatosClienteParaSolicitudDeClave");
        String URL = getUrl(INFO_CLIENTE_SOLICITUD_CLAVE_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("origen_documento", "" + paisDoc)
                .addParam("tipo_documento", "" + tipoDoc)
                .addParam("numero_documento", numDoc)
                .addParam("apikey", apiKey);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, InfoCliente.class);
    }
    
    /**
     * Simulator parameters requested with only the apikey.
     */
    public ParametroSimulador obtenerParametrosSimuladorAHP() throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerParametrosSimuladorAHP");
        String URL = getUrl(AHP_PARAMETROS_SIMULADOR_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, ParametroSimulador.class);
    }
    
    /**
     * All five inputs go through String.valueOf, so a null Integer or BigDecimal is sent as the
     * text null. The answer is a fixed-size list.
     */
    public List<ResultadoSimulador> obtenerResultadosSimuladorAHP(Integer modulo, Integer codigoMoneda,
            BigDecimal importe, Integer mensualTotal, Integer tipoOperacion) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerResultadosSimuladorAHP");

        String URL = getUrl(AHP_RESULTADOS_SIMULADOR_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("modulo", String.valueOf(modulo))
                .addParam("mensual_total", String.valueOf(mensualTotal))
                .addParam("moneda", String.valueOf(codigoMoneda))
                .addParam("tipo_operacion", String.valueOf(tipoOperacion))
                .addParam("importe", String.valueOf(importe));
        logger.info("URL " + URL);
        return Arrays.asList(HttpCommunication.perform(request, ResultadoSimulador[].class));
   
    }
    
    /**
     * Same five simulator parameters plus numero_cuotas, answered with the payment plan rows.
     */
    public List<PlanPago> obtenerPlanPagoSimuladorAHP(Integer modulo, Integer codigoMoneda,
            BigDecimal importe, Integer mensualTotal, Integer tipoOperacion, Integer numeroCuotas) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerPlanPagoSimuladorAHP");

        String URL = getUrl(AHP_PLAN_PAGO_SIMULADOR_SERVICE);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("modulo", String.valueOf(modulo))
                .addParam("mensual_total", String.valueOf(mensualTotal))
                .addParam("moneda", String.valueOf(codigoMoneda))
                .addParam("tipo_operacion", String.valueOf(tipoOperacion))
                .addParam("importe", String.valueOf(importe))
                .addParam("numero_cuotas", String.valueOf(numeroCuotas));
        logger.info("URL " + URL);
        return Arrays.asList(HttpCommunication.perform(request, PlanPago[].class));
    }
    
    /**
     * tipoDoc comes before origenDoc in this signature, unlike most document methods here. Both
     * are ints, so swapped arguments compile. The values to check are sent as a JSON list.
     */
    public Respuesta validarNombreApellidoSolicitudClave(int tipoDoc, int origenDoc, 
                String numDoc, List<String> valoresValidar) throws APIExceptionClient{
        logger.info("... en FielcoCBAPIClient::validarNombreApellidoSolicitudClave");
        
        String valoresValidarStr = JsonProcessor.getJsonFromListString(valoresValidar);
        String URL = getUrl(SOLIC_CLAVE_VALIDAR_NOM_APE_SRV);
        Request request = new Request();
        request
        .setMethod(Request.Method.POST)
        .setUrl(URL)
        .addParam("apikey", apiKey)
        .addParam("tipo_documento", String.valueOf(tipoDoc))
        .addParam("origen_documento", String.valueOf(origenDoc))
        .addParam("numero_documento", numDoc)
        .addParam("valores_validar", valoresValidarStr);
        
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * Address parts and product flags are sent as JSON. Note the tipoDoc-then-origenDoc parameter
     * order.
     */
    public Respuesta validarInfoClienteSolicitudClave(int tipoDoc, int origenDoc, 
            String numDoc, String numeroCelular, Date fechaNacimiento, 
            List<String> partesDireccion, Boolean[] productosContratados) throws APIExceptionClient{

        logger.info("... en FielcoCBAPIClient::validarInfoClienteSolicitudClave");
        
        String partesDireccionStr = JsonProcessor.getJsonFromListString(partesDireccion);
        String productosContratadosStr = JsonProcessor.getJsonFromBooleanArray(productosContratados);
        
        // Day, month and four-digit year separated by slashes. fechaNacimiento is formatted
        // without a null check, so it must be supplied.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String fechaNacimientoStr = sdf.format(fechaNacimiento);
        
        String URL = getUrl(SOLIC_CLAVE_VALIDAR_DATOS_CLIENTE_SRV);
        Request request = new Request();
        request
        .setMethod(Request.Method.POST)
        .setUrl(URL)
        .addParam("apikey", apiKey)
        .addParam("tipo_documento", String.valueOf(tipoDoc))
        .addParam("origen_documento", String.valueOf(origenDoc))
        .addParam("numero_documento", numDoc)
        .addParam("numero_celular", numeroCelular)
        .addParam("fecha_nacimiento", fechaNacimientoStr)
        .addParam("productos_contratados", productosContratadosStr)
        .addParam("partes_domicilio", partesDireccionStr);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }

    /**
     * The address options come back as a plain list of strings.
     */
    public List<String> obtenerOpcionesDireccionSolicitudClave(int tipoDoc, int origenDoc, 
            String numDoc) throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::obtenerOpcionesDireccionSolicitudClave");
        String URL = getUrl(SOLIC_CLAVE_OPCIONES_DIRECCION_SRV);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("tipo_documento", String.valueOf(tipoDoc))
                .addParam("origen_documento", String.valueOf(origenDoc))
                .addParam("numero_documento", numDoc);
        
        logger.info("URL " + URL);
        return Arrays.asList(
                HttpCommunication.perform(request, String[].class));
    }
    
    /**
     * The e-mail and user key are sent as given, with no hashing or signing in this method.
     */
    public Respuesta agregarUsuario(int tipoDoc, int origenDoc, String numDoc, 
            String correoElectronico, String claveUsuario) throws APIExceptionClient {
                
        logger.info("... en FielcoCBAPIClient::agregarUsuario");
        String URL = getUrl(SOLIC_CLAVE_AGREGAR_USUARIO);
        Request request = new Request();
        request
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("tipo_documento", String.valueOf(tipoDoc))
                .addParam("origen_documento", String.valueOf(origenDoc))
                .addParam("numero_documento", numDoc)
                .addParam("correo_electronico", correoElectronico)
                .addParam("clave_usuario", claveUsuario);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }

    /**
     * AHP list by document. The resource ends in a slash, which getUrl keeps, and the document
     * values follow as path parameters.
     */
    public List<AHP> getListaAhp(String paisDoc, String tipoDoc, 
                            String documento) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::getListaAhp");
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(getUrl(AHORRO_PROGRAMADO))
                .addPathParam(0, "" + paisDoc)
                .addPathParam(1, "" + tipoDoc)
                .addPathParam(2, documento)
                .addParam("apikey", apiKey);
        return Arrays.asList(HttpCommunication.perform(request, AHP[].class));
    }

    /**
     * Path parameter 0 is the encoded AHP and 1 the encoded client.
     */
    public ExtractoAHP getExtractoAhp(String encodedAhpID, 
                                    String encodedClienteID) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::getExtractoAhp");
        String URL = getUrl(AHORRO_PROGRAMADO_PLAN_PAGO);
        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(URL)
                .addPathParam(0, encodedAhpID)
                .addPathParam(1, encodedClienteID)
                .addParam("apikey", apiKey);
        logger.info("URL %s" + URL);
        return HttpCommunication.perform(request, ExtractoAHP.class);
        
    }
    
    /**
     * The AHP ID is decoded with the CDA-ID decoder, so an ID that decoder rejects ends in
     * ERR_DECODE_ID.
     */
    public Respuesta editarNombreAHP(String idProductoCodif, String nombreProducto) throws APIExceptionClient {
        logger.info("... en editarNombreAHP");
        String prefix = obtenerPrefijoDeProductoID(idProductoCodif);
        String btidCodif = obtenerBantotalIdCodifDeCDAIDCodif(idProductoCodif, prefix);
        return editarNombreProducto(btidCodif, prefix, nombreProducto, null, null, null);
    }
    
    /**
     * Questions for the first login, requested with only the apikey.
     */
    public List<Pregunta> obtenerPreguntasPrimerIngreso() throws APIExceptionClient{
        
        logger.info("... en FielcoCBAPIClient::obtenerPreguntasPrimerIngreso");
        
        String URL = getUrl(SOLIC_CLAVE_OBTENER_PREGUNTAS);
        Request request = new Request();
        request
        .setMethod(Request.Method.GET)
        .setUrl(URL)
        .addParam("apikey", apiKey);
        logger.info("URL " + URL);
        return Arrays.asList(
                HttpCommunication.perform(request, Pregunta[].class));
    }
    
    /**
     * The answers go as a JSON list, and pass and email are sent as given.
     */
    public Respuesta guardarRespuestasPreguntasPrimerIngreso(List<RespuestaLogin> respuestas, String pass, String email 
                                                                ) throws APIExceptionClient{
        
        logger.info("... en FielcoCBAPIClient::guardarRespuestasPreguntasPrimerIngreso");
        
        String listaStr = JsonProcessor.getJsonFromListaRespuestaLogin(respuestas);      
        
        String URL = getUrl(SOLIC_CLAVE_GUARDAR_RESPUESTAS);
        Request request = new Request();
        request
        .setMethod(Request.Method.POST)
        .setUrl(URL)
        .addParam("apikey", apiKey)
        .addParam("password", pass)
        .addParam("correoElectronico", email)
        .addParam("respuestas", listaStr);        
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * The helper takes url, pswActual, id, valorNuevo, an order that differs from this method's
     * parameters. All are Strings, so a mix-up would still compile.
     */
    public Respuesta validarRegistrarSolicitudCambioPassword(String idClienteCodificado, 
            String pswActual, String valorNuevo) throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::validarRegistrarSolicitudCambioPassword");
        
        String url = getUrl(GUARDAR_SOLICITUD_MODIF_PASSWORD);
        return validarGuardarCambioDatosUsuario(url, pswActual, idClienteCodificado, valorNuevo);
    }
    
    /**
     * Same helper with the correo resource.
     */
    public Respuesta validarRegistrarSolicitudCambioCorreo(String idClienteCodificado, 
            String pswActual, String valorNuevo) throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::validarRegistrarSolicitudCambioCorreo");
        
        String url = getUrl(GUARDAR_SOLICITUD_MODIF_CORREO);
        return validarGuardarCambioDatosUsuario(url, pswActual, idClienteCodificado, valorNuevo);
    }
    
    /**
     * Same helper with the telefono resource.
     */
    public Respuesta validarRegistrarSolicitudCambioTelefono(String idClienteCodificado, 
            String pswActual, String valorNuevo) throws APIExceptionClient {

        logger.info("... en FielcoCBAPIClient::validarRegistrarSolicitudCambioTelefono");
        
        String url = getUrl(GUARDAR_SOLICITUD_MODIF_TELEFONO);
        return validarGuardarCambioDatosUsuario(url, pswActual, idClienteCodificado, valorNuevo);
    }
    
    /**
     * Signs pswActual as received with the current epoch milliseconds; no SHA-1 step is applied
     * here, unlike the password login. The timestamp in the signature is the one sent.
     */
    private Respuesta validarGuardarCambioDatosUsuario(String url, String pswActual, 
            String idClienteCodificado, String valorNuevo) throws APIExceptionClient{
        
        Long timestamp = new Date().getTime();
        String timestampStr = String.valueOf(timestamp);
        Credencial credencial = new Credencial();
        String firma = credencial.encriptarFirma(pswActual, timestampStr);

        Request request = new Request();
        request
                .setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("id_cliente", idClienteCodificado)
                //la pswActual se envía encriptada como firma
                .addParam("firma", firma)

                .addParam("valor_nuevo", valorNuevo)
                .addParam("timestamp", timestampStr);

        logger.info("URL " + url);
        return HttpCommunication.perform(request, Respuesta.class);
        
    }

    /**
     * The helper expects pswActual before idSolicitud, the reverse of this method's first two
     * parameters.
     */
    public Respuesta cambiarPassword(String idSolicitud, String pswActual,
            String idClienteCodificado, String valorNuevo) throws APIExceptionClient {
    
        logger.info("... en FielcoCBAPIClient::cambiarPassword");        
        
        String url = getUrl(MODIF_DATOS_USUARIO_PASSWORD);
        return cambiarDatoUsuario(pswActual, idSolicitud, idClienteCodificado, 
                valorNuevo, url);
    }
    
    /**
     * Same delegation as cambiarPassword with the correo resource.
     */
    public Respuesta cambiarCorreo(String idSolicitud, String pswActual,
            String idClienteCodificado, String valorNuevo) throws APIExceptionClient {
    
        logger.info("... en FielcoCBAPIClient::cambiarCorreo");        
        
        String url = getUrl(MODIF_DATOS_USUARIO_CORREO);
        return cambiarDatoUsuario(pswActual, idSolicitud, idClienteCodificado, 
                valorNuevo, url);
    }
    
    /**
     * Same delegation with the telefono resource.
     */
    public Respuesta cambiarTelefono(String idSolicitud, String pswActual,
            String idClienteCodificado, String valorNuevo) throws APIExceptionClient {
    
        logger.info("... en FielcoCBAPIClient::cambiarTelefono");        
        
        String url = getUrl(MODIF_DATOS_USUARIO_TELEFONO);
        return cambiarDatoUsuario(pswActual, idSolicitud, idClienteCodificado, 
                valorNuevo, url);
    }

    
    /**
     * Builds the same signature as validarGuardarCambioDatosUsuario, and also sends id_solicitud.
     */
    private Respuesta cambiarDatoUsuario(String pswActual, String idSolicitud, 
            String idClienteCodificado, String valorNuevo, String url) throws APIExceptionClient{
        
        Long timestamp = new Date().getTime();
        String timestampStr = String.valueOf(timestamp);
        Credencial credencial = new Credencial();
        String firma = credencial.encriptarFirma(pswActual, timestampStr);

        Request request = new Request();
        request
                .setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("id_solicitud", idSolicitud)
                .addParam("id_cliente", idClienteCodificado)
                //la pswActual se envía encriptada como firma
                .addParam("firma", firma)
                .addParam("valor_nuevo", valorNuevo)
                .addParam("timestamp", timestampStr);

        logger.info("URL " + url);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    
    
    /**
     * Valid-character set requested with only the apikey.
     */
    public CaracteresValidosSipap obtenerCaracteresValidosSipap() throws APIExceptionClient {
        
        String url = getUrl(OBTENER_CARACTERES_VALIDOS_SIPAP);
        Request request = new Request();
        request
                .setMethod(Request.Method.GET)
                .setUrl(url)
                .addParam("apikey", apiKey);

        logger.info("URL " + url);
        return HttpCommunication.perform(request, 
                CaracteresValidosSipap.class);
    }
    
    /**
     * Sends only the document fields, with origenDoc as the first parameter here.
     */
    public Respuesta ejecutarAccionesErrorCodigoSeguridad(int origenDoc, int tipoDoc, 
            String numDoc) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::ejecutarAccionesErrorCodigoSeguridad");
        String URL = getUrl(SOLIC_CLAVE_ACCIONES_ERROR_COD_SEGURIDAD);
        Request request = new Request();
        request
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("tipo_documento", String.valueOf(tipoDoc))
                .addParam("origen_documento", String.valueOf(origenDoc))
                .addParam("numero_documento", numDoc);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * Same three document fields, sent to the error-clearing resource.
     */
    public Respuesta eliminarErroresClientePorNumDoc(int origenDoc, int tipoDoc, 
            String numDoc) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::eliminarErroresClientePorNumDoc");
        String URL = getUrl(SOLIC_CLAVE_LIMPIAR_ERRORES_CLIENTE);
        Request request = new Request();
        request
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("tipo_documento", String.valueOf(tipoDoc))
                .addParam("origen_documento", String.valueOf(origenDoc))
                .addParam("numero_documento", numDoc);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * The encoded account goes as cuenta, the phone as celular and the client as id_cliente.
     */
    public Respuesta registrarCuentaZimple(String idCuentaCodif, String numeroCelular, 
            String idCliente) throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::registrarCuentaZimple");
        String URL = getUrl(REGISTRAR_CUENTA_ZIMPLE);
        Request request = new Request();
        request 
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("cuenta", idCuentaCodif)
                .addParam("celular", numeroCelular)
                .addParam("id_cliente", idCliente);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * Each guardarOperacionSinTD method sends id_cuenta and id_cliente to its own resource, and
     * answers come back as Respuesta.
     */
    public Respuesta guardarOperacionSinTDAsociar(String idCuentaCodif, String idCliente)
            throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::guardarOperacionSinTDAsociar");
        String URL = getUrl(GUARDAR_OPSINTD_ASOCIAR);
        Request request = new Request();
        request 
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("id_cuenta", idCuentaCodif)
                .addParam("id_cliente", idCliente);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * Same shape, blocking resource.
     */
    public Respuesta guardarOperacionSinTDBloquear(String idCuentaCodif, String idCliente)
            throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::guardarOperacionSinTDBloquear");
        String URL = getUrl(GUARDAR_OPSINTD_BLOQUEAR);
        Request request = new Request();
        request 
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("id_cuenta", idCuentaCodif)
                .addParam("id_cliente", idCliente);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * Same shape, unblocking resource.
     */
    public Respuesta guardarOperacionSinTDDesbloquear(String idCuentaCodif, String idCliente)
            throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::guardarOperacionSinTDDesbloquear");
        String URL = getUrl(GUARDAR_OPSINTD_DESBLOQUEAR);
        Request request = new Request();
        request 
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("id_cuenta", idCuentaCodif)
                .addParam("id_cliente", idCliente);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * Same shape, PIN generation resource.
     */
    public Respuesta guardarOperacionSinTDGenerarPin(String idCuentaCodif, String idCliente)
            throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::guardarOperacionSinTDGenerarPin");
        String URL = getUrl(GUARDAR_OPSINTD_GENERARPIN);
        Request request = new Request();
        request 
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("id_cuenta", idCuentaCodif)
                .addParam("id_cliente", idCliente);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * Adds numero_celular to the usual account and client pair.
     */
    public Respuesta guardarOperacionSinTDModifCel(String idCuentaCodif, String idCliente, String numeroCelular)
            throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::guardarOperacionSinTDModifCel");
        String URL = getUrl(GUARDAR_OPSINTD_MODIFCEL);
        Request request = new Request();
        request 
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("id_cuenta", idCuentaCodif)
                .addParam("id_cliente", idCliente)
                .addParam("numero_celular", numeroCelular);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * idSolicitud goes through String.valueOf, so a null is sent as the text null.
     */
    public Respuesta confirmarOperacionSinTD(Integer idSolicitud, String codigoSeguridad)
            throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::confirmarOperacionSinTD");
        String URL = getUrl(CONFIRMAR_OPSINTD);
        Request request = new Request();
        request 
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("id_solicitud", String.valueOf(idSolicitud))
                .addParam("codigo_seguridad", codigoSeguridad);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }

  /**
   * Second login variant. Unlike the four-argument autenticar, the password is signed as given
   * with no SHA-1 step.
   */
  public RespuestaAutenticacion autenticar(String paisDoc, String tipoDoc, String numeroDocumento,
                                      String password, String numeroCedula) throws APIExceptionClient {
    Credencial cred = new Credencial();
    long timestamp = Calendar.getInstance().getTimeInMillis();
    String firma = cred.encriptarFirma(password, "" + timestamp);
    
    // When no cedula is given, the login document serves as both documento and login_adic.
    if(numeroCedula == null) {
      numeroCedula = numeroDocumento;
    }
    
    Request request = new Request();
    request.setMethod(Request.Method.POST)
            .setUrl(urlAuthBase + AUTH_SERVICE)
            .addParam("origen_doc", "" + paisDoc)
            .addParam("tipo_doc", "" + tipoDoc)
            .addParam("documento", numeroCedula)
            .addParam("login_adic", numeroDocumento)
            .addParam("firma", firma)
            .addParam("timestamp", "" + timestamp)
            .addParam("apikey", apiKey);
    return HttpCommunication.perform(request, RespuestaAutenticacion.class);
  }

    
    /**
     * With hizoOnboarding true, no timestamp is made and the current key is sent as given in
     * firma. Otherwise the key is hashed with SHA-1 and then signed with the current epoch
     * milliseconds. timestamp is null in the first case and is still handed to addParam.
     */
    public Respuesta validarRegistrarSolicitudCambioClaveTx(String idClienteCodificado, 
            String pswActual, String valorNuevo, boolean hizoOnboarding) throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::validarRegistrarSolicitudCambioClaveTx");
        
        String url = getUrl(GUARDAR_SOLICITUD_MODIF_CLAVETX);
        
        Long timestamp = new Date().getTime();
        String timestampStr = hizoOnboarding ? null : String.valueOf(timestamp);
        Credencial credencial = new Credencial();
        // The hashing happens only on the non-onboarding path and before signing, so the signature
        // covers the hash, not the key.
        pswActual = hizoOnboarding ? pswActual : SHAUtil.sha1(pswActual);
        String firma = hizoOnboarding ? pswActual : credencial.encriptarFirma(pswActual, timestampStr);

        Request request = new Request();
        request
                .setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("id_cliente", idClienteCodificado)
                .addParam("firma", firma)
                .addParam("valor_nuevo", valorNuevo)
                .addParam("timestamp", timestampStr);

        logger.info("URL " + url);
        
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * Same onboarding switch as the registration call, except that the non-onboarding path signs
     * pswActual without hashing it first.
     */
    public Respuesta cambiarClaveTx(String idSolicitud, String pswActual,
            String idClienteCodificado, String valorNuevo, boolean hizoOnboarding) throws APIExceptionClient {
    
        logger.info("... en FielcoCBAPIClient::cambiarClaveTx");        
        
        String url = getUrl(MODIF_DATOS_USUARIO_CLAVETX);
        
        Long timestamp = new Date().getTime();
        String timestampStr = hizoOnboarding ? null : String.valueOf(timestamp);
        Credencial credencial = new Credencial();
        String firma = hizoOnboarding ? pswActual : credencial.encriptarFirma(pswActual, timestampStr);

        Request request = new Request();
        request
                .setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("id_solicitud", idSolicitud)
                .addParam("id_cliente", idClienteCodificado)
                //la pswActual se envía encriptada como firma
                .addParam("firma", firma)
                .addParam("valor_nuevo", valorNuevo)
                .addParam("timestamp", timestampStr);

        logger.info("URL " + url);
        
        return HttpCommunication.perform(request, Respuesta.class);
    }

    
    /**
     * Same account and client pair, sent to the cancellation resource.
     */
    public Respuesta guardarOperacionSinTDCancelarServicio(String idCuentaCodif, String idCliente)
            throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::guardarOperacionSinTDCancelarServicio");
        String URL = getUrl(GUARDAR_OPSINTD_BAJA);
        Request request = new Request();
        request 
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("id_cliente", idCliente)
                .addParam("id_cuenta", idCuentaCodif);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * Same pair, sent to the status query resource.
     */
    public Respuesta guardarOperacionSinTDConsultarEstado(String idCuentaCodif, String idCliente)
            throws APIExceptionClient {
        
        logger.info("... en FielcoCBAPIClient::guardarOperacionSinTDConsultarEstado");
        String URL = getUrl(GUARDAR_OPSINTD_CONSULTAR_ESTADO);
        Request request = new Request();
        request 
                .setMethod(Request.Method.POST)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("id_cliente", idCliente)
                .addParam("id_cuenta", idCuentaCodif);
        logger.info("URL " + URL);
        return HttpCommunication.perform(request, Respuesta.class);
    }
    
    /**
     * Same request as validarWU, sent to the clavetx resource.
     */
    public ValidarRespuesta validarWUClaveTx(ValidarSolicitud solicitud,
            String encodeCuenta,
            String encodeCliente) throws APIExceptionClient {
        logger.info("validar-wu");
        String url = getUrl("validar-envio-wu-clavetx");

        logger.info("URL %s" + url);

        String solicitudValidacion = JsonProcessor.getValidacionWUJSON(solicitud);

        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("solicitud", solicitudValidacion)
                .addParam("cuenta-id", encodeCuenta)
                .addParam("cliente-id", encodeCliente);

        return HttpCommunication.perform(request, ValidarRespuesta.class);
    }
    
        
    /**
     * Same request as enviarWU, sent to the clavetx resource.
     */
    public EnvioRespuesta enviarWUClaveTx(String token, String codigoConfirmacion) throws APIExceptionClient {
        logger.info("envio-wu");
        String url = getUrl("envio-wu-clavetx");

        logger.info("URL %s" + url);

        Request request = new Request();
        request.setMethod(Request.Method.POST)
                .setUrl(url)
                .addParam("apikey", apiKey)
                .addParam("token", token)
                .addParam("codigo-confirmacion", codigoConfirmacion);

        return HttpCommunication.perform(request, EnvioRespuesta.class);
    }

    /**
     * The user record comes back as an AclUsuario.
     */
    public AclUsuario obtenerDatosUsuario(String idClienteCodificado) throws APIExceptionClient {
        logger.info("... en FielcoCBAPIClient::obtenerDatosUsuario");
        logger.info(String.format("Params: id cliente codificado %s", idClienteCodificado));
        
        String URL = getUrl(OBTENER_DATOS_USUARIO_POR_CLIENTE);
        Request request = new Request();
        request.setMethod(Request.Method.GET)
                .setUrl(URL)
                .addParam("apikey", apiKey)
                .addParam("id_cliente", idClienteCodificado);
        logger.info("URL %s" + URL);
        return HttpCommunication.perform(request, AclUsuario.class);
    }

    /**
     * Signature, shared secret and timestamp come from the caller; nothing is signed here. The
     * path is appended to urlAuthBase with no separator.
     */
    public RespuestaAutenticacion inicializarUsuarioAutenticado(String paisDoc, 
            String tipoDoc, String numeroDocumento, String sign, String sharedSecret, 
            String timestamp, String numeroCedula, String authenticationInvoker) 
            throws APIExceptionClient{

        final String AUTH_SIN_PW_SERVICE = "inicializar-usuario-autenticado";
        return autenticar(AUTH_SIN_PW_SERVICE, paisDoc, tipoDoc, numeroDocumento, 
                sign, sharedSecret, timestamp, numeroCedula, authenticationInvoker);
    }
    
    /**
     * Same parameters as inicializarUsuarioAutenticado. The path ends in a slash and is
     * concatenated to urlAuthBase as is.
     */
    public RespuestaAutenticacion autenticarV2(String paisDoc, String tipoDoc, 
            String numeroDocumento, String sign, String sharedSecret, String timestamp, 
            String numeroCedula, String authenticationInvoker) throws APIExceptionClient {

        final String AUTH_V2_SERVICE = "autenticarbw/v2/";
        return autenticar(AUTH_V2_SERVICE, paisDoc, tipoDoc, numeroDocumento, 
                sign, sharedSecret, timestamp, numeroCedula, authenticationInvoker);
    }
    
    /**
     * Shared by the two signed-login entry points. A null cedula falls back to the login document.
     * timestamp and sharedSecret are sent as received, next to authentication_invoker.
     */
    private RespuestaAutenticacion autenticar(String path, String paisDoc, String tipoDoc, 
            String numeroDocumento, String sign, String sharedSecret, String timestamp, 
            String numeroCedula, String authenticationInvoker) throws APIExceptionClient {

        if(numeroCedula == null) {
            numeroCedula = numeroDocumento;
        }
    
        Request request = new Request();
        request
                .setMethod(Request.Method.POST)
                .setUrl(urlAuthBase + path)
                .addParam("origen_doc", "" + paisDoc)
                .addParam("tipo_doc", "" + tipoDoc)
                .addParam("login_adic", numeroDocumento)
                .addParam("firma", sign)
                .addParam("documento", numeroCedula)
                .addParam("timestamp", "" + timestamp)
                .addParam("sharedSecret", sharedSecret)
                .addParam("apikey", apiKey)
                .addParam("authentication_invoker", authenticationInvoker);

        return HttpCommunication.perform(request, RespuestaAutenticacion.class);
    }


// PRESTAMO - RAA

  public List<Prestamo> obtenerPrestamosRAA(int paisDoc, int tipoDoc, String numDoc) throws APIExceptionClient {
    // Loan list by document with the same path layout as obtenerPrestamos, on the RAA resource.
    logger.info("... en FielcoCBAPIClient::obtenerPrestamos");
    logger.info(String.format("Params: paisDoc %d, tipoDoc %d, numDoc %s", paisDoc, tipoDoc, numDoc));
    String URL = getUrl(PRESTAMO_RAA_SERVICE);
    Request request = new Request();
    request
            .setMethod(Request.Method.GET)
            .setUrl(URL)
            .addPathParam(0, "" + paisDoc)
            .addPathParam(1, "" + tipoDoc)
            .addPathParam(2, numDoc)
            .addParam("apikey", apiKey);
    logger.info("URL %s" + URL);
    return Arrays.asList(HttpCommunication.perform(request, Prestamo[].class));
  }
  
  /**
   * A null monto throws ERR_PARAM_NULL before any request. The encoded loan goes in the path, and
   * operador is sent under the name operacion.
   */
  public Transaccion pagarPrestamoRAA(String encPrestamoId,
                                     BigDecimal monto, 
                                     String telefono,
                                     String operador,
                                     String referencia) throws APIExceptionClient {
    
    if(monto == null) {
      throw new APIExceptionClient(ExceptionCode.ERR_PARAM_NULL, "Monto == null", 
                                    "El monto debe tener un valor.");
    }
    Request request = new Request();
    request.setMethod(Request.Method.POST)
            .setUrl(getUrl(PAGO_PRESTAMO_RAA_SERVICE))
            .addPathParam(0, encPrestamoId)
            .addParam("telefono", telefono)
            .addParam("operacion", operador)
            .addParam("monto", ""+monto)
            .addParam("relacionID", referencia)
            .addParam("apikey", apiKey);
    return HttpCommunication.perform(request, Transaccion.class);
  }

  /**
   * Card reversal by reference. The reference is path parameter 0 and the account, transaction
   * reference and network go as named parameters.
   */
  public ReversoRespuesta reversarPago(String nroCuenta,
                                        String nroReferencia,
                                        String longRefTransaccion,
                                        String redPago) throws APIExceptionClient {
    Request request = new Request();
    request.setMethod(Request.Method.POST)
            .setUrl(getUrl(REVERSAR_PAGO_TC_RAA_SERVICE))
            .addPathParam(0, nroReferencia)
            .addParam("apikey", apiKey)
            .addParam("nroCuenta", nroCuenta)
            .addParam("longRefTransaccion", longRefTransaccion)
            .addParam("redPago", redPago);
    return HttpCommunication.perform(request, ReversoRespuesta.class);
  }

  
  /**
   * Full reversal by reference. The Integer and BigDecimal fields are turned into text by
   * concatenation, so a null becomes the text null.
   */
  public ReversoRespuesta reversarPago(String nroReferencia,
          String descripcion,
          String nroCuenta,
          Integer nroCuota,
          BigDecimal importe,
          Integer codMoneda,
          String tipTransaccion,
          Integer codServicio,
          String codTransaccion,
          String codTraAnular,
          Integer ptoCobranza) throws APIExceptionClient {
    Request request = new Request();
    request.setMethod(Request.Method.POST)
            .setUrl(getUrl(REVERSAR_PAGO_RAA_SERVICE))
            .addPathParam(0, nroReferencia)
            .addParam("descripcion", descripcion)
            .addParam("nroCuenta", nroCuenta)
            .addParam("nroCuota", ""+nroCuota)
            .addParam("importe", ""+importe)
            .addParam("codMoneda", ""+codMoneda)
            .addParam("tipTransaccion", tipTransaccion)
            .addParam("codServicio", ""+codServicio)
            .addParam("codTransaccion", codTransaccion)
            .addParam("codTraAnular", codTraAnular)
            .addParam("ptoCobranza", ""+ptoCobranza)
            .addParam("apikey", apiKey);
    return HttpCommunication.perform(request, ReversoRespuesta.class);
  }
  
  /**
   * The card goes as tid and the amount as text. A null monto throws NullPointerException before
   * the request; relacionID is optional.
   */
  public Transaccion pagarTarjetaCNB(String tarjetaId, BigDecimal monto, 
                                            String relacionId) throws APIExceptionClient {
      
      logger.info("... en FielcoCBAPIClient::pagarTarjetaCNB");
      String montoString = monto.toString();
      String URL = getUrl(PAGAR_TARJETA_CNB);
      Request request = new Request();
      request.setMethod(Request.Method.POST)
              .setUrl(URL)
              .addParam("tid", tarjetaId)
              .addParam("monto", montoString)
              .addParam("apikey", apiKey);
      if(relacionId != null) {
          request.addParam("relacionID", relacionId);
      }
      logger.info("URL %s" + URL);
      return HttpCommunication.perform(request, Transaccion.class);
  }
  
  /**
   * Loans available to a client, looked up by the cel-cliente parameter.
   */
  public List<PrestamoDisponible> getPrestamosDisponibles(String nroCliente) throws APIExceptionClient {
      
      Request request = new Request();
      request.setMethod(Request.Method.GET)
              .setUrl(getUrl(PRESTAMOS_DISPONIBLES))
              .addParam("cel-cliente", nroCliente)
              .addParam("apikey", apiKey);
      return Arrays.asList(HttpCommunication.perform(request, 
                                                            PrestamoDisponible[].class));
      
  }

  /**
   * Loan request. plazo and monto are concatenated to text, so nulls become the text null. The
   * answer is returned only when it exists and reports isOk.
   */
  public DesembolsosRespuesta solicitarPrestamo(String persona,
                                          String celularVendedor,
                                          String codigoReferencia,
                                          BigDecimal monto,
                                          Integer plazo) throws APIExceptionClient {
      Request request = new Request();
      request.setMethod(Request.Method.POST)
              .setUrl(getUrl("solicitud-prestamo/"))
              .addParam("persona", persona)
              .addParam("cel-vendedor", celularVendedor)
              .addParam("cod-referencia", codigoReferencia)
              .addParam("monto", ""+monto)
              .addParam("plazo", ""+plazo)
              .addParam("apikey", apiKey);
      DesembolsosRespuesta respuesta = HttpCommunication.perform(request, DesembolsosRespuesta.class);
      
      // Writes the raw response to standard output, not to the logger.
      if(respuesta!=null) {
        System.out.println("respuesta: "+respuesta.getResp());
      }
      
      if(respuesta!=null && respuesta.isOk()) {
        return respuesta;
      }
      
    // Any other outcome throws COMM_ERR_NO_VALID_RESPONSE. The developer message is the ERROR
    // info, or "null" when that is missing, or "Respuesta == null" when no answer came.
    String msj = respuesta!=null ? ""+respuesta.getInfo("ERROR") : "Respuesta == null";
    throw new APIExceptionClient(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, 
                                    msj, "Error al registrar la solicitud");
      
  }

  /**
   * GET with an already serialized request string, to the resource cotizarWU reaches with POST.
   */
  public CotizacionRespuesta cotizarRemesa(String cotizarRequest) throws APIExceptionClient {
    Request request = new Request();
    String URL = getUrl(WU_COTIZAR_REMESA);
    request
            .setMethod(Request.Method.GET)
            .setUrl(URL)
            .addParam("solicitud", cotizarRequest)
            .addParam("apikey", apiKey);
    logger.info("URL %s" + URL);
    return HttpCommunication.perform(request, CotizacionRespuesta.class);
  }

  /**
   * Search by mtcn and currency, POSTed without a client or account id.
   */
  public BusquedaPagoRespuesta buscarPagoRemesa(String mtcn, String moneda) throws APIExceptionClient {
    Request request = new Request();
    String URL = getUrl(WU_BUSCAR_REMESA);
    request
            .setMethod(Request.Method.POST)
            .setUrl(URL)
            .addParam("mtcn", mtcn)
            .addParam("moneda", moneda)
            .addParam("apikey", apiKey);
    logger.info("URL %s" + URL);
    return HttpCommunication.perform(request, BusquedaPagoRespuesta.class);
  }

  /**
   * Same request as obtenerPaises.
   */
  public List<Pais> getPaises() throws APIExceptionClient {
    Request request = new Request();
    String URL = getUrl(WU_GET_PAISES);
    request
            .setMethod(Request.Method.GET)
            .setUrl(URL)
            .addParam("apikey", apiKey);
    logger.info("URL %s" + URL);
    return Arrays.asList(HttpCommunication.perform(request, Pais[].class));
  }

  /**
   * Same request as obtenerPais, with the ISO code parameter named iso.
   */
  public Pais getPaisInfo(String iso) throws APIExceptionClient {
    Request request = new Request();
    String URL = getUrl(WU_GET_PAIS);
    request
            .setMethod(Request.Method.GET)
            .setUrl(URL)
            .addParam("pais-iso", iso)
            .addParam("apikey", apiKey);
    logger.info("URL %s" + URL);
    return HttpCommunication.perform(request, Pais.class);
  }

  /**
   * Same path as the four-argument transferir, built by concatenation, without relacionID.
   * monto+"" sends a null amount as the text null.
   */
  public Transaccion transferir(String encCuentaOrigen, String encCuentaDestino, BigDecimal monto) throws APIExceptionClient {
    Request request = new Request();
    request.setMethod(Request.Method.POST)
            .setUrl(getUrl(CUENTA_SERVICE + "/" + encCuentaOrigen + "/" + TRANSFERIR_SERVICE))
            .addParam("cuentaDes", encCuentaDestino)
            .addParam("monto", monto+"")
            .addParam("apikey", apiKey);
    return HttpCommunication.perform(request, Transaccion.class);
  }

  /**
   * The amount is sent twice, as monto and as beneficiario-importe. motivo and relacion-id are
   * always added, even when null, unlike transferirSIPAPlbtr.
   */
  public Transaccion transferirSipapLBTR(String encCuentaOrigen, String remitentePais, String remitenteTipoDocumento, 
      String remitenteDocumento, String bancoDestino, String cuentaDestino, String beneficiarioTipoDocumento, 
      String beneficiarioDocumento, String beneficiarioNombre, String beneficiarioCiudad, BigDecimal monto, 
      String moneda, String motivo, String relacionID) throws APIExceptionClient {
    Request request = new Request();
    request.setMethod(Request.Method.POST)
            .setUrl(getUrl(CUENTA_SERVICE + "/" + encCuentaOrigen + "/" + TRANSFERIR_SERVICE_SIPAP_LBTR))
            .addParam("beneficiario-cuenta", cuentaDestino)
            .addParam("monto", monto+"")
            .addParam("remitente-pais", remitentePais)
            .addParam("remitente-tipo-documento", remitenteTipoDocumento)
            .addParam("remitente-documento", remitenteDocumento)
            .addParam("beneficiario-banco", bancoDestino)
            .addParam("beneficiario-tipo-documento", beneficiarioTipoDocumento)
            .addParam("beneficiario-documento", beneficiarioDocumento)
            .addParam("beneficiario-nombre", beneficiarioNombre)
            .addParam("beneficiario-importe", monto+"")
            .addParam("beneficiario-moneda", moneda)
            .addParam("beneficiario-ciudad", beneficiarioCiudad)
            .addParam("motivo", motivo)
            .addParam("relacion-id", relacionID)
            .addParam("apikey", apiKey);
    return HttpCommunication.perform(request, Transaccion.class);
  }

  /**
   * Request status by reference code; this method also declares APIException.
   */
  public ConsultarSolicitudResp consultarSolicitudPrestamo(String codigoReferencia) throws APIException, APIExceptionClient {
    Request request = new Request();
    request.setMethod(Request.Method.GET)
            .setUrl(getUrl("consulta-solicitud/"))
            .addParam("cod-referencia", codigoReferencia)
            .addParam("apikey", apiKey);
    return HttpCommunication.perform(request, ConsultarSolicitudResp.class);
  }

  /**
   * Disbursement by phone, document, vendor phone, PIN and mode. The answer is returned without
   * the isOk check applied in solicitarPrestamo.
   */
  public DesembolsosRespuesta desembolsoPrestamo(String celularCliente, 
                                                String documentoCliente, 
                                                String celularVendedor, 
                                                String pin, String modo) throws APIException, APIExceptionClient {
    Request request = new Request();
    request.setMethod(Request.Method.POST)
            .setUrl(getUrl("desembolsos/"))
            .addParam("cel-cliente", celularCliente)
            .addParam("documento-cliente", documentoCliente)
            .addParam("cel-vendedor", celularVendedor)
            .addParam("pin", pin)
            .addParam("modo", ""+modo)
            .addParam("apikey", apiKey);
    return HttpCommunication.perform(request, DesembolsosRespuesta.class);
  }
}
