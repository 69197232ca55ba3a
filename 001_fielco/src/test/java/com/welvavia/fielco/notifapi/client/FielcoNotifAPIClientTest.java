/*
 * Runs the notification client against a StandIn server started once for the class, and against a
 * raw loopback ServerSocket. The static standIn, url and client are shared by every test: setup
 * starts the server before it builds the URL and the client, and teardown stops the server. The
 * first test checks that mail and SMS replies echo what was sent and that outbox places rise by
 * one per message. The second checks that server rejections surface as APIExceptionClient. The
 * third checks that an HTML error page gives COMM_ERR_NO_VALID_RESPONSE and that each call closes
 * its connection.
 */
package com.welvavia.fielco.notifapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;
import com.welvavia.fielco.comm.HttpCommunicationNotif;
import com.welvavia.fielco.comm.Request;
import com.welvavia.notification.Respuesta;
import com.welvavia.notification.SimpleMail;
import com.welvavia.notification.Sms;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.StandIn;

/** Mail and SMS reach the stand-in's outbox; its answer names the queued message and its place. */
class FielcoNotifAPIClientTest {

    static StandIn standIn;
    static String url;
    static FielcoNotifAPIClient client;

    @BeforeAll
    static void arrancar() throws Exception {
        // Order matters: url and client depend on port(), which is read only after start().
        standIn = new StandIn(0);
        standIn.start();
        url = "http://127.0.0.1:" + standIn.port();
        client = new FielcoNotifAPIClient(url);
    }

    @AfterAll
    static void parar() {
        standIn.stop();
    }

    private static Sms sms(String numero, String mensaje) {
        Sms sms = new Sms();
        sms.setNumero(numero);
        sms.setMensaje(mensaje);
        return sms;
    }

    /** The place in the outbox that the stand-in reports ("... #N ..."). */
    private static int lugar(Respuesta r) {
        // Takes the first '#' that is followed by digits, so a message with "#7 ..." gives 7. A
        // message without one fails the assertion, and the failure shows the text.
        Matcher m = Pattern.compile("#(\\d+)").matcher(r.getMensaje());
        assertTrue(m.find(), r.getMensaje());
        return Integer.parseInt(m.group(1));
    }

    @Test
    void enviarCorreoYSmsLleganALaBandeja() throws Exception {
        SimpleMail mail = new SimpleMail();
        mail.setRemitente("banco@fielco.com.py");
        mail.setDestinatario("ana@correo.com.py");
        mail.setAsunto("Aviso");
        mail.setMensaje("Su extracto esta disponible");
        Respuesta correo = client.enviarCorreo(mail);
        assertEquals("OK", correo.getEstado());
        assertTrue(correo.getMensaje().contains("ana@correo.com.py: Aviso"), correo.getMensaje());

        Respuesta r = client.enviarSms(sms("0981111111", "hola"));
        assertTrue(r.getMensaje().endsWith("0981111111: hola"), r.getMensaje());
        // main sends one SMS to the URL given: the outbox grows by it between two of ours.
        FielcoNotifAPIClient.main(new String[] {url});
        // If the first SMS sits at #5, the one from main takes #6 and "otra" takes #7, which is 5
        // + 2. This holds only if nothing else reaches the outbox in between.
        assertEquals(lugar(r) + 2, lugar(client.enviarSms(sms("0981111111", "otra"))));
    }

    @Test
    void errorDelServidorLanzaExcepcion() {
        // The server rejects a null number, and its developer message is expected to name the
        // missing celular.
        APIExceptionClient e = assertThrows(APIExceptionClient.class, () -> client.enviarSms(sms(null, "sin numero")));
        assertTrue(e.getDeveloperMessage().contains("celular"), e.getDeveloperMessage());
        SimpleMail mail = new SimpleMail();
        mail.setMensaje("sin destinatario");
        assertThrows(APIExceptionClient.class, () -> client.enviarCorreo(mail));
    }

    /** Answers one connection with the reply; completes true once the client has closed it. */
    static CompletableFuture<Boolean> responder(ServerSocket ss, String respuesta) {
        // Runs asynchronously, so the test thread can make the client call while this side waits
        // in accept().
        return CompletableFuture.supplyAsync(() -> {
            try (Socket s = ss.accept()) {
                // A single read of up to 8192 bytes is taken as the whole request, and its content
                // is ignored.
                s.getInputStream().read(new byte[8192]);
                s.getOutputStream().write(respuesta.getBytes(StandardCharsets.UTF_8));
                // The drain below ends only at end of stream, which comes when the client closes.
                // If the connection stays open for 3 seconds, the timeout raises an IOException
                // and the future yields false.
                s.setSoTimeout(3000);
                while (s.getInputStream().read() != -1) {
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    @Test
    void paginaDeErrorYConexionesCerradas() throws Exception {
        // Listens on loopback with port 0, so the system picks a free port, and a backlog of 1.
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String base = "http://127.0.0.1:" + ss.getLocalPort();
            String html = "<html><body>Error</body></html>";
            // Content-Length uses html.length(), which equals the byte count only because the page
            // is ASCII.
            CompletableFuture<Boolean> cerrada = responder(ss, "HTTP/1.1 502 Bad Gateway\r\nContent-Length: " + html.length() + "\r\n\r\n" + html);
            APIExceptionClient e = assertThrows(APIExceptionClient.class, () -> new FielcoNotifAPIClient(base).enviarSms(sms("0981111111", "x")));
            assertEquals(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, e.getCode());
            // Blocks until the responder ends; true means the client closed the connection even
            // though the call failed.
            assertTrue(cerrada.get());
            String ok = "{\"estado\":\"OK\"}";
            // A second responder serves the next connection on the same ServerSocket.
            cerrada = responder(ss, "HTTP/1.1 200 OK\r\nContent-Length: " + ok.length() + "\r\n\r\n" + ok);
            Request get = new Request().setMethod(Request.Method.GET).setUrl(base);
            // Calls the transport directly with a GET and parses the body into Respuesta.
            assertEquals("OK", HttpCommunicationNotif.perform(get, Respuesta.class).getEstado());
            assertTrue(cerrada.get());
        }
    }
}
