/*
 * Read-only deposit statement: the capital plus a list of Transaccion movements, the same type
 * account statements use.
 */
package com.welvavia.cbapi.bean.cda;

import com.welvavia.cbapi.bean.cuenta.Transaccion;

import java.math.BigDecimal;
import java.util.List;

/** A CDA statement: the capital and the movements. */
public class ExtractoCDA {

    private BigDecimal capital;
    /**
     * Null when no movements were set.
     */
    private List<Transaccion> movimientos;

    public BigDecimal getCapital() {
        return capital;
    }

    public List<Transaccion> getMovimientos() {
        return movimientos;
    }
}
