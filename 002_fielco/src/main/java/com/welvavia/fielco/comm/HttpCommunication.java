/*
 * Sends GET and POST requests to a REST backend with Apache HttpClient and turns each reply into a
 * typed bean or an APIExceptionClient. perform picks doGet or doPost from the request's method.
 * Both build the URL by appending ordered path segments, add headers, run the request on a client
 * built for that call, and read the whole body as UTF-8 text. A 200 or 202 reply is decoded by
 * Jackson when the target is a primitive class, otherwise by processJson, which picks a
 * JsonProcessor method by the target's canonical name. Any other status hands the body to
 * apiExceptionFromError, which maps the backend's error code through the static errorCodeMsg table
 * to an ExceptionCode.
 */
package com.welvavia.fielco.comm;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.welvavia.cbapi.bean.Banco;
import com.welvavia.cbapi.bean.Ciudad;
import com.welvavia.cbapi.bean.Departamento;
import com.welvavia.cbapi.bean.EstadoTransaccion;
import com.welvavia.cbapi.bean.Motivo;
import com.welvavia.cbapi.bean.OrigenDocumento;
import com.welvavia.cbapi.bean.Pais;
import com.welvavia.cbapi.bean.Pregunta;
import com.welvavia.cbapi.bean.TipoDocumento;
import com.welvavia.cbapi.bean.ahp.AHP;
import com.welvavia.cbapi.bean.ahp.PlanPago;
import com.welvavia.cbapi.bean.ahp.ResultadoSimulador;
import com.welvavia.cbapi.bean.cda.CDA;
import com.welvavia.cbapi.bean.cotizacion.Cotizacion;
import com.welvavia.cbapi.bean.cuenta.Cuenta;
import com.welvavia.cbapi.bean.cuenta.Resultados;
import com.welvavia.cbapi.bean.desembolso.PrestamoDisponible;
import com.welvavia.cbapi.bean.prestamo.Prestamo;
import com.welvavia.cbapi.bean.tarjeta.Tarjeta;
import com.welvavia.cbapi.bean.transaccion.Autorizador;
import com.welvavia.cbapi.bean.transferencias.AbstractTransaccionPendiente;
import com.welvavia.cbapi.bean.transferencias.TransaccionPendiente;
import com.welvavia.cbapi.bean.transferencias.sipap.TransaccionPendienteSipap;
import com.welvavia.cbapi.bean.wu.TransaccionWU;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import py.com.fielco.cbapi.bean.FielcoClienteID;

/**
 * Has only static members and no per-instance state; the logger and the code table are shared by
 * every call, while each request builds its own client and ObjectMapper.
 */
public class HttpCommunication {
    private static final Logger logger = LogManager.getLogger(HttpCommunication.class);
    /**
     * Built once by createMap when the class loads, and only read afterwards, in
     * apiExceptionFromError; a backend code that is not a key here ends as
     * ExceptionCode.INTERNAL_ERROR.
     */
    private static final Map<String, ExceptionCode> errorCodeMsg = createMap();

    /**
     * Passes the request's parts through unchanged to the matching method; the request body is
     * read only on the POST branch, so a GET never sends one.
     */
    public static <T> T perform(Request request, Class<T> responseType) throws APIExceptionClient {
        switch (request.getMethod()) {
            case GET:
                return doGet(request.getUrl(), request.getHeaders(), request.getParams(), request.getPathParams(), responseType);
            case POST:
                return doPost(request.getUrl(), request.getHeaders(), request.getParams(), request.getPathParams(), request.getRequestBody(), responseType);
        }
        // Reached for any method other than GET or POST, so the caller gets null instead of an
        // exception and must check for it.
        return null;
    }

    public static <T> T doGet(String url, Map<String, String> headers, Map<String, String> params, SortedMap<Integer, String> pathParams, Class<T> responseType) throws APIExceptionClient {

        final ObjectMapper mapper = new ObjectMapper();
        // Each call builds its own default client, so no connection or setting carries over from
        // one request to the next.
        CloseableHttpClient client = HttpClientBuilder.create().build();

        try (client) {
            logger.info(url);
            if (pathParams != null) {
                logger.info("-- path params --");
                // A SortedMap iterates in ascending key order, so the integer keys fix segment
                // order whatever the insertion order; segment values are appended without
                // encoding, and a null value becomes the text null.
                for (Integer key : pathParams.keySet()) {
                    url = url + "/" + pathParams.get(key);
                }
                logger.info(" -- ------ --");
            }
            logger.info(url);
            if (params != null) {
                logger.info(" -- params --");
                // Values are form-encoded (UTF-8) as in doPost; keys go as they are. The counter adds "&"
                // between pairs but not after the last one, so {a=1, b=2} gives "?a=1&b=2". An
                // empty non-null map leaves a bare "?" on the URL. Order follows the map's
                // iteration order.
                String queryString = "?";
                int i = 0;
                for (Object obj : params.keySet()) {

                    logger.info(obj + " :: " + params.get(obj));
                    // A null value skips URLEncoder and the concatenation writes the literal text
                    // null, so {a=null} yields ?a=null.
                    queryString += obj + "=" + (params.get(obj) == null ? null : URLEncoder.encode(params.get(obj), "UTF-8"));
                    i++;
                    if (i < params.size()) {
                        queryString += "&";
                    }
                }
                url = url + queryString;
                logger.info(" -- ------ --");
            }
            logger.info(url);

            HttpGet httpget = new HttpGet(url);

            // Each entry becomes one header through setHeader; a null or empty map adds none.
            if (headers != null && headers.size() > 0) {
                for (String name : headers.keySet()) {
                    httpget.setHeader(name, headers.get(name));
                }
            }

            HttpResponse response = client.execute(httpget);//EXECUTE REQUEST
            logger.info(response.getStatusLine().toString());
            // Starts empty so that a reply without an entity still reaches the status check and
            // the error parser with a non-null string.
            String rs = "";
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // The body is read here, inside the try, while the client is still open; the
                // entity streams from the client's connection, which is released when the client
                // closes.
                rs = inputStreamToString(entity.getContent());
            }
            //STATUS 200 OK, 202 Aceptado
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK || response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED) {
                // Only 200 and 202 count as success; any other code, including 201 or 204, goes to
                // apiExceptionFromError with whatever body arrived. isPrimitive holds only for
                // classes such as int.class, which Jackson reads straight from the text; boxed
                // types like Integer.class and String.class are not primitive and go to
                // processJson.
                if (responseType.isPrimitive()) {
                    return mapper.readValue(rs, responseType);
                } else {
                    // getCanonicalName writes arrays as Foo[] and nested classes with a dot, the
                    // form every key in processJson uses; for Prestamo[].class it gives
                    // com.welvavia.cbapi.bean.prestamo.Prestamo[], where getName would give the
                    // bracket-and-semicolon array form.
                    return processJson(responseType.getCanonicalName(), rs);
                }
            } else {
                //LANZAR EXCEPCION - ERROR
                throw apiExceptionFromError(rs);
            }

        } catch (ClientProtocolException e) {
            // Every failure, whether transport, protocol or body read, is rethrown as
            // APIExceptionClient, so callers only handle that type. The client built above is
            // closed on every path, with its connections.
            logger.error("", e);
            // ClientProtocolException extends IOException, so this catch has to stay ahead of the
            // IOException one; in the other order it would be unreachable and the class would not
            // compile.
            throw new APIExceptionClient(ExceptionCode.COMM_ERR_CLIENT_PROTOCOL, e.getMessage(), ExceptionCode.COMM_ERR_CLIENT_PROTOCOL.getUserMessage());
        } catch (IOException e) {
            logger.error("", e);
            // Jackson's parse errors from the primitive branch and UnsupportedEncodingException
            // from URLEncoder both extend IOException, so they are reported here as
            // COMM_ERR_IO_EXCEPTION.
            throw new APIExceptionClient(ExceptionCode.COMM_ERR_IO_EXCEPTION, e.getMessage(), ExceptionCode.COMM_ERR_IO_EXCEPTION.getUserMessage());
        }
    }

    /**
     * Builds the URL from path segments as doGet does, but with no query string: params travel as
     * a UTF-8 form body and requestBody as JSON. It is protected, so other code reaches it through
     * perform, from subclasses or from the same package.
     */
    protected static <T> T doPost(String url, Map<String, String> headers, Map<String, String> params, SortedMap<Integer, String> pathParams, Map<String, Object> requestBody, Class<T> responseType) throws APIExceptionClient {

        final ObjectMapper mapper = new ObjectMapper();
        CloseableHttpClient client = HttpClientBuilder.create().build();

        try (client) {
            logger.info(url);
            System.out.println(url);
            if (pathParams != null) {
                logger.info("-- path params --");

                for (Integer key : pathParams.keySet()) {
                    url = url + "/" + pathParams.get(key);
                }

                logger.info(url);
                logger.info(" -- ------ --");

            }
            // The URI is fixed when the HttpPost is created, so all path segments must already be
            // appended; entity and headers are set on it afterwards.
            HttpPost httppost = new HttpPost(url);

            if (params != null) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                for (String key : params.keySet()) {
                    logger.info(String.format("%s = %s ", key, params.get(key)));
                    nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
                }
                // UrlEncodedFormEntity carries its own content type, form-urlencoded with UTF-8,
                // so no header is set for the form case.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            }

            if (headers != null && headers.size() > 0) {
                for (String name : headers.keySet()) {
                    httppost.setHeader(name, headers.get(name));
                }
            }

            // A null or empty requestBody leaves the form entity, if any, in place; an empty map
            // sends no JSON at all, not {}.
            if (requestBody != null && requestBody.size() > 0) {
                httppost.setHeader("Content-type", "application/json; charset=UTF-8");
                String jsonInString = mapper.writeValueAsString(requestBody);
                // setEntity replaces the form entity set above, so when both params and a
                // non-empty requestBody are given only the JSON is sent. The Content-type header
                // set just before is applied after the caller's headers, so it overrides one of
                // the same name.
                httppost.setEntity(new StringEntity(jsonInString, ContentType.APPLICATION_JSON));
            }

            HttpResponse response = client.execute(httppost);//EJECUTAR SOLICITUD
            logger.info(response.getStatusLine().toString());
            HttpEntity entity = response.getEntity();

            // As in doGet, a response with no entity (such as a 204) leaves rs empty.
            String rs = entity == null ? "" : inputStreamToString(entity.getContent());
            // The body may include account or client data, so it is logged at debug level only.
            logger.debug(rs);
            //STATUS 200 OK, 202 Aceptado
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK || response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED) {
                if (responseType.isPrimitive()) {
                    return mapper.readValue(rs, responseType);
                } else {
                    return processJson(responseType.getCanonicalName(), rs);
                }
            } else {
                //LANZAR EXCEPCION - ERROR
                throw apiExceptionFromError(rs);
            }
        } catch (ClientProtocolException e) {
            logger.error("", e);
            throw new APIExceptionClient(ExceptionCode.COMM_ERR_CLIENT_PROTOCOL, e.getMessage(), ExceptionCode.COMM_ERR_CLIENT_PROTOCOL.getUserMessage());
        } catch (IOException e) {
            logger.error("", e);
            throw new APIExceptionClient(ExceptionCode.COMM_ERR_IO_EXCEPTION, e.getMessage(), ExceptionCode.COMM_ERR_IO_EXCEPTION.getUserMessage());
        }
    }

    /**
     * Reads the stream to its end into memory and decodes it as UTF-8 whatever charset the
     * response declares; success and error bodies both pass through here.
     */
    private static String inputStreamToString(InputStream in) throws IOException {
        byte[] data = IOUtils.toByteArray(in);
        return new String(data, "utf-8");
    }

    /**
     * Maps a canonical type name to the JsonProcessor method that builds that bean from the body
     * text. Names are compared exactly, so renaming or moving a bean class makes its branch stop
     * matching. Array branches get a List and copy it into an array of exactly that element type,
     * which the caller's Class<T> requires. The casts to T are unchecked and rely on each method
     * returning the type its branch names. A new response type needs its own branch keyed by its
     * canonical name.
     */
    private static <T> T processJson(String type, String data) {

        if (type.equals("com.welvavia.cbapi.bean.prestamo.Prestamo[]")) {
            List<Prestamo> prestamos = JsonProcessor.getPrestamos(data);
            // toArray with a sized array returns a real Prestamo[], not Object[], so the value
            // matches the caller's array type; a plain toArray() would make the caller's cast
            // fail.
            return (T) prestamos.toArray(new Prestamo[prestamos.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.prestamo.Prestamo")) {
            return (T) JsonProcessor.getPrestamo(data);
        } else if (type.equals("com.welvavia.cbapi.bean.prestamo.ExtractoPrestamo")) {
            return (T) JsonProcessor.getExtractoPrestamo(data);
        } else if (type.equals("com.welvavia.cbapi.bean.tarjeta.Tarjeta[]")) {
            List<Tarjeta> tarjetas = JsonProcessor.getTarjetas(data);
            return (T) tarjetas.toArray(new Tarjeta[tarjetas.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.tarjeta.ExtractoTarjeta")) {
            return (T) JsonProcessor.extractoTarjeta(data);
        } else if (type.equals("com.welvavia.cbapi.bean.cuenta.Transaccion")) {
            return (T) JsonProcessor.getTransaccion(data);
        } else if (type.equals("com.welvavia.cbapi.bean.cuenta.Cuenta")) {
            return (T) JsonProcessor.getCuenta(data);
        } else if (type.equals("com.welvavia.cbapi.bean.cuenta.Cuenta[]")) {
            List<Cuenta> cuentas = JsonProcessor.getCuentas(data);
            return (T) cuentas.toArray(new Cuenta[cuentas.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.cuenta.ExtractoCuenta")) {
            return (T) JsonProcessor.getExtractoCuenta(data);
        } else if (type.equals("py.com.fielco.authapi.bean.RespuestaAutenticacion")) {
            return (T) JsonProcessor.autenticar(data);
        } else if (type.equals("py.com.fielco.cbapi.bean.FielcoCliente")) {
            return (T) JsonProcessor.getClientePorNroDocumento(data);
        } else if (type.equals("com.welvavia.cbapi.bean.cda.CDA[]")) {
            List<CDA> cdas = JsonProcessor.getCDAs(data);
            return (T) cdas.toArray(new CDA[cdas.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.cda.CDA")) {
            return (T) JsonProcessor.getCda(data);
        } else if (type.equals("com.welvavia.cbapi.bean.cda.ExtractoCDA")) {
            return (T) JsonProcessor.getExtractoCDA(data);
        } else if (type.equals("com.welvavia.cbapi.bean.Banco[]")) {
            List<Banco> bancos = JsonProcessor.getBancos(data);
            return (T) bancos.toArray(new Banco[bancos.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.cotizacion.Cotizacion[]")) {
            List<Cotizacion> cotizaciones = JsonProcessor.getCotizaciones(data);
            return (T) cotizaciones.toArray(new Cotizacion[cotizaciones.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.cotizacion.Cotizacion")) {
            return (T) JsonProcessor.getCotizacion(data);
        } else if (type.equals("com.welvavia.cbapi.bean.Departamento[]")) {
            List<Departamento> departamentos = JsonProcessor.getDepartamentos(data);
            return (T) departamentos.toArray(new Departamento[departamentos.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.Departamento")) {
            return (T) JsonProcessor.getDepartamento(data);
        } else if (type.equals("java.lang.String[]")) {
            List<String> listaString = JsonProcessor.getListaString(data);
            return (T) listaString.toArray(new String[listaString.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.TipoDocumento[]")) {
            List<TipoDocumento> tiposDocumento = JsonProcessor.getTiposDocumento(data);
            return (T) tiposDocumento.toArray(new TipoDocumento[tiposDocumento.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.OrigenDocumento[]")) {
            List<OrigenDocumento> listaOrigenDocumento = JsonProcessor.getOrigenesDocumento(data);
            return (T) listaOrigenDocumento.toArray(new OrigenDocumento[listaOrigenDocumento.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.transferencias.RespuestaTransferencia.CodigoRespuesta")) {
            // CodigoRespuesta is nested in RespuestaTransferencia, so its canonical name joins the
            // two with a dot, where getName would use a dollar sign.
            return (T) JsonProcessor.getCodigoRespuesta(data);
        } else if (type.equals("py.com.fielco.cbapi.bean.FielcoClienteID[]")) {
            List<FielcoClienteID> listaFielcoClienteID = JsonProcessor.getListaFielcoClienteID(data);
            return (T) listaFielcoClienteID.toArray(new FielcoClienteID[listaFielcoClienteID.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.transferencias.AbstractTransaccionPendiente[]")) {
            List<AbstractTransaccionPendiente> listaTx = JsonProcessor.getLstAbstractTransaccionPendiente(data);
            return (T) listaTx.toArray(new AbstractTransaccionPendiente[listaTx.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.transferencias.sipap.TransaccionPendienteSipap[]")) {
            List<TransaccionPendienteSipap> listaTx = JsonProcessor.getLstTransaccionPendienteSipap(data);
            return (T) listaTx.toArray(new TransaccionPendienteSipap[listaTx.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.transferencias.sipap.TransaccionPendienteSipap")) {
            return (T) JsonProcessor.getTransaccionPendienteSipap(data);
        } else if (type.equals("com.welvavia.cbapi.bean.transferencias.TransaccionPendiente[]")) {
            List<TransaccionPendiente> listaTx = JsonProcessor.getLstTransaccionPendiente(data);
            return (T) listaTx.toArray(new TransaccionPendiente[listaTx.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.transferencias.TransaccionPendiente")) {
            return (T) JsonProcessor.getTransaccionPendiente(data);
        } else if (type.equals("com.welvavia.cbapi.bean.transaccion.Autorizador[]")) {
            List<Autorizador> lista = JsonProcessor.getListaAutorizadores(data);
            return (T) lista.toArray(new Autorizador[lista.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.transaccion.Autorizador")) {
            return (T) JsonProcessor.getAutorizador(data);
        } else if (type.equals("com.welvavia.cbapi.bean.transferencias.RespuestaTransaccionPendiente")) {
            return (T) JsonProcessor.getRespuestaTransaccionPendiente(data);
        } else if (type.equals("com.welvavia.cbapi.bean.transferencias.RespuestaTransaccion")) {
            return (T) JsonProcessor.getRespuestaTransaccion(data);
        } else if (type.equals("com.welvavia.cbapi.bean.Pais[]")) {
            List<Pais> paises = JsonProcessor.getPaises(data);
            return (T) paises.toArray(new Pais[paises.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.Pais")) {
            return (T) JsonProcessor.getPais(data);
        } else if (type.equals("com.welvavia.cbapi.bean.Ciudad[]")) {
            List<Ciudad> ciudades = JsonProcessor.getCiudades(data);
            return (T) ciudades.toArray(new Ciudad[ciudades.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.Motivo[]")) {
            List<Motivo> motivos = JsonProcessor.getMotivos(data);
            return (T) motivos.toArray(new Motivo[motivos.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.wu.CotizacionRespuesta")) {
            return (T) JsonProcessor.getCotizacionRespuesta(data);
        } else if (type.equals("com.welvavia.cbapi.bean.wu.ValidarRespuesta")) {
            return (T) JsonProcessor.getValidacionRespuesta(data);
        } else if (type.equals("com.welvavia.cbapi.bean.wu.EnvioRespuesta")) {
            return (T) JsonProcessor.getEnvioWURespuesta(data);
        } else if (type.equals("com.welvavia.cbapi.bean.wu.BusquedaPagoRespuesta")) {
            return (T) JsonProcessor.getBusquedaPagoRespuesta(data);
        } else if (type.equals("com.welvavia.cbapi.bean.wu.PagoRespuesta")) {
            return (T) JsonProcessor.getRespuestaPago(data);
        } else if (type.equals("com.welvavia.cbapi.bean.wu.TransaccionWU[]")) {
            List<TransaccionWU> transacciones = JsonProcessor.getTransaccionesWU(data);
            return (T) transacciones.toArray(new TransaccionWU[transacciones.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.ContenedorCategorias")) {
            return (T) JsonProcessor.getContenedorCategorias(data);
        } else if (type.equals("com.welvavia.cbapi.bean.cuenta.Resultados[]")) {
            List<Resultados> lista = JsonProcessor.getLstResultados(data);
            return (T) lista.toArray(new Resultados[lista.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.CategoriasPorTipos")) {
            return (T) JsonProcessor.getCategoriasPorTipos(data);
        } else if (type.equals("com.welvavia.cbapi.bean.Respuesta")) {
            return (T) JsonProcessor.getRespuesta(data);
        } else if (type.equals("java.math.BigDecimal")) {
            // BigDecimal is not a primitive class, so numeric replies of this type reach this
            // branch and not Jackson in the callers.
            return (T) JsonProcessor.getBigDecimal(data);
        } else if (type.equals("com.welvavia.cbapi.bean.auth.InfoCliente")) {
            return (T) JsonProcessor.getInfoCliente(data);
        } else if (type.equals("com.welvavia.cbapi.bean.ahp.ResultadoSimulador[]")) {
            List<ResultadoSimulador> lista = JsonProcessor.getListResultadoSimulador(data);
            return (T) lista.toArray(new ResultadoSimulador[lista.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.ahp.PlanPago[]")) {
            List<PlanPago> lista = JsonProcessor.getListPlanPagoSimulador(data);
            return (T) lista.toArray(new PlanPago[lista.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.ahp.ParametroSimulador")) {
            return (T) JsonProcessor.getParametroSimulador(data);
        } else if (type.equals("com.welvavia.cbapi.bean.ahp.AHP[]")) {
            List<AHP> lista = JsonProcessor.convertJsonToAHP(data);
            return (T) lista.toArray(new AHP[lista.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.ahp.ExtractoAHP")) {
            return (T) JsonProcessor.convertJsonToExtractoAHP(data);
        } else if (type.equals("com.welvavia.cbapi.bean.Pregunta[]")) {
            List<Pregunta> lista = JsonProcessor.getListaPreguntasPrimerIngreso(data);
            return (T) lista.toArray(new Pregunta[lista.size()]);
        } else if (type.equals("com.welvavia.cbapi.bean.CaracteresValidosSipap")) {
            return (T) JsonProcessor.getCaracteresValidosSipap(data);
        } else if (type.equals("py.com.welvavia.acl.dao.dominio.AclUsuario")) {
            return (T) JsonProcessor.getAclUsuario(data);
        }else if (type.equals("com.welvavia.cbapi.bean.desembolso.PersonaDesembolso")) {
            return (T) JsonProcessor.getPersonaDesembolso(data);
        }else if (type.equals("com.welvavia.cbapi.bean.desembolso.DesembolsosRespuesta")) {
            return (T) JsonProcessor.getDesembolsoRespuesta(data);
        } else if (type.equals("com.welvavia.cbapi.bean.desembolso.ConsultarSolicitudResp")) {
            return (T) JsonProcessor.getConsultaSolicitudRespuesta(data);
        } else if (type.equals("com.welvavia.cbapi.bean.reversa.ReversoRespuesta")) {
            return (T) JsonProcessor.getReversoRespuesta(data);
        } else if (type.equals("com.welvavia.cbapi.bean.EstadoTransaccion")) {
            // This type is parsed directly with a new Gson instead of through a JsonProcessor
            // method.
            return (T) new Gson().fromJson(data, EstadoTransaccion.class);
        } else if (type.equals("com.welvavia.cbapi.bean.desembolso.PrestamoDisponible[]")) {
            List<PrestamoDisponible> lista = JsonProcessor.getPrestamosDisponibles(data);
            return (T) lista.toArray(new PrestamoDisponible[lista.size()]);
        } else {
            // Any name without a branch, such as java.lang.String or java.lang.Integer, throws an
            // unchecked RuntimeException whose message holds the type and the full body; it is not
            // an IOException, so the callers' catches pass it on unwrapped.
            throw new RuntimeException("tipo no manejado:  " + type + "\n" + "data: " + data);
        }
    }

    /**
     * Builds, but does not throw, the exception for a non-success reply; the callers throw it. The
     * expected shape is an object whose error member holds a code under codigo or code and a text
     * under mensaje or description. Each step that fails to find this shape returns
     * COMM_ERR_NO_VALID_RESPONSE with a message naming that step.
     */
    private static APIExceptionClient apiExceptionFromError(String jsonErrorString) {
        // The whole error body is logged at error level, while doPost logs success bodies only at
        // debug.
        logger.error(jsonErrorString);

        JsonParser parser = new JsonParser();
        // A body that is not valid JSON, or not a JSON object (an empty body parses as JSON
        // null), takes the COMM_ERR_NO_VALID_RESPONSE branch at the end.
        JsonElement parsed;
        try {
            parsed = parser.parse(jsonErrorString);
        } catch (JsonParseException e) {
            parsed = null;
        }
        if (parsed != null && parsed.isJsonObject()) {
            JsonObject o = parsed.getAsJsonObject();
            if (o != null) {
                // An "error" member that is missing or is not an object takes the else branch.
                JsonObject error = o.get("error") instanceof JsonObject ? o.getAsJsonObject("error") : null;
                if (error != null) {
                    // Defaults: with no code the lookup stays null and becomes INTERNAL_ERROR
                    // below; with no message the text is sin informacion.
                    String errorCode = null;
                    String errorMsg = "sin informacion";
                    ExceptionCode errorDesc = null;
                    if (error.get("codigo") != null) {
                        errorCode = error.get("codigo").getAsString();
                        if (errorCode != null) {
                            errorDesc = errorCodeMsg.get(errorCode);
                        }
                    }
                    // code is read after codigo and overwrites both the code and its lookup, so it
                    // wins when both exist. Example: codigo faa_300 with code a404 gives
                    // ERROR_CLIENTE_NO_ENCONTRADO, and codigo faa_300 with an unmapped code gives
                    // INTERNAL_ERROR, since the null lookup replaces the earlier match.
                    if (error.get("code") != null) {
                        errorCode = error.get("code").getAsString();
                        if (errorCode != null) {
                            errorDesc = errorCodeMsg.get(errorCode);
                        }
                    }
                    // mensaje takes precedence; description is read only when mensaje is absent.
                    if (error.get("mensaje") != null) {
                        errorMsg = error.get("mensaje").getAsString();
                    } else if (error.get("description") != null) {
                        errorMsg = error.get("description").getAsString();
                    }
                    // An unmapped or missing code still yields an exception:
                    // {"error":{"codigo":"zz","mensaje":"x"}} gives INTERNAL_ERROR with x as the
                    // technical message. The user-facing text always comes from the ExceptionCode,
                    // never from the body.
                    if (errorDesc == null) {
                        errorDesc = ExceptionCode.INTERNAL_ERROR;
                    }
                    String userMsg = errorDesc.getUserMessage();
                    return (new APIExceptionClient(errorDesc, errorMsg, userMsg));
                } else {
                    return new APIExceptionClient(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, "Se obtuvo null al intentar obtener un JsonObject etiquetado 'error'", ExceptionCode.COMM_ERR_NO_VALID_RESPONSE.getUserMessage());
                }
            } else {
                return new APIExceptionClient(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, "Se obtuvo null al ejecutar parser.parse(jsonErrorString).getAsJsonObject()", ExceptionCode.COMM_ERR_NO_VALID_RESPONSE.getUserMessage());
            }
        } else {
            return new APIExceptionClient(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, "Se obtuvo null al ejecutar parser.parse(jsonErrorString)", ExceptionCode.COMM_ERR_NO_VALID_RESPONSE.getUserMessage());
        }
    }

    /**
     * Builds the table from backend error codes to ExceptionCode values. Lookups are exact and
     * case-sensitive HashMap gets, and several codes share one value, such as faa_300 and faa_330
     * for a wrong login. A later put with an existing key would replace the earlier value, so each
     * code should appear once.
     */
    private static Map<String, ExceptionCode> createMap() {
        Map<String, ExceptionCode> errorMap = new HashMap<String, ExceptionCode>();
        errorMap.put("faa_100", ExceptionCode.AUTH_ERR_INESPERADO);
        errorMap.put("faa_200", ExceptionCode.AUTH_ERR_INESPERADO);
        errorMap.put("faa_300", ExceptionCode.AUTH_ERR_WRONG_LOGIN);
        errorMap.put("faa_310", ExceptionCode.AUTH_ERR_BLOCKED_USER);
        errorMap.put("faa_320", ExceptionCode.AUTH_ERR_NOTFOUND_USER);
        errorMap.put("faa_330", ExceptionCode.AUTH_ERR_WRONG_LOGIN);
        errorMap.put("faa_340", ExceptionCode.AUTH_ERR_WRONG_DOC_ORIGIN);
        errorMap.put("faa_350", ExceptionCode.AUTH_ERR_WRONG_DOC_TYPE);
        errorMap.put("faa_360", ExceptionCode.AUTH_ERR_BLOCKED_CLIENT);
        errorMap.put("faa_370", ExceptionCode.AUTH_ERR_WRONG_ADDITIONAL_LOGIN);
        errorMap.put("faa_400", ExceptionCode.AUTH_ERR_FIRST_ACCESS);
        errorMap.put("faa_500", ExceptionCode.AUTH_ERR_UNKNOWN_LOCATION);
        errorMap.put("faa_700", ExceptionCode.AUTH_ERR_NO_SESSION);

        //Transferencias
        errorMap.put("tnsf00", ExceptionCode.TRANSFERENCE_ERR_USR_NOTITULAR_CUENTA);
        // Keys match whole strings only, so tnsf10 and tnsf100 are separate entries and neither
        // matches the other as a prefix.
        errorMap.put("tnsf10", ExceptionCode.TRANSFERENCE_ERR_MONEDA_NO_ENCONTRADA);
        errorMap.put("tnsf20", ExceptionCode.TRANSFERENCE_ERR_MAX_IMPORTE_NO_DEFINIDO);
        errorMap.put("tnsf30", ExceptionCode.TRANSFERENCE_ERRCUENTA_DEBITO_SIN_SALDO);
        errorMap.put("tnsf40", ExceptionCode.TRANSFERENCE_ERR_MAX_NUM_TRANSF_ALCANZADO);
        errorMap.put("tnsf50", ExceptionCode.TRANSFERENCE_ERR_IMPORTE_POR_DIA_EXCEDIDO);
        errorMap.put("tnsf60", ExceptionCode.TRANSFERENCE_ERR_TITULARIDAD_CONJUNTA_NO_PERMITIDA);
        errorMap.put("tnsf70", ExceptionCode.TRANSFERENCE_ERR_CUENTA_NOPERMITE_DEBITO);
        errorMap.put("tnsf80", ExceptionCode.TRANSFERENCE_ERR_CONVERTIR_JSON_OBJETO);
        errorMap.put("tnsf90", ExceptionCode.TRANSFERENCE_ERR_USUARIO_SIN_PERMISO_TRANSFERENCIA);
        errorMap.put("tnsf100", ExceptionCode.TRANSFERENCE_ERR_DECODE_ID);
        errorMap.put("tnsf110", ExceptionCode.TRANSFERENCE_ERR_ENCODE_ID);
        errorMap.put("tnsf120", ExceptionCode.TRANSFERENCE_ERR_BASE_DE_DATOS);
        errorMap.put("tnsf130", ExceptionCode.TRANSFERENCE_ERR_FIELCO_CONTEXT);

        //Western Union
        errorMap.put("wutx001", ExceptionCode.ERR_WU_TX_KEY);

        // a404 and a002 both map to client not found, so callers see one ExceptionCode for either
        // backend code.
        errorMap.put("a404", ExceptionCode.ERROR_CLIENTE_NO_ENCONTRADO);
        errorMap.put("a002", ExceptionCode.ERROR_CLIENTE_NO_ENCONTRADO);

        return (errorMap);
    }
}
