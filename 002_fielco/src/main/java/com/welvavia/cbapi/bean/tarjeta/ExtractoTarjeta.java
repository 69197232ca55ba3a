/*
 * Read-only card statement for one closing: the closing date as text, the minimum payment and the
 * movements.
 */
package com.welvavia.cbapi.bean.tarjeta;

import com.welvavia.cbapi.bean.cuenta.Transaccion;

import java.math.BigDecimal;
import java.util.List;

/** A credit card statement for one closing date. */
public class ExtractoTarjeta {

    private String cierre;
    /**
     * BigDecimal keeps the amount exact; it is null when not set.
     */
    private BigDecimal pagoMinimo;
    private List<Transaccion> movimientos;

    public String getCierre() {
        return cierre;
    }

    public BigDecimal getPagoMinimo() {
        return pagoMinimo;
    }

    public List<Transaccion> getMovimientos() {
        return movimientos;
    }
}
