package com.welvavia.fielco.notifapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.notification.Respuesta;
import com.welvavia.notification.SimpleMail;
import com.welvavia.notification.Sms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.StandIn;

/** Job 1: mail and SMS reach the stand-in's outbox; its answer names the queued message and its place. */
class FielcoNotifAPIClientTest {

    static StandIn standIn;
    static String url;
    static FielcoNotifAPIClient client;

    @BeforeAll
    static void arrancar() throws Exception {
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
        assertEquals(lugar(r) + 2, lugar(client.enviarSms(sms("0981111111", "otra"))));
    }

    @Test
    void errorDelServidorLanzaExcepcion() {
        APIExceptionClient e = assertThrows(APIExceptionClient.class, () -> client.enviarSms(sms(null, "sin numero")));
        assertTrue(e.getDeveloperMessage().contains("celular"), e.getDeveloperMessage());
        SimpleMail mail = new SimpleMail();
        mail.setMensaje("sin destinatario");
        assertThrows(APIExceptionClient.class, () -> client.enviarCorreo(mail));
    }
}
