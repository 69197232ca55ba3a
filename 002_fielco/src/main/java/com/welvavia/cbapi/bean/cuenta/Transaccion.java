package com.welvavia.cbapi.bean.cuenta;

import java.math.BigDecimal;

/** A posted transaction: what a payment or transfer returns, and one line of a statement. */
public class Transaccion {

    /**
     * One class serves both posted results and statement lines, so any field may be null.
     */
    private String referencia;
    private String fecha;
    private String descripcion;
    private BigDecimal monto;

    public String getReferencia() {
        return referencia;
    }

    public String getFecha() {
        return fecha;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public BigDecimal getMonto() {
        return monto;
    }
}
