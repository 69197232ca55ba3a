package com.welvavia.cbapi.bean.ahp;

import java.math.BigDecimal;

/** The limits of the AHP simulator: rate and allowed terms. */
public class ParametroSimulador {

    private BigDecimal tasa;
    /**
     * These int terms default to 0 when absent, which gives a 0..0 range.
     */
    private int plazoMinimo;
    private int plazoMaximo;

    public BigDecimal getTasa() {
        return tasa;
    }

    public int getPlazoMinimo() {
        return plazoMinimo;
    }

    public int getPlazoMaximo() {
        return plazoMaximo;
    }
}
