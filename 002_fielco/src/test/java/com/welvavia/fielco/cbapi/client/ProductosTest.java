/*
 * Checks the client's product calls against the seeded server from StandInTest: accounts, signers,
 * statements, results, cards, loans, term deposits, savings plans and their simulator,
 * collection-agent payments and reversals. Each payment test snapshots a product and an account
 * first, pays, then re-reads both and checks that balances moved by exactly the amount paid. otro
 * builds ids that decode cleanly but match no seeded product, so calls reach the not-found path
 * instead of a decoding error.
 */
package com.welvavia.fielco.cbapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvavia.cbapi.bean.ahp.AHP;
import com.welvavia.cbapi.bean.ahp.PlanPago;
import com.welvavia.cbapi.bean.ahp.ResultadoSimulador;
import com.welvavia.cbapi.bean.cda.CDA;
import com.welvavia.cbapi.bean.cuenta.Cuenta;
import com.welvavia.cbapi.bean.cuenta.Resultados;
import com.welvavia.cbapi.bean.cuenta.Transaccion;
import com.welvavia.cbapi.bean.prestamo.Prestamo;
import com.welvavia.cbapi.bean.tarjeta.Tarjeta;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.fielco.client.exception.ExceptionCode;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import py.com.fielco.cbapi.bean.FielcoCDAID;
import py.com.fielco.cbapi.bean.FielcoClienteID;
import py.com.fielco.cbapi.bean.FielcoPrestamoID;
import py.com.fielco.cbapi.bean.FielcoTarjetaID;

class ProductosTest extends StandInTest {

    static Date fecha(String ddMMyy) throws Exception {
        // Parses to midnight in the default time zone; the two-digit year falls in the window
        // SimpleDateFormat sets around the current date.
        return new SimpleDateFormat("dd-MM-yy").parse(ddMMyy);
    }

    static void monto(long esperado, BigDecimal real) {
        // compareTo ignores scale while equals does not: 300000 and 300000.00 compare as 0 but are
        // not equal, so amounts returned with decimals still pass.
        assertEquals(0, BigDecimal.valueOf(esperado).compareTo(real), "monto " + real);
    }

    static void falla(ExceptionCode code, Executable llamada) {
        assertEquals(code, assertThrows(APIExceptionClient.class, llamada).getCode());
    }

    /** A well-formed id of the given kind that no seeded product has. */
    static String otro(String prefix, String campo) {
        // campo must match the id class's field spelling, since Gson matches names exactly:
        // bantotalID for cards, CDAs and AHPs, banTotalId for loans. A wrong name decodes without
        // error but leaves the key null.
        String json = "{\"" + campo + "\":{\"modulo\":99,\"moneda\":0,\"cuenta\":9,\"operacion\":9}}";
        return prefix + "_" + Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    static Cuenta cuenta(String nroDoc, int i) throws APIExceptionClient {
        // Fetches anew on each call, so balances read after a payment are current, unlike a Cuenta
        // kept from before.
        return client.obtenerCuentas(cliente(nroDoc)).get(i);
    }

    @Test
    void cuentasFirmantesExtractoYResultados() throws Exception {
        FielcoClienteID ana = cliente("1234567");
        // The string overload takes the document triple; the index-based checks below assume the
        // seeded order of three accounts.
        List<Cuenta> cuentas = client.obtenerCuentas("600", "1", "1234567");
        assertEquals(3, cuentas.size());
        assertEquals("1001-02", client.obtenerCuentas(ana).get(1).getNumero());
        assertEquals("USD", cuentas.get(1).getMoneda());

        // Signers of the second account come back in a fixed order, the asking client first; the
        // first account has one signer, and the encoded-string overload must agree.
        List<FielcoClienteID> firmantes = client.obtenerFirmantes(ana, cuentas.get(1).getId());
        assertEquals("1234567", firmantes.get(0).getNroDocumento());
        assertEquals("7654321", firmantes.get(1).getNroDocumento());
        assertEquals(1, client.obtenerFirmantes(ana.encode(), cuentas.get(0).getId().encode()).size());
        // A client who does not hold the account is refused with the not-holder code, not given an
        // empty list.
        falla(ExceptionCode.TRANSFERENCE_ERR_USR_NOTITULAR_CUENTA,
                () -> client.obtenerFirmantes(cliente("7654321"), cuentas.get(0).getId()));

        Cuenta gs = cuentas.get(0);
        // Without dates, the statement's balance matches the account's.
        assertEquals(gs.getSaldo(), client.obtenerExtractoCuenta(gs.getId(), null, null).getSaldo());
        assertEquals("M1", client.obtenerExtractoCuenta(gs.getId(), fecha("01-11-26"), fecha("01-12-26"))
                .getMovimientos().get(0).getReferencia());
        // Moving the range's end back one day drops M1, so M1 falls after the shorter range's end
        // and no later than the wider range's end.
        assertTrue(client.obtenerExtractoCuenta(gs.getId(), fecha("01-11-26"), fecha("30-11-26")).getMovimientos().isEmpty());

        List<Resultados> res = client.obtenerResultadosCuentaPorTiempo(gs.getId().encode(), fecha("01-11-26"), fecha("31-12-26"));
        // Results are grouped per month; the December period's income must be 5000000.
        monto(5000000, res.stream().filter(r -> r.getPeriodo().equals("2026-12")).findFirst().get().getIngresos());
        // A range with no activity yields an empty list, not an error.
        assertTrue(client.obtenerResultadosCuentaPorTiempo(gs.getId().encode(), fecha("01-01-25"), fecha("31-12-25")).isEmpty());
    }

    @Test
    void tarjetasExtractoYPagos() throws Exception {
        FielcoClienteID ana = cliente("1234567");
        Tarjeta tarjeta = client.obtenerTarjetas(ana).get(0);
        assertEquals(tarjeta.getNumero(), client.obtenerTarjetas(600, 1, "1234567").get(0).getNumero());
        Cuenta gs = cuenta("1234567", 0);
        String tj = tarjeta.getId().encode();

        // Paying from the account returns the movement signed from the account's side, hence the
        // negative amount.
        Transaccion tx = client.pagarTarjeta(tj, gs.getId().encode(), new BigDecimal("300000"), null);
        monto(-300000, tx.getMonto());
        // The collection-agent payment takes no debit account, so it raises the card's available
        // amount but leaves the account alone.
        client.pagarTarjetaCNB(tj, new BigDecimal("200000"), "R-1");

        // Available grows by both payments, 300000 + 200000 = 500000, while the account falls only
        // by the 300000 it paid.
        monto(tarjeta.getDisponible().longValue() + 500000, client.obtenerTarjetas(ana).get(0).getDisponible());
        monto(gs.getSaldo().longValue() - 300000, cuenta("1234567", 0).getSaldo());
        assertEquals("2026-11-30", client.obtenerExtractoTarjeta(ana, tarjeta.getId(), null).getCierre());
        assertEquals("SUPERMERCADO", client.obtenerExtractoTarjeta(ana, tarjeta.getId(), null).getMovimientos().get(0).getDescripcion());
        // The current day's statement must list the payment just made, matched by reference.
        List<Transaccion> hoy = client.obtenerExtractoTarjeta(600, 1, "1234567", tarjeta.getId(), new Date()).getMovimientos();
        assertTrue(hoy.stream().anyMatch(m -> m.getReferencia().equals(tx.getReferencia())));
    }

    @Test
    void prestamosExtractoYPago() throws Exception {
        FielcoClienteID ana = cliente("1234567");
        Prestamo prestamo = client.obtenerPrestamos(ana).get(0);
        assertEquals("P-1001", client.obtenerPrestamos(600, 1, "1234567").get(0).getNumero());
        Cuenta gs = cuenta("1234567", 0);

        // The same 1000000 must come off both the loan's and the account's balance, and the
        // payment must be the last movement in the loan's statement, so new movements go at the
        // end.
        Transaccion tx = client.pagarPrestamo(gs.getId().encode(), prestamo.getId().encode(), new BigDecimal("1000000"), null);
        Prestamo despues = client.obtenerPrestamo(prestamo.getId(), ana);
        monto(prestamo.getSaldo().longValue() - 1000000, despues.getSaldo());
        monto(gs.getSaldo().longValue() - 1000000, cuenta("1234567", 0).getSaldo());
        List<Transaccion> movs = client.obtenerExtractoPrestamo(prestamo.getId()).getMovimientos();
        assertEquals(tx.getReferencia(), movs.get(movs.size() - 1).getReferencia());
    }

    @Test
    void cdasYExtracto() throws Exception {
        FielcoClienteID ana = cliente("1234567");
        CDA cda = client.obtenerCDAs(ana).get(0);
        // The id-based and document-based lookups must agree on the first CDA.
        assertEquals(cda.getVencimiento(), client.obtenerCDAs(600, 1, "1234567").get(0).getVencimiento());
        monto(50000000, client.obtenerCDA(cda.getId(), ana).getCapital());
        assertEquals("INTERES", client.obtenerExtractoCDA(cda.getId(), ana).getMovimientos().get(0).getDescripcion());
    }

    @Test
    void ahpYSimulador() throws Exception {
        // getListaAhp takes the document triple as strings, unlike the int overloads used for
        // other products.
        AHP ahp = client.getListaAhp("600", "1", "1234567").get(0);
        monto(2400000, ahp.getSaldo());
        assertEquals(1, client.getExtractoAhp(ahp.getId().encode(), cliente("1234567").encode()).getCuotas().size());

        assertEquals(6, client.obtenerParametrosSimuladorAHP().getPlazoMinimo());
        List<ResultadoSimulador> res = client.obtenerResultadosSimuladorAHP(50, 0, new BigDecimal("100000"), 1, 1);
        ResultadoSimulador doce = res.stream().filter(r -> r.getPlazo() == 12).findFirst().get();
        // At 12 terms, the instalment equals the requested 100000 and the total must exceed 12 ×
        // 100000 = 1200000, so the total is more than the sum of instalments.
        monto(100000, doce.getCuota());
        assertTrue(doce.getTotal().longValue() > 1200000);
        List<PlanPago> plan = client.obtenerPlanPagoSimuladorAHP(50, 0, new BigDecimal("100000"), 1, 1, 12);
        assertEquals(12, plan.size());
        // The plan's saldo accumulates: the first row holds one instalment, 100000, and the
        // twelfth equals the simulated total.
        assertEquals(doce.getTotal(), plan.get(11).getSaldo());
        monto(100000, plan.get(0).getSaldo());
    }

    @Test
    void pagoRAAYReversos() throws Exception {
        Prestamo prestamo = client.obtenerPrestamosRAA(600, 1, "7654321").get(0);
        // A loan payment of 500000 lowers the saldo; reversing it by reference must return estado
        // REVERSADO and restore the saldo exactly.
        Transaccion tx = client.pagarPrestamoRAA(prestamo.getId().encode(), new BigDecimal("500000"), "0982222222", "TIGO", "R-2");
        monto(prestamo.getSaldo().longValue() - 500000, client.obtenerPrestamosRAA(600, 1, "7654321").get(0).getSaldo());
        assertEquals("REVERSADO", client.reversarPago(tx.getReferencia(), "REVERSO", prestamo.getNumero(), 1,
                new BigDecimal("500000"), 0, "D", 1, "PAG", "PAG", 1).getEstado());
        assertEquals(prestamo.getSaldo(), client.obtenerPrestamosRAA(600, 1, "7654321").get(0).getSaldo());

        Tarjeta tarjeta = client.obtenerTarjetas(600, 1, "7654321").get(0);
        Transaccion tc = client.pagarTarjetaCNB(tarjeta.getId().encode(), new BigDecimal("100000"), null);
        // The four-argument card reversal's reply is not checked; its effect shows when the
        // available amount returns to its value before the payment.
        client.reversarPago(tarjeta.getNumero(), tc.getReferencia(), "12", "RED");
        assertEquals(tarjeta.getDisponible(), client.obtenerTarjetas(600, 1, "7654321").get(0).getDisponible());
    }

    @Test
    void cuentasDebitablesDejanFueraLaNoDebitable() throws Exception {
        // List.of evaluates both overloads before the loop, and each must return two of the three
        // accounts, leaving out 1001-03.
        for (List<Cuenta> l : List.of(client.obtenerCuentasDebitables("600", "1", "1234567"),
                client.obtenerCuentasDebitables(cliente("1234567")))) {
            assertEquals(2, l.size());
            assertTrue(l.stream().noneMatch(c -> c.getNumero().equals("1001-03")));
        }
    }

    @Test
    void clienteOProductoDesconocido() throws Exception {
        FielcoClienteID ana = cliente("1234567");
        FielcoTarjetaID tj = new FielcoTarjetaID();
        // Each id decodes into a typed object whose key matches no seeded product.
        tj.decode(otro("TJ", "bantotalID"));
        FielcoPrestamoID pre = new FielcoPrestamoID();
        pre.decode(otro("PRE", "banTotalId"));
        FielcoCDAID cda = new FielcoCDAID();
        cda.decode(otro("CDA", "bantotalID"));
        // An unknown client and an unknown card, loan, CDA or AHP all surface as
        // ERROR_CLIENTE_NO_ENCONTRADO, so callers cannot tell them apart by code.
        ExceptionCode nf = ExceptionCode.ERROR_CLIENTE_NO_ENCONTRADO;
        falla(nf, () -> client.obtenerCuentas("600", "1", "9999999"));
        falla(nf, () -> client.obtenerExtractoTarjeta(ana, tj, null));
        falla(nf, () -> client.obtenerPrestamo(pre, ana));
        falla(nf, () -> client.obtenerCDA(cda, ana));
        // The AHP id is passed encoded, so no typed AHP object is built here.
        falla(nf, () -> client.getExtractoAhp(otro("AHP", "bantotalID"), ana.encode()));
    }

    @Test
    void pagoRAASinMontoNoSeEnvia() {
        // The test expects the missing amount to be reported as ERR_PARAM_NULL even though the
        // loan id matches nothing.
        falla(ExceptionCode.ERR_PARAM_NULL, () -> client.pagarPrestamoRAA(otro("PRE", "banTotalId"), null, "0981", "TIGO", "R-3"));
    }

    @Test
    void pagoMayorAlSaldoFalla() throws Exception {
        Cuenta usd = cuenta("7654321", 1);
        String pre = client.obtenerPrestamos(600, 1, "7654321").get(0).getId().encode();
        // Paying one more than the balance must fail with the no-balance code, and the balance
        // re-read afterwards must be unchanged, so a refused payment debits nothing.
        falla(ExceptionCode.TRANSFERENCE_ERRCUENTA_DEBITO_SIN_SALDO,
                () -> client.pagarPrestamo(usd.getId().encode(), pre, usd.getSaldo().add(BigDecimal.ONE), null));
        assertEquals(usd.getSaldo(), cuenta("7654321", 1).getSaldo());
    }
}
