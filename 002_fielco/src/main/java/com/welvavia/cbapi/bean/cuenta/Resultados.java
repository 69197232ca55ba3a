/*
 * Read-only totals for one period: income and expenses as BigDecimal, and the period as text.
 */
package com.welvavia.cbapi.bean.cuenta;

import java.math.BigDecimal;

/** An account's income and expenses over one period. */
public class Resultados {

    /**
     * Free text whose format is not checked here.
     */
    private String periodo;
    private BigDecimal ingresos;
    private BigDecimal egresos;

    public String getPeriodo() {
        return periodo;
    }

    public BigDecimal getIngresos() {
        return ingresos;
    }

    public BigDecimal getEgresos() {
        return egresos;
    }
}
