/*
 * Sends notification API calls over HTTP with Apache HttpClient and turns the replies into typed
 * objects or exceptions. perform picks doGet or doPost from the request's method. Both append path
 * segments to the URL, attach parameters and headers, execute with a per-call client, and read the
 * whole body as UTF-8 text. Status 200 or 202 hands the body to processJson, which chooses a
 * JsonProcessorNotif parser by the requested class's canonical name. Any other status becomes an
 * APIExceptionClient built by apiExceptionFromError from the error body and the shared
 * errorCodeMsg map, while transport failures map to communication error codes.
 */
package com.welvavia.fielco.comm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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

/**
 * HttpCommunication para transmitir las llamadas a APIs de FielcoNotif a traves
 * de HTTP.
 */
public class HttpCommunicationNotif {

    private static final Logger logger = LogManager.getLogger(HttpCommunicationNotif.class);

    /**
     * Maps an error body's 'codigo' value to an ExceptionCode; it is built once at class load by
     * createMap, which leaves it empty, so every lookup in apiExceptionFromError misses and the
     * INTERNAL_ERROR fallback is used.
     */
    private final static Map<String, ExceptionCode> errorCodeMsg = createMap();

    /**
     * Metodo que retorna la instancia a la clase respuesta esperada.
     * 
     * @param responseType
     *            clase a la que se debe castear la respuesta.
     */
    @SuppressWarnings("unchecked")
    public static <T> T perform(Request request, Class<T> responseType) throws APIExceptionClient {
	// GET and POST are dispatched here; the request's getters are unpacked into the positional
	// arguments of doGet or doPost, and responseType decides which parser processJson uses.
	switch (request.getMethod()) {
	case GET:
	    return doGet(request.getUrl(), request.getHeaders(), request.getParams(), request.getPathParams(),
		    responseType);
	case POST:
	    return doPost(request.getUrl(), request.getHeaders(), request.getParams(), request.getPathParams(),
		    request.getRequestBody(), responseType);
	// TO DO: put it, delete it, etc.
	default:
	    return null;
	}
    }

    /**
     * Realiza la peticion a traves del metodo GET.
     */
    @SuppressWarnings("unchecked")
    public static <T> T doGet(String url, Map<String, String> headers, Map<String, String> params,
	    SortedMap<Integer, String> pathParams, Class<T> responseType) throws APIExceptionClient {
	// A new client is built on every call and closed when it ends, so no connection state is shared
	// between requests.
	CloseableHttpClient client = HttpClientBuilder.create().build();

	try (client) {
	    logger.info(url);
	    // pathParams is a SortedMap, so segments are appended in ascending key order with a slash
	    // before each: {2=x, 1=y} on base u gives u/y/x. The segment values are not encoded.
	    if (pathParams != null) {
		logger.info("-- path params --");
		Iterator<Integer> keys = pathParams.keySet().iterator();
		while (keys.hasNext()) {
		    Integer key = keys.next();
		    url += "/" + pathParams.get(key);
		}
		logger.info(" -- ------ --");
	    }
	    logger.info(url);

	    // A non-null map always adds '?', even when it is empty. The counter i puts '&' only
	    // between pairs: {a=1, b=2} gives ?a=1&b=2. A null value is concatenated as the text null,
	    // giving a=null.
	    if (params != null) {
		logger.info(" -- params --");
		// Values are form-encoded (UTF-8) as in doPost; keys go as they are.
		String queryString = "?";
		Iterator<?> keys = params.keySet().iterator();
		int i = 0;
		while (keys.hasNext()) {
		    Object key = keys.next();

		    logger.info(key + " :: " + params.get(key));
		    queryString += key + "=" + (params.get(key) == null ? null : URLEncoder.encode(params.get(key), "UTF-8"));
		    ++i;
		    if (i < params.size()) {
			queryString = queryString + "&";
		    }
		}
		url += queryString;
		logger.info(" -- ------ --");
	    }

	    logger.info(url);
	    HttpGet httpget = new HttpGet(url);
	    // Armamos y agregamos las cabeceras de requerimiento al objeto
	    if ((headers != null) && (headers.size() > 0)) {
		// setHeader replaces any earlier header of the same name, so each map entry yields exactly
		// one header.
		Iterator<String> headerNames = headers.keySet().iterator();
		while (headerNames.hasNext()) {
		    String name = headerNames.next();
		    httpget.setHeader(name, headers.get(name));
		}
	    }

	    // Ejecuto
	    HttpResponse response = client.execute(httpget);

	    // Obtengo los datos de respuesta
	    logger.info(response.getStatusLine().toString());
	    String rs = "";

	    // The body is read before the status check so that the error path can parse it as well.
	    HttpEntity entity = response.getEntity();
	    if (entity != null) {
		rs = inputStreamToString(entity.getContent());
	    }

	    // Only 200 and 202 count as success; any other code, 201 and 204 included, goes to
	    // apiExceptionFromError with the body read above.
	    if ((response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
		    && (response.getStatusLine().getStatusCode() != HttpStatus.SC_ACCEPTED)) {
		throw apiExceptionFromError(rs);
	    }

	    // Hay entidad y fue procesada correctamente
	    // Procesar respuesta: Parsear el json
	    return processJson(responseType.getCanonicalName(), rs);
	} catch (ClientProtocolException e) {
	    // ClientProtocolException extends IOException, so this catch must come before the
	    // IOException one; each logs the cause and maps it to its own ExceptionCode, with the
	    // cause's message as detail. A RuntimeException from processJson is not caught here,
	    // though try-with-resources still closes the client.
	    logger.error("", e);
	    throw new APIExceptionClient(ExceptionCode.COMM_ERR_CLIENT_PROTOCOL, e.getMessage(),
		    ExceptionCode.COMM_ERR_CLIENT_PROTOCOL.getUserMessage());
	} catch (IOException e) {
	    logger.error("", e);
	    throw new APIExceptionClient(ExceptionCode.COMM_ERR_IO_EXCEPTION, e.getMessage(),
		    ExceptionCode.COMM_ERR_IO_EXCEPTION.getUserMessage());
	}

    }

    /**
     * Follows the same flow as doGet, but params travel in a UTF-8 form-encoded body instead of
     * the query string, and requestBody, when non-empty, is serialized to JSON with Gson.
     */
    protected static <T> T doPost(String url, Map<String, String> headers, Map<String, String> params,
	    SortedMap<Integer, String> pathParams, Map<String, Object> requestBody, Class<T> responseType)
	    throws APIExceptionClient {
	CloseableHttpClient client = HttpClientBuilder.create().build();

	try (client) {
	    logger.info(url);
	    System.out.println(url);
	    // Path Param
	    if (pathParams != null) {
		logger.info("-- path params --");
		Iterator<Integer> keys = pathParams.keySet().iterator();
		while (keys.hasNext()) {
		    Integer key = keys.next();
		    url += "/" + pathParams.get(key);
		}
		logger.info(url);
		logger.info(" -- ------ --");
	    }

	    HttpPost httppost = new HttpPost(url);

	    // Params
	    if (params != null) {
		// Pairs are added in the map's key order; each value is form URL-encoded when the entity
		// is built below.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext();) {
		    String key = iterator.next();
		    logger.info(String.format("%s = %s ", key, params.get(key)));
		    nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		}

		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	    }

	    // Armamos y agregamos las nuevas cabeceras al objeto
	    if ((headers != null) && (headers.size() > 0)) {
		Iterator<String> headerNames = headers.keySet().iterator();
		while (headerNames.hasNext()) {
		    String name = headerNames.next();
		    httppost.setHeader(name, headers.get(name));
		}
	    }

	    // RequestBody: asume JSON
	    if ((requestBody != null) && (requestBody.size() > 0)) {
		// This block runs after params and headers, so when params and a non-empty requestBody are
		// both given, the JSON entity replaces the form entity, and this Content-type overrides
		// one taken from the headers map.
		httppost.setHeader("Content-type", "application/json; charset=UTF-8");
		String jsonInString = new Gson().toJson(requestBody);
		httppost.setEntity(new StringEntity(jsonInString, ContentType.APPLICATION_JSON));
	    }

	    // Ejecuto
	    HttpResponse response = client.execute(httppost);

	    // Obtengo los datos de respuesta
	    logger.info(response.getStatusLine().toString());
	    HttpEntity entity = response.getEntity();
	    // As in doGet, a response with no entity (such as a 204) leaves rs empty.
	    String rs = entity == null ? "" : inputStreamToString(entity.getContent());
	    logger.debug(rs);

	    if ((response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
		    && (response.getStatusLine().getStatusCode() != HttpStatus.SC_ACCEPTED)) {
		throw apiExceptionFromError(rs);
	    }
	    // Procesar respuesta: Parsear el json
	    return processJson(responseType.getCanonicalName(), rs);
	} catch (ClientProtocolException e) {
	    logger.error("", e);
	    throw new APIExceptionClient(ExceptionCode.COMM_ERR_CLIENT_PROTOCOL, e.getMessage(),
		    ExceptionCode.COMM_ERR_CLIENT_PROTOCOL.getUserMessage());
	} catch (IOException e) {
	    logger.error("", e);
	    throw new APIExceptionClient(ExceptionCode.COMM_ERR_IO_EXCEPTION, e.getMessage(),
		    ExceptionCode.COMM_ERR_IO_EXCEPTION.getUserMessage());
	}

    }

    /**
     * Lee todo el contenido del stream y lo devuelve como texto UTF-8.
     */
    private static String inputStreamToString(InputStream in) throws IOException {
	// The whole body is buffered in memory and decoded as UTF-8, regardless of any charset the
	// response declares; an empty stream yields an empty string.
	byte[] data = IOUtils.toByteArray(in);
	return new String(data, "utf-8");
    }

    /**
     * metodo que parsea el JSON y devuelve el Dato deseado.
     */
    @SuppressWarnings("unchecked")
    private static <T> T processJson(String type, String data) {

	// Dispatch compares canonical names, which use dots for nested classes, so the nested
	// CodigoRespuesta matches its dotted name. A class not listed here ends in an unchecked
	// RuntimeException carrying the raw body, not an APIExceptionClient.
	if (type.equals("com.welvavia.notification.Respuesta")) {
	    return (T) JsonProcessorNotif.getRespuesta(data);
	}

	if (type.equals("com.welvavia.cbapi.bean.transferencias.RespuestaTransferencia.CodigoRespuesta")) {
	    return (T) JsonProcessorNotif.getCodigoRespuesta(data);
	}

	if (type.equals("com.welvavia.cbapi.bean.cuenta.Transaccion")) {
	    return (T) JsonProcessorNotif.getTransaccion(data);
	}

	throw new RuntimeException("tipo no manejado:  " + type + "\ndata: " + data);
    }

    /**
     * Expects a body shaped {"error": {"codigo": ..., "mensaje": ...}}; each missing level returns
     * COMM_ERR_NO_VALID_RESPONSE with a detail naming the step that failed. The exception is
     * returned, and the caller throws it.
     */
    private static APIExceptionClient apiExceptionFromError(String jsonErrorString) {
	logger.error(jsonErrorString);
	String errorMsg;

	JsonParser parser = new JsonParser();
	// A body that is not valid JSON, or not a JSON object (an empty body parses as JSON null),
	// returns here.
	JsonElement parsed;
	try {
	    parsed = parser.parse(jsonErrorString);
	} catch (JsonParseException e) {
	    parsed = null;
	}
	if (parsed == null || !parsed.isJsonObject())
	    return new APIExceptionClient(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE,
		    "Se obtuvo null al ejecutar parser.parse(jsonErrorString)",
		    ExceptionCode.COMM_ERR_NO_VALID_RESPONSE.getUserMessage());

	JsonObject o = parsed.getAsJsonObject();

	if (o == null)
	    return new APIExceptionClient(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE,
		    "Se obtuvo null al ejecutar parser.parse(jsonErrorString).getAsJsonObject()",
		    ExceptionCode.COMM_ERR_NO_VALID_RESPONSE.getUserMessage());
	// The instanceof check keeps a missing 'error' key, or a non-object value such as a string, on
	// the null path instead of letting getAsJsonObject throw.
	JsonObject error = o.get("error") instanceof JsonObject ? o.getAsJsonObject("error") : null;

	if (error == null)
	    return new APIExceptionClient(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE,
		    "Se obtuvo null al intentar obtener un JsonObject etiquetado 'error'",
		    ExceptionCode.COMM_ERR_NO_VALID_RESPONSE.getUserMessage());

	String errorCode = null;
	errorMsg = "sin informacion";
	ExceptionCode errorDesc = null;

	// Either field may be absent: without codigo the code falls back to INTERNAL_ERROR, and
	// without mensaje the detail stays 'sin informacion'. For example, {"error":{"mensaje":"x"}}
	// yields INTERNAL_ERROR with detail x and INTERNAL_ERROR's user message.
	if (error.get("codigo") != null) {
	    errorCode = error.get("codigo").getAsString();
	    if (errorCode != null) {
		errorDesc = errorCodeMsg.get(errorCode);
	    }
	}
	if (error.get("mensaje") != null) {
	    errorMsg = error.get("mensaje").getAsString();
	}

	if (errorDesc == null) {
	    errorDesc = ExceptionCode.INTERNAL_ERROR;
	}

	String userMsg = errorDesc.getUserMessage();
	return new APIExceptionClient(errorDesc, errorMsg, userMsg);
    }

    /**
     * Returns a mutable HashMap with no entries.
     */
    private static Map<String, ExceptionCode> createMap() {
	Map<String, ExceptionCode> errorMap = new HashMap<String, ExceptionCode>();

	return errorMap;

    }

}
