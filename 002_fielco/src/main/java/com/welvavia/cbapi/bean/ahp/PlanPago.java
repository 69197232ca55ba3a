/*
 * One row of a payment plan: the installment number, the date as text, the amount and a balance.
 */
package com.welvavia.cbapi.bean.ahp;

import java.math.BigDecimal;

/** One installment of an AHP payment plan. */
public class PlanPago {

    /**
     * A primitive int, so an unset installment number reads 0.
     */
    private int numero;
    private String fecha;
    private BigDecimal importe;
    private BigDecimal saldo;

    public int getNumero() {
        return numero;
    }

    public String getFecha() {
        return fecha;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }
}
