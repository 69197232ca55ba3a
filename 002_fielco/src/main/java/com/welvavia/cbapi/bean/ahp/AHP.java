/*
 * Read-only savings plan record: its id, balance and installment amount, all null until set.
 */
package com.welvavia.cbapi.bean.ahp;

import java.math.BigDecimal;

/** A client's programmed savings plan (AHP). */
public class AHP {

    private AHPID id;
    private BigDecimal saldo;
    private BigDecimal cuota;

    public AHPID getId() {
        return id;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public BigDecimal getCuota() {
        return cuota;
    }
}
