/*
 * Carries the control number, resulting state and amount of a release or payment; with no setters,
 * the fields stay null until written directly.
 */
package com.welvavia.cbapi.bean.wu;

import java.math.BigDecimal;

/**
 * Outcome of releasing or paying a remittance.
 */
public class PagoRespuesta {

    private String mtcn;
    private String estado;
    private BigDecimal importe;

    public String getMtcn() {
        return mtcn;
    }

    public String getEstado() {
        return estado;
    }

    public BigDecimal getImporte() {
        return importe;
    }
}
