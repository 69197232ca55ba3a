/*
 * One simulated option: the term, the installment amount and the total.
 */
package com.welvavia.cbapi.bean.ahp;

import java.math.BigDecimal;

/** One option computed by the AHP simulator. */
public class ResultadoSimulador {

    /**
     * An int, so an unset term reads 0 rather than null.
     */
    private int plazo;
    private BigDecimal cuota;
    private BigDecimal total;

    public int getPlazo() {
        return plazo;
    }

    public BigDecimal getCuota() {
        return cuota;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
