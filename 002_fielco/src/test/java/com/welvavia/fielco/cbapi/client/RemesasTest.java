/*
 * Exercises the client's remittance and loan calls against the local server that StandInTest
 * starts once per test class, so all four tests share its seeded clients, accounts and balances.
 * The remittance test runs a fixed path: reference data and a quote, then validate and send twice,
 * then search and pay an incoming transfer, then list the day's transactions. Balances are read
 * before and after each stage and compared with assertMonto, so scale differences such as 105
 * against 105.00 never fail a check. The other tests check the loan request and disbursement, and
 * the ExceptionCode for a wrong confirmation code and for an unoffered loan amount.
 */
package com.welvavia.fielco.cbapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvavia.cbapi.bean.Ciudad;
import com.welvavia.cbapi.bean.cuenta.Cuenta;
import com.welvavia.cbapi.bean.desembolso.DesembolsosRespuesta;
import com.welvavia.cbapi.bean.desembolso.PersonaDesembolso;
import com.welvavia.cbapi.bean.wu.BusquedaPagoRespuesta;
import com.welvavia.cbapi.bean.wu.BusquedaPagoSolicitud;
import com.welvavia.cbapi.bean.wu.CotizacionRespuesta;
import com.welvavia.cbapi.bean.wu.CotizacionSolicitud;
import com.welvavia.cbapi.bean.wu.TransaccionEnvioWU;
import com.welvavia.cbapi.bean.wu.TransaccionPagoWU;
import com.welvavia.cbapi.bean.wu.TransaccionWU;
import com.welvavia.cbapi.bean.wu.ValidarRespuesta;
import com.welvavia.cbapi.bean.wu.ValidarSolicitud;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;
import com.welvavia.fielco.comm.JsonProcessor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class RemesasTest extends StandInTest {

    @Test
    void enviarYCobrarRemesasWU() throws Exception {
        // Both calls list the countries, and the test only requires them to agree in count.
        assertEquals(client.obtenerPaises().size(), client.getPaises().size());
        assertEquals("ESPANA", client.obtenerPais("ES").getNombre());
        assertEquals("ARG", client.getPaisInfo("AR").getA3());
        List<Ciudad> ciudades = client.obtenerCiudades("ES", "MAD");
        assertEquals(1, ciudades.size());
        assertEquals("MADRID", ciudades.get(0).getNombre());
        // The lowercase name still finds the city, so matching on the server ignores case.
        assertEquals("BUENOS AIRES", client.obtenerCiudades("AR", "buenos aires").get(0).getNombre());
        assertFalse(client.obtenerMotivosWU().isEmpty());
        CotizacionSolicitud cs = new CotizacionSolicitud();
        cs.setImporte(new BigDecimal("745000"));
        cs.setMoneda("GS");
        cs.setPaisDestino("AR");
        cs.setMonedaDestino("USD");
        CotizacionRespuesta c = client.cotizarWU(cs);
        assertMonto(new BigDecimal("99.33"), c.getImporteDestino());
        // The quote adds 782250 - 745000 = 37250 GS on top of the amount sent.
        assertMonto(new BigDecimal("782250"), c.getTotal());
        // The same request, serialized to JSON by JsonProcessor, must give the same total through
        // the generic quote call.
        assertEquals(c.getTotal(), client.cotizarRemesa(JsonProcessor.getCotizacionWUJSON(cs)).getTotal());

        String ana = cliente("1234567").encode();
        String cta = cuentaUsd().getId().encode();
        BigDecimal saldo = cuentaUsd().getSaldo();
        // The send has to be validated first; the token in the answer identifies it in enviarWU.
        ValidarRespuesta v = client.validarWU(envio(100), cta, ana);
        assertMonto(new BigDecimal("105.00"), v.getTotal());
        String mtcn = client.enviarWU(v.getToken(), codigoSms(v.getToken())).getMtcn();
        ValidarRespuesta vtx = client.validarWUClaveTx(envio(10), cta, ana);
        assertEquals("ENVIADO", client.enviarWUClaveTx(vtx.getToken(), "4321").getEstado());
        // The 100 USD send costs 105.00, so the 10 USD send by transaction key accounts for the
        // other 10.50 of the 115.50 taken from the account.
        assertMonto(saldo.subtract(new BigDecimal("115.50")), cuentaUsd().getSaldo());

        // buscarPagoRemesa returns a token for the payment, and that token is released before
        // buscarPagoWU looks up the same MTCN with the client and account.
        client.liberarPagoWU(client.buscarPagoRemesa("1234567890", "USD").getToken());
        BusquedaPagoSolicitud bs = new BusquedaPagoSolicitud();
        bs.setMtcn("1234567890");
        bs.setMoneda("USD");
        BusquedaPagoRespuesta b = client.buscarPagoWU(bs, ana, cta);
        assertEquals("JUAN PEREZ", b.getRemitente());
        assertEquals("PAGADA", client.pagarWU(b.getToken()).getEstado());
        // The payment credits 300 USD, so against the starting balance the net change is 300 -
        // 115.50 = 184.50.
        assertMonto(saldo.add(new BigDecimal("184.50")), cuentaUsd().getSaldo());

        // 86400000 ms is 24 hours, so the window covers everything done above: two sends plus one
        // payment give the 3 rows, with the first send listed first.
        List<TransaccionWU> txs = client.obtenerTransaccionesWU(ana, null, new Date(System.currentTimeMillis() - 86400000L), null, null);
        assertEquals(3, txs.size());
        assertTrue(txs.get(0) instanceof TransaccionEnvioWU);
        assertEquals(mtcn, txs.get(0).getMtcn());
        // This call passes no date but filters by type PAGO and state PAGADA, which leaves only
        // the 300 USD payment.
        List<TransaccionWU> pagos = client.obtenerTransaccionesWU(ana, "PAGO", null, null, "PAGADA");
        assertEquals(1, pagos.size());
        assertTrue(pagos.get(0) instanceof TransaccionPagoWU);
        assertMonto(new BigDecimal("300"), pagos.get(0).getImporte());
    }

    @Test
    void solicitarYDesembolsarPrestamo() throws Exception {
        assertEquals(2, client.getPrestamosDisponibles("0981111111").size());
        DesembolsosRespuesta r = client.solicitarPrestamo(persona(), "0991000000", "REF-1", new BigDecimal("5000000"), 12);
        assertEquals("ACEPTADA", r.getInfo("estado"));
        assertEquals("ACEPTADA", client.consultarSolicitudPrestamo("REF-1").getEstado());
        BigDecimal saldo = cuentaGs().getSaldo();
        assertTrue(client.desembolsoPrestamo("0981111111", "1234567", "0991000000", "4321", "CUENTA").isOk());
        assertEquals("DESEMBOLSADA", client.consultarSolicitudPrestamo("REF-1").getEstado());
        assertEquals(1, client.getPrestamosDisponibles("0981111111").size());
        // The disbursement goes to the debitable GS account, which grows by the full 5000000
        // requested.
        assertMonto(saldo.add(new BigDecimal("5000000")), cuentaGs().getSaldo());
    }

    @Test
    void codigoDeConfirmacionIncorrecto() throws Exception {
        String ana = cliente("1234567").encode();
        String cta = cuentaUsd().getId().encode();
        String token = client.validarWU(envio(50), cta, ana).getToken();
        // Picks whichever of 0000 or 1111 differs from the real code, so the code sent is always
        // wrong.
        String malo = codigoSms(token).equals("0000") ? "1111" : "0000";
        APIExceptionClient e = assertThrows(APIExceptionClient.class, () -> client.enviarWU(token, malo));
        assertEquals(ExceptionCode.ERR_WU_TX_KEY, e.getCode());
        String tokenTx = client.validarWUClaveTx(envio(50), cta, ana).getToken();
        e = assertThrows(APIExceptionClient.class, () -> client.enviarWUClaveTx(tokenTx, "9999"));
        assertEquals(ExceptionCode.ERR_WU_TX_KEY, e.getCode());
    }

    @Test
    void prestamoNoOfrecidoSeRechaza() {
        APIExceptionClient e = assertThrows(APIExceptionClient.class,
                () -> client.solicitarPrestamo(persona(), "0991000000", "REF-2", new BigDecimal("7000000"), 12));
        // 7000000 is not an offered amount, and the server's refusal comes back as
        // COMM_ERR_NO_VALID_RESPONSE rather than a loan error.
        assertEquals(ExceptionCode.COMM_ERR_NO_VALID_RESPONSE, e.getCode());
    }

    private static void assertMonto(BigDecimal esperado, BigDecimal real) {
        // compareTo ignores scale, so 105 matches 105.00 where equals would not.
        assertEquals(0, esperado.compareTo(real), esperado + " != " + real);
    }

    /** The stand-in's rule for the code the real service sends by SMS: the token's last 4 digits. */
    private static String codigoSms(String token) {
        // Requires a token of at least 4 characters; a shorter one throws
        // StringIndexOutOfBoundsException.
        return token.substring(token.length() - 4);
    }

    /**
     * Builds a USD send of the given whole amount to a fixed beneficiary in Spain.
     */
    private static ValidarSolicitud envio(int importe) {
        ValidarSolicitud vs = new ValidarSolicitud();
        vs.setBeneficiarioNombre("LUCIA");
        vs.setBeneficiarioApellido("GOMEZ");
        vs.setPaisDestino("ES");
        vs.setImporte(new BigDecimal(importe));
        vs.setMoneda("USD");
        vs.setMotivo("FAM");
        return vs;
    }

    private static String persona() {
        PersonaDesembolso p = new PersonaDesembolso();
        p.setDocumento("1234567");
        p.setNombre("ANA BENITEZ");
        p.setCelular("0981111111");
        // The loan call takes the person as a JSON string, not as the bean.
        return JsonProcessor.getPersonaDesembolsoJson(p);
    }

    private static Cuenta cuentaUsd() throws APIExceptionClient {
        return cuenta("USD");
    }

    private static Cuenta cuentaGs() throws APIExceptionClient {
        return cuenta("GS");
    }

    private static Cuenta cuenta(String moneda) throws APIExceptionClient {
        // Takes the first account of the currency that allows debits for the fixed client
        // 600/1/1234567; get() throws NoSuchElementException if none matches.
        return client.obtenerCuentas("600", "1", "1234567").stream()
                .filter(c -> c.getMoneda().equals(moneda) && c.puedeDebitar()).findFirst().get();
    }
}
