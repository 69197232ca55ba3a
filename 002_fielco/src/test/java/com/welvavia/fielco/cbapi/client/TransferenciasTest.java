/*
 * Drives the client's transfer calls against the server shared by the class: own-account
 * transfers, third-party transfers that wait for authorization, SIPAP ACH and LBTR transfers
 * including one that needs a second signer, and the error codes for a foreign account, a low
 * balance and bad beneficiary data. Helpers look up a client's account by number and fetch it
 * again on every call, so each balance read reflects the server at that moment. Balance checks
 * take a value before an action and use suma to require before + delta == after. Pending
 * transactions are found again by id through pendiente, which reloads the list each time.
 */
package com.welvavia.fielco.cbapi.client;

import static com.welvavia.cbapi.bean.transferencias.EstadoTransaccionPendiente.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvavia.cbapi.bean.Banco;
import com.welvavia.cbapi.bean.Producto.Moneda;
import com.welvavia.cbapi.bean.cuenta.Cuenta;
import com.welvavia.cbapi.bean.cuenta.Transaccion;
import com.welvavia.cbapi.bean.transaccion.Autorizador;
import com.welvavia.cbapi.bean.transferencias.AbstractTransaccionPendiente;
import com.welvavia.cbapi.bean.transferencias.TransaccionPendiente;
import com.welvavia.cbapi.bean.transferencias.sipap.BeneficiarioSipap;
import com.welvavia.cbapi.bean.transferencias.sipap.TransaccionPendienteSipap;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;
import com.welvavia.fielco.comm.JsonProcessor;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import py.com.fielco.authapi.bean.Accion;
import py.com.fielco.cbapi.bean.FielcoClienteID;

class TransferenciasTest extends StandInTest {

    /**
     * Document numbers of the two seeded clients, both with origin 600 and type 1.
     */
    static final String ANA = "1234567", CARLOS = "7654321";
    /**
     * A one-action permission list with TRANSF, passed to the validation calls that take
     * permissions.
     */
    static final List<Accion> PERMISOS = Collections.singletonList(accion("TRANSF"));

    static Accion accion(String codigo) {
        Accion a = new Accion();
        a.setCodigo(codigo);
        return a;
    }

    static Cuenta cuenta(String doc, String numero) throws APIExceptionClient {
        // The account is fetched again on each call, so the caller never holds a stale balance;
        // get() throws if the number is not one of the client's accounts.
        return client.obtenerCuentas(cliente(doc)).stream().filter(c -> c.getNumero().equals(numero)).findFirst().get();
    }

    static String cta(String doc, String numero) throws Exception {
        return cuenta(doc, numero).getId().encode();
    }

    static BigDecimal saldo(String doc, String numero) throws Exception {
        return cuenta(doc, numero).getSaldo();
    }

    static String cli(String doc) throws Exception {
        return cliente(doc).encode();
    }

    static AbstractTransaccionPendiente pendiente(String doc, int id) throws Exception {
        // Reloads the client's pending list and returns the entry with that id, so its state
        // reflects the latest authorize, reject or cancel.
        return client.obtenerTransferenciasPendientes(cli(doc)).stream().filter(t -> t.getId() == id).findFirst().get();
    }

    static BeneficiarioSipap benef(String nombre, BigDecimal importe, Moneda moneda) {
        BeneficiarioSipap b = new BeneficiarioSipap();
        b.setNombre(nombre);
        // Every beneficiary gets the same credit account, 99-1.
        b.setCuenta("99-1");
        b.setImporte(importe);
        b.setMoneda(moneda);
        return b;
    }

    static void falla(ExceptionCode code, Executable ex) {
        // Runs the call and requires it to throw APIExceptionClient with exactly this code.
        assertEquals(code, assertThrows(APIExceptionClient.class, ex).getCode());
    }

    static void suma(BigDecimal antes, String delta, BigDecimal despues) {
        // Passes when antes + delta equals despues by value, e.g. 10000 + "-1500" against 8500;
        // the delta is a string so tests write it inline.
        assertEquals(0, antes.add(new BigDecimal(delta)).compareTo(despues), antes + " + " + delta + " != " + despues);
    }

    static void igual(String esperado, BigDecimal real) {
        // Compares a value with a decimal string by adding it to zero, so 2000 equals 2000.00.
        suma(BigDecimal.ZERO, esperado, real);
    }

    @Test
    void transferirEntreCuentasPropiasMueveSaldos() throws Exception {
        String gs = cta(ANA, "1001-01"), plazo = cta(ANA, "1001-03");
        BigDecimal deGs = saldo(ANA, "1001-01"), dePlazo = saldo(ANA, "1001-03");
        BigDecimal hoy = client.obtenerImpTotTransferDiaActualMoneda(cli(ANA), Moneda.GS);
        assertEquals("OK", client.validarTransferenciasCtasPropias(cli(ANA), new BigDecimal(1000), gs, plazo, PERMISOS).getCodigo());
        Transaccion tx = client.transferir(gs, plazo, "1000", null);
        igual("1000", tx.getMonto());
        client.transferir(gs, plazo, new BigDecimal(500));
        // The first transfer's reference must appear among the movements of the credited account.
        assertTrue(client.obtenerExtractoCuenta(cuenta(ANA, "1001-03").getId(), null, null).getMovimientos().stream()
                .anyMatch(m -> m.getReferencia().equals(tx.getReferencia())));
        // Both transfers together move 1000 + 500 = 1500 from one account to the other.
        suma(deGs, "-1500", saldo(ANA, "1001-01"));
        suma(dePlazo, "1500", saldo(ANA, "1001-03"));
        suma(hoy, "1500", client.obtenerImpTotTransferDiaActualMoneda(cli(ANA), Moneda.GS));
    }

    @Test
    void transferenciaATercerosEsperaAlFirmante() throws Exception {
        String ana = cta(ANA, "1001-01"), carlos = cta(CARLOS, "2002-01");
        BigDecimal deCarlos = saldo(CARLOS, "2002-01");
        // A third-party transfer is only validated here, and it stays pending under the returned
        // id until it is authorized.
        int id = client.validarTransferenciaTerceros(cli(ANA), new BigDecimal(20000), ana, carlos, PERMISOS, 600, 1, CARLOS)
                .getTransaccion().getId();
        assertEquals(PENDIENTE, pendiente(ANA, id).getEstado());
        assertEquals(ana, pendiente(ANA, id).getCuentaDebito().encode());
        TransaccionPendiente listada = assertInstanceOf(TransaccionPendiente.class, pendiente(ANA, id));
        assertEquals(carlos, listada.getCuentaCredito().encode());
        assertEquals(CARLOS, ((FielcoClienteID) listada.getBeneficiario()).getNroDocumento());
        // The reference the authorization returns begins with TRF, and only after that does
        // CARLOS's balance grow by 20000.
        assertEquals("TRF", client.autorizarTransferenciaTerceros(cli(ANA), id).getReferencia().substring(0, 3));
        suma(deCarlos, "20000", saldo(CARLOS, "2002-01"));
        assertEquals(AUTORIZADA, pendiente(ANA, id).getEstado());

        // Validation also works with null permissions.
        int rechazada = client.validarTransferenciaTerceros(cli(ANA), BigDecimal.TEN, ana, carlos, null, 600, 1, CARLOS)
                .getTransaccion().getId();
        assertTrue(client.actualizarEstadoAutorizador(RECHAZADA, cli(ANA), rechazada));
        assertEquals(RECHAZADA, pendiente(ANA, rechazada).getEstado());
        assertFalse(client.cancelarTransferenciaTerceros(cli(ANA), rechazada));
        int cancelada = client.validarTransferenciaTerceros(cli(ANA), BigDecimal.TEN, ana, carlos, null, 600, 1, CARLOS)
                .getTransaccion().getId();
        assertTrue(client.cancelarTransferenciaTerceros(cli(ANA), cancelada));
        assertEquals(CANCELADA, pendiente(ANA, cancelada).getEstado());
    }

    @Test
    void transferenciasSipap() throws Exception {
        // The test depends on the bank list order: the second entry is the one used below.
        Banco banco = client.obtenerBancos().get(1);
        assertEquals("BANCO DEL SUR", banco.getNombre());
        assertTrue(client.obtenerConceptosTransferencia().contains("SALARIOS"));
        assertTrue(client.obtenerCaracteresValidosSipap().getCaracteres().contains("XYZ"));
        Cuenta cuenta = cuenta(ANA, "1001-01");
        String gs = cuenta.getId().encode();
        List<BeneficiarioSipap> dos = List.of(benef("LUIS", new BigDecimal(1000), Moneda.GS), benef("EVA", new BigDecimal(2000), Moneda.GS));
        Transaccion ach = client.transferirSIPAPach(gs, 600, ANA, 1, banco.getCodigo(), "SALARIOS", dos, null);
        Transaccion lbtr = client.transferirSIPAPlbtr(gs, 600, ANA, 1, banco.getCodigo(), null, dos.get(0), "R1");
        client.transferirSipapLBTR(gs, "600", "1", ANA, banco.getCodigo(), "99-1", "1", "3333333", "EVA", "ASUNCION",
                new BigDecimal(700), "GS", "PAGO A PROVEEDORES", null);
        suma(cuenta.getSaldo(), "-4700", saldo(ANA, "1001-01"));
        assertEquals(ach.getReferencia(), client.obtenerEstadoTransaccion(ach.getReferencia()).getReferencia());
        // The LBTR transfer's state is ENVIADA when queried.
        assertEquals("ENVIADA", client.obtenerEstadoTransaccion(lbtr.getReferencia()).getEstado());

        String usd = cta(ANA, "1001-02"); // joint with CARLOS: both sign
        BigDecimal deUsd = saldo(ANA, "1001-02");
        // From the joint account the SIPAP transfer is only validated and comes back as a pending
        // SIPAP transaction, keeping concept and beneficiaries.
        TransaccionPendienteSipap validada = assertInstanceOf(TransaccionPendienteSipap.class,
                client.validarTransferenciasSipap(cli(ANA), new BigDecimal(30), usd, PERMISOS, List.of(benef("LUIS",
                new BigDecimal(30), Moneda.USD)), "SALARIOS", TransaccionPendienteSipap.Modalidad.ACH).getTransaccion());
        assertEquals("SALARIOS", validada.getConcepto());
        assertEquals("LUIS", validada.getBeneficiarios().get(0).getNombre());
        int id = validada.getId();
        List<Autorizador> firmantes = client.obtenerAutorizadoresTransfSipap(id);
        // The second signer in the list is CARLOS, still pending before he signs.
        assertEquals(CARLOS, ((FielcoClienteID) firmantes.get(1).getCliente().getId()).getNroDocumento());
        assertEquals(PENDIENTE, firmantes.get(1).getEstado());
        // Parses a signer straight from JSON to check that the client id inside it is read back as
        // a FielcoClienteID.
        Autorizador uno = JsonProcessor.getAutorizador("{\"cliente\":{\"id\":{\"origenDocumento\":600,\"tipoDocumento\":1,"
                + "\"nroDocumento\":\"" + CARLOS + "\"},\"nombre\":\"CARLOS\"},\"estado\":\"PENDIENTE\"}");
        assertEquals(CARLOS, ((FielcoClienteID) uno.getCliente().getId()).getNroDocumento());
        // CARLOS's authorization completes the transfer; only then is the 30 USD debited and his
        // signer entry AUTORIZADA.
        igual("30", client.autorizarTransferenciaSipap(cli(CARLOS), id).getTransaccion().getMonto());
        assertEquals(AUTORIZADA, client.obtenerAutorizadoresTransfSipap(id).get(1).getEstado());
        suma(deUsd, "-30", saldo(ANA, "1001-02"));

        // Only debit account, bank, modality and beneficiaries are set; no amount is set here.
        TransaccionPendienteSipap nueva = new TransaccionPendienteSipap();
        nueva.setCuentaDebito(cuenta.getId());
        nueva.setBanco(banco.getCodigo());
        nueva.setModalidad(TransaccionPendienteSipap.Modalidad.LBTR);
        // subList(1, 2) keeps only EVA, the 2000 beneficiary.
        nueva.setBeneficiarios(dos.subList(1, 2));
        assertTrue(client.insertarTransferenciaSipap(nueva, cli(ANA)));
        List<AbstractTransaccionPendiente> todas = client.obtenerTransferenciasPendientes(cli(ANA));
        // The inserted transfer is expected to be the last one in the pending list.
        TransaccionPendienteSipap insertada = assertInstanceOf(TransaccionPendienteSipap.class, todas.get(todas.size() - 1));
        assertEquals(TransaccionPendienteSipap.Modalidad.LBTR, insertada.getModalidad());
        assertEquals("EVA", insertada.getBeneficiarios().get(0).getNombre());
        // The stored amount is 2000 although none was set on nueva, so it comes from EVA's amount.
        igual("2000", insertada.getImporte());
        assertTrue(client.cancelarTransferenciaSipap(cli(ANA), insertada.getId()));
        assertEquals(CANCELADA, pendiente(ANA, insertada.getId()).getEstado());
    }

    @Test
    void cuentaAjenaNoEsDelTitular() throws Exception {
        String ana = cta(ANA, "1001-01"), carlos = cta(CARLOS, "2002-01");
        ExceptionCode code = ExceptionCode.TRANSFERENCE_ERR_USR_NOTITULAR_CUENTA;
        // CARLOS may not debit ANA's account, neither as an own transfer nor as a third-party one.
        falla(code, () -> client.validarTransferenciasCtasPropias(cli(CARLOS), BigDecimal.ONE, ana, carlos, null));
        falla(code, () -> client.validarTransferenciaTerceros(cli(CARLOS), BigDecimal.ONE, ana, carlos, null, 600, 1, ANA));
        int id = client.validarTransferenciaTerceros(cli(ANA), BigDecimal.ONE, ana, carlos, null, 600, 1, CARLOS)
                .getTransaccion().getId();
        // Only the owner of the debit account may authorize; CARLOS gets the same code for ANA's
        // pending transfer.
        falla(code, () -> client.autorizarTransferenciaTerceros(cli(CARLOS), id));
    }

    @Test
    void saldoInsuficiente() throws Exception {
        String carlos = cta(CARLOS, "2002-02"), ana = cta(ANA, "1001-02");
        BigDecimal antes = saldo(CARLOS, "2002-02");
        ExceptionCode code = ExceptionCode.TRANSFERENCE_ERRCUENTA_DEBITO_SIN_SALDO;
        // Asks for one unit more than the balance, which both the direct transfer and the
        // validation must refuse.
        falla(code, () -> client.transferir(carlos, ana, antes.add(BigDecimal.ONE)));
        falla(code, () -> client.validarTransferenciaTerceros(cli(CARLOS), antes.add(BigDecimal.ONE), carlos, ana, null, 600, 1, ANA));
        // The refused attempts leave the balance exactly as it was.
        assertEquals(0, antes.compareTo(saldo(CARLOS, "2002-02")));
    }

    @Test
    void sipapSinBeneficiarios() {
        ExceptionCode code = ExceptionCode.TRANSFERENCE_ERR_EMPTY_BENEF_LIST;
        // The beneficiary check fails the same way for an empty list and for null.
        falla(code, () -> client.transferirSIPAPach("CTA_x", 600, ANA, 1, "1002", null, Collections.emptyList(), null));
        falla(code, () -> client.transferirSIPAPach("CTA_x", 600, ANA, 1, "1002", null, null, null));
        falla(code, () -> client.transferirSIPAPlbtr("CTA_x", 600, ANA, 1, "1002", null, null, null));
    }

    @Test
    void sipapLbtrSinImporteOMoneda() {
        // The LBTR beneficiary needs an amount and a currency; each missing one has its own code.
        falla(ExceptionCode.TRANSFERENCE_ERR_NOTVALID_AMOUNT,
                () -> client.transferirSIPAPlbtr("CTA_x", 600, ANA, 1, "1002", null, benef("LUIS", null, Moneda.GS), null));
        falla(ExceptionCode.TRANSFERENCE_ERR_NOTVALID_CURRENCY,
                () -> client.transferirSIPAPlbtr("CTA_x", 600, ANA, 1, "1002", null, benef("LUIS", BigDecimal.TEN, null), null));
    }
}
