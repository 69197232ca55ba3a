/*
 * Tests HttpCommunication.perform against two local servers. A JDK HttpServer answers each request
 * with the decoded "b" query parameter as its body, with status 200 on path /ok and 400 on any
 * other path. A raw ServerSocket sends one fixed reply and then reports whether the client closed
 * the connection. The HttpServer is started once before all tests and stopped after them. pedir
 * and codigoDe are the shared ways to reach it.
 */
package com.welvavia.fielco.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welvavia.cbapi.bean.Banco;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Error bodies and reply types, against a server that answers each path's name as its body, and
 * the closing of each request's connection.
 */
class HttpCommunicationTest {

    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void arrancar() throws Exception {
        // Port 0 lets the system pick a free port, so base is built from the port actually bound
        // after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // substring(2) drops the leading "b=", so every request to this server must carry
            // exactly the one parameter pedir adds. A request with no query would fail inside the
            // handler, because getRawQuery gives null.
            String cuerpo = java.net.URLDecoder.decode(ex.getRequestURI().getRawQuery().substring(2), StandardCharsets.UTF_8);
            byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
            // Only /ok gets 200, so every other path drives the client's error-body handling with
            // the same echoed body.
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
        // Always asks for Banco[] and returns the code of the APIExceptionClient that the 400
        // reply must raise.
        return assertThrows(APIExceptionClient.class, () -> pedir("/error", cuerpo, Banco[].class)).getCode();
    }

    @Test
    void erroresDelServidorSeMapeanAExceptionCode() {
        // Known codes map to their own ExceptionCode in both body shapes, codigo/mensaje and
        // code/description. An unknown code falls back to INTERNAL_ERROR. Any body lacking an
        // error object with a code gives COMM_ERR_NO_VALID_RESPONSE: no error key, empty, HTML, an
        // array, or error as a plain string.
        assertEquals(ExceptionCode.TRANSFERENCE_ERRCUENTA_DEBITO_SIN_SALDO, codigoDe("{\"error\":{\"codigo\":\"tnsf30\"}}"));
        assertEquals(ExceptionCode.INTERNAL_ERROR, codigoDe("{\"error\":{\"codigo\":\"xyz\",\"mensaje\":\"m\"}}"));
        assertEquals(ExceptionCode.ERR_WU_TX_KEY, codigoDe("{\"error\":{\"code\":\"wutx001\",\"description\":\"d\"}}"));
        assertEquals(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, codigoDe("{\"estado\":\"err\"}"));
        assertEquals(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, codigoDe(""));
        assertEquals(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, codigoDe("<html><body>Error</body></html>"));
        assertEquals(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, codigoDe("[]"));
        assertEquals(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, codigoDe("{\"error\":\"no\"}"));
    }

    /** Answers one connection with the reply; completes true once the client has closed it. */
    static CompletableFuture<Boolean> responder(ServerSocket ss, String respuesta) {
        return CompletableFuture.supplyAsync(() -> {
            try (Socket s = ss.accept()) {
                // One read of up to 8192 bytes takes the request headers; they are not parsed, and
                // the reply is sent regardless of method or path.
                s.getInputStream().read(new byte[8192]);
                s.getOutputStream().write(respuesta.getBytes(StandardCharsets.UTF_8));
                // The timeout makes the drain loop throw, and so complete false, if the client
                // keeps the connection open for more than 3 seconds.
                s.setSoTimeout(3000);
                // read returns -1 only at end of stream, which here means the client closed its
                // side.
                while (s.getInputStream().read() != -1) {
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    @Test
    void cadaPedidoCierraSuConexion() throws Exception {
        // Backlog 1 on loopback; each responder call accepts exactly one connection, so the two
        // requests below are served in turn.
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + ss.getLocalPort();
            // Content-Length 2 with body "[]" should parse to an empty Banco array.
            CompletableFuture<Boolean> cerrada = responder(ss, "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\n[]");
            assertEquals(0, HttpCommunication.perform(new Request().setMethod(Request.Method.GET).setUrl(url), Banco[].class).length);
            // get blocks until the responder finishes; true means perform closed the connection
            // after reading.
            assertTrue(cerrada.get());
            // A reply with no body becomes an APIExceptionClient.
            cerrada = responder(ss, "HTTP/1.1 204 No Content\r\n\r\n");
            assertEquals(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, assertThrows(APIExceptionClient.class, () ->
                    HttpCommunication.perform(new Request().setMethod(Request.Method.POST).setUrl(url), Banco[].class)).getCode());
            // The connection must be closed even though perform ended by throwing.
            assertTrue(cerrada.get());
        }
    }

    @Test
    void respuestaDeTipoNoManejadoFalla() throws Exception {
        // A 200 reply with an array body is parsed into Banco objects, keeping codigo.
        assertEquals("1001", pedir("/ok", "[{\"codigo\":\"1001\"}]", Banco[].class)[0].getCodigo());
        // Even a 200 reply with valid JSON fails when the target type is Integer, with a message
        // starting "tipo no manejado".
        RuntimeException e = assertThrows(RuntimeException.class, () -> pedir("/ok", "{}", Integer.class));
        assertTrue(e.getMessage().startsWith("tipo no manejado"));
    }
}
