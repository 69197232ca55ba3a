package com.welvavia.cbapi.bean.desembolso;

import java.math.BigDecimal;

/** A loan offer available to a client. */
public class PrestamoDisponible {

    private BigDecimal monto;
    /**
     * plazo is a primitive int, so it defaults to 0 when absent.
     */
    private int plazo;

    public BigDecimal getMonto() {
        return monto;
    }

    public int getPlazo() {
        return plazo;
    }
}
