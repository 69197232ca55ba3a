/*
 * Read-only deposit record with its typed id, capital, rate and maturity.
 */
package com.welvavia.cbapi.bean.cda;

import java.math.BigDecimal;

/** A client's certificate of deposit (CDA). */
public class CDA {

    private CDAID id;
    private BigDecimal capital;
    private BigDecimal tasa;
    /**
     * The maturity is kept as plain text; nothing here parses it or checks its format.
     */
    private String vencimiento;

    public CDAID getId() {
        return id;
    }

    public BigDecimal getCapital() {
        return capital;
    }

    public BigDecimal getTasa() {
        return tasa;
    }

    public String getVencimiento() {
        return vencimiento;
    }
}
