package com.welvavia.fielco.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welvavia.cbapi.bean.Banco;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Error bodies and reply types, against a server that answers each path's name as its body.
 */
class HttpCommunicationTest {

    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void arrancar() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String cuerpo = java.net.URLDecoder.decode(ex.getRequestURI().getRawQuery().substring(2), StandardCharsets.UTF_8);
            byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 400, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void parar() {
        server.stop(0);
    }

    private static <T> T pedir(String path, String cuerpo, Class<T> tipo) throws APIExceptionClient {
        Request request = new Request().setMethod(Request.Method.GET).setUrl(base + path)
                .addParam("b", cuerpo);
        return HttpCommunication.perform(request, tipo);
    }

    private static ExceptionCode codigoDe(String cuerpo) {
        return assertThrows(APIExceptionClient.class, () -> pedir("/error", cuerpo, Banco[].class)).getCode();
    }

    @Test
    void erroresDelServidorSeMapeanAExceptionCode() {
        assertEquals(ExceptionCode.TRANSFERENCE_ERRCUENTA_DEBITO_SIN_SALDO, codigoDe("{\"error\":{\"codigo\":\"tnsf30\"}}"));
        assertEquals(ExceptionCode.INTERNAL_ERROR, codigoDe("{\"error\":{\"codigo\":\"xyz\",\"mensaje\":\"m\"}}"));
        assertEquals(ExceptionCode.ERR_WU_TX_KEY, codigoDe("{\"error\":{\"code\":\"wutx001\",\"description\":\"d\"}}"));
        assertEquals(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, codigoDe("{\"estado\":\"err\"}"));
    }

    @Test
    void respuestaDeTipoNoManejadoFalla() throws Exception {
        assertEquals("1001", pedir("/ok", "[{\"codigo\":\"1001\"}]", Banco[].class)[0].getCodigo());
        RuntimeException e = assertThrows(RuntimeException.class, () -> pedir("/ok", "{}", Integer.class));
        assertTrue(e.getMessage().startsWith("tipo no manejado"));
    }
}
