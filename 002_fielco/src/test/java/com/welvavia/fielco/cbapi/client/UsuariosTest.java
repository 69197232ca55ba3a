/*
 * Covers sign-in, the password request flow for a client with no user yet, changes to email,
 * phone, password and transaction key, and card-less account operations, all against the server
 * shared by the class. Most calls return a Respuesta whose estado is OK or err; ok and err check
 * that and return dato, which later steps use as a request id, a count or a state. Several flows
 * take two steps: a validate or save call returns an id, and a second call with that id and a
 * credential applies or confirms it. Some calls take the password plain and others its SHA-1, as
 * each test shows.
 */
package com.welvavia.fielco.cbapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvavia.cbapi.bean.Pregunta;
import com.welvavia.cbapi.bean.Respuesta;
import com.welvavia.cbapi.bean.RespuestaLogin;
import com.welvavia.cbapi.bean.auth.InfoCliente;
import com.welvavia.cbapi.bean.cuenta.Cuenta;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import py.com.fielco.authapi.bean.RespuestaAutenticacion;
import py.com.fielco.cbapi.bean.Credencial;
import py.com.fielco.cbapi.util.SHAUtil;

/** Sign-in, password request, user data changes, operations without a card. */
class UsuariosTest extends StandInTest {

    private static String sha1(String s) {
        return SHAUtil.sha1(s);
    }

    private static String ok(Respuesta r) {
        // The failure message is built only on failure, from the error description when there is
        // one.
        assertEquals("OK", r.getEstado(), () -> r.getError() == null ? "" : r.getError().getDescripcion());
        return r.getDato();
    }

    private static void err(Respuesta r, String codigo) {
        // The error state is lowercase err, unlike the OK of success.
        assertEquals("err", r.getEstado());
        assertEquals(codigo, r.getError().getCodigo());
    }

    @Test
    void autenticarConLasCuatroEntradas() throws Exception {
        String idCliente = cliente("1234567").encode();
        // The first form takes the plain password; the server signs the client in and returns its
        // id, name and allowed actions.
        RespuestaAutenticacion r = client.autenticar("600", "1", "1234567", "clave123");
        assertEquals("OK", r.getResultado());
        assertEquals(idCliente, r.getIdCliente());
        assertEquals("ANA BENITEZ", r.getNombre());
        assertEquals("TRANSF", r.getAcciones().get(0).getCodigo());
        // This form takes the password's SHA-1 and must resolve to the same client id.
        assertEquals(idCliente, client.autenticar("600", "1", "1234567", sha1("clave123"), null).getIdCliente());
        String ts = String.valueOf(System.currentTimeMillis());
        // The signature combines the password's SHA-1 with a timestamp in milliseconds;
        // autenticarV2 and inicializarUsuarioAutenticado both accept it.
        String firma = new Credencial().encriptarFirma(sha1("clave123"), ts);
        assertEquals(idCliente, client.autenticarV2("600", "1", "1234567", firma, "s", ts, null, "app").getIdCliente());
        assertEquals(idCliente,
                client.inicializarUsuarioAutenticado("600", "1", "1234567", firma, "s", ts, null, "app").getIdCliente());
    }

    @Test
    void solicitarClaveYPrimerIngreso() throws Exception {
        InfoCliente info = client.obtenerDatosClienteParaSolicitudDeClave(600, 1, "5555555");
        assertEquals("SIN PRODUCTOS", info.getNombre());
        assertEquals("0983333333", info.getCelular());
        client.eliminarErroresClientePorNumDoc(600, 1, "5555555");
        // The name is checked without regard to case, so lowercase words pass while another
        // client's name gives sc01.
        ok(client.validarNombreApellidoSolicitudClave(1, 600, "5555555", Arrays.asList("sin", "productos")));
        err(client.validarNombreApellidoSolicitudClave(1, 600, "5555555", Arrays.asList("ANA", "BENITEZ")), "sc01");
        // More than one address is offered, and the right one is among them.
        List<String> opciones = client.obtenerOpcionesDireccionSolicitudClave(1, 600, "5555555");
        assertTrue(opciones.size() > 1 && opciones.contains("CALLE 1, ENCARNACION"), opciones::toString);
        Boolean[] productos = {false, false, false};
        ok(client.validarInfoClienteSolicitudClave(1, 600, "5555555", "0983333333",
                new SimpleDateFormat("dd/MM/yyyy").parse("01/01/1990"), Arrays.asList("CALLE 1", "ENCARNACION"), productos));
        // A birth date one day off is refused with sc02, though phone and address are correct.
        err(client.validarInfoClienteSolicitudClave(1, 600, "5555555", "0983333333",
                new SimpleDateFormat("dd/MM/yyyy").parse("02/01/1990"), Arrays.asList("CALLE 1", "ENCARNACION"), productos),
                "sc02");
        // The value is 3 before clearing and 1 after, so the errors recorded above count toward
        // it.
        assertEquals("3", ok(client.ejecutarAccionesErrorCodigoSeguridad(600, 1, "5555555")));
        assertEquals("3", ok(client.eliminarErroresClientePorNumDoc(600, 1, "5555555")));
        assertEquals("1", ok(client.ejecutarAccionesErrorCodigoSeguridad(600, 1, "5555555")));

        // The user is stored with the password's SHA-1 but signs in with the plain password.
        ok(client.agregarUsuario(1, 600, "5555555", "nuevo@sp.com.py", sha1("nueva123")));
        assertEquals("SIN PRODUCTOS", client.autenticar("600", "1", "5555555", "nueva123").getNombre());
        Pregunta pregunta = client.obtenerPreguntasPrimerIngreso().get(0);
        RespuestaLogin respuesta = new RespuestaLogin();
        respuesta.setIdPregunta(pregunta.getId());
        respuesta.setRespuesta("FIRULAIS");
        // The first-login answers are saved by password SHA-1 and email, not by client id.
        assertEquals("1", ok(client.guardarRespuestasPreguntasPrimerIngreso(Arrays.asList(respuesta),
                sha1("nueva123"), "nuevo@sp.com.py")));
    }

    @Test
    void cambiarDatosDelUsuario() throws Exception {
        String cli = cliente("7654321").encode();
        String psw = sha1("secreto9");
        // The id returned by the validation is the request that the change call applies, with the
        // same password SHA-1.
        String id = ok(client.validarRegistrarSolicitudCambioCorreo(cli, psw, "carlos@nuevo.com.py"));
        ok(client.cambiarCorreo(id, psw, cli, "carlos@nuevo.com.py"));
        id = ok(client.validarRegistrarSolicitudCambioTelefono(cli, psw, "0985555555"));
        ok(client.cambiarTelefono(id, psw, cli, "0985555555"));
        assertEquals("carlos@nuevo.com.py", client.obtenerDatosUsuario(cli).getCorreo());
        assertEquals("0985555555", client.obtenerDatosUsuario(cli).getTelefono());

        id = ok(client.validarRegistrarSolicitudCambioPassword(cli, psw, sha1("otra9999")));
        ok(client.cambiarPassword(id, psw, cli, sha1("otra9999")));
        // After the change the new plain password signs in.
        assertEquals(cli, client.autenticar("600", "1", "7654321", "otra9999").getIdCliente());

        // Clave tx: the registration hashes the clave itself; the change signs it as given (its SHA-1).
        id = ok(client.validarRegistrarSolicitudCambioClaveTx(cli, "8765", sha1("1111"), false));
        ok(client.cambiarClaveTx(id, sha1("8765"), cli, sha1("1111"), false));
        // After onboarding the stored SHA-1 goes as the signature, with no timestamp.
        ok(client.validarRegistrarSolicitudCambioClaveTx(cli, sha1("1111"), sha1("2222"), true));
    }

    @Test
    void operacionesSinTarjeta() throws Exception {
        String cli = cliente("1234567").encode();
        String cta = cuenta("1234567", "1001-03");
        // Each save returns a request id that confirmar confirms; the result is the service's
        // state after that operation.
        assertEquals("ACTIVA", confirmar(client.guardarOperacionSinTDAsociar(cta, cli)));
        assertEquals("BLOQUEADA", confirmar(client.guardarOperacionSinTDBloquear(cta, cli)));
        assertEquals("ACTIVA", confirmar(client.guardarOperacionSinTDDesbloquear(cta, cli)));
        assertEquals("ACTIVA", confirmar(client.guardarOperacionSinTDGenerarPin(cta, cli)));
        assertEquals("ACTIVA", confirmar(client.guardarOperacionSinTDModifCel(cta, cli, "0987777777")));
        assertEquals("ACTIVA", confirmar(client.guardarOperacionSinTDConsultarEstado(cta, cli)));
        // After cancelling, the account is no longer linked, so blocking it again fails with td01.
        assertEquals("NO_ASOCIADA", confirmar(client.guardarOperacionSinTDCancelarServicio(cta, cli)));
        err(client.guardarOperacionSinTDBloquear(cta, cli), "td01");
        // Registering the Zimple account returns a text ending with the word ZIMPLE and the phone
        // number.
        assertTrue(ok(client.registrarCuentaZimple(cta, "0981111111", cli)).endsWith("ZIMPLE 0981111111"));
    }

    private static String cuenta(String doc, String numero) throws Exception {
        for (Cuenta c : client.obtenerCuentas("600", "1", doc)) {
            if (c.getNumero().equals(numero)) {
                return c.getId().encode();
            }
        }
        // Fails the test with the missing number instead of returning null.
        throw new AssertionError("sin cuenta " + numero);
    }

    /** The stand-in's security code for request N is 1000 + N. */
    private static String confirmar(Respuesta guardada) throws APIExceptionClient {
        int id = Integer.parseInt(ok(guardada));
        // For example, request 7 is confirmed with code 1007.
        return ok(client.confirmarOperacionSinTD(id, String.valueOf(1000 + id)));
    }

    @Test
    void claveIncorrectaNoAutentica() {
        APIExceptionClient e = assertThrows(APIExceptionClient.class,
                () -> client.autenticar("600", "1", "1234567", "clave124"));
        assertEquals(ExceptionCode.AUTH_ERR_WRONG_LOGIN, e.getCode());
    }

    @Test
    void claveActualIncorrectaNoCambiaDatos() throws Exception {
        String cli = cliente("1234567").encode();
        // A wrong current password is refused with faa_300 both when the request is validated and
        // when a valid request is applied.
        err(client.validarRegistrarSolicitudCambioCorreo(cli, sha1("clave124"), "otra@correo.com.py"), "faa_300");
        String id = ok(client.validarRegistrarSolicitudCambioCorreo(cli, sha1("clave123"), "otra@correo.com.py"));
        err(client.cambiarCorreo(id, sha1("clave124"), cli, "otra@correo.com.py"), "faa_300");
        // The failed change leaves the seeded email in place.
        assertEquals("ana@correo.com.py", client.obtenerDatosUsuario(cli).getCorreo());
    }

    @Test
    void codigoDeSeguridadIncorrectoNoConfirma() throws Exception {
        String cli = cliente("7654321").encode();
        String cta = cuenta("7654321", "2002-01");
        int id = Integer.parseInt(ok(client.guardarOperacionSinTDAsociar(cta, cli)));
        // 1001 + id is one off the valid code, so it is refused with wutx001.
        err(client.confirmarOperacionSinTD(id, String.valueOf(1001 + id)), "wutx001");
        // The request is still open after the wrong attempt and accepts the right code.
        assertEquals("ACTIVA", ok(client.confirmarOperacionSinTD(id, String.valueOf(1000 + id))));
    }
}
