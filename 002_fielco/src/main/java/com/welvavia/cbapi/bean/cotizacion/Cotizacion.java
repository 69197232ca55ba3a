/*
 * Read-only rate record: the currency as text, the buying and selling rates as BigDecimal, and the
 * date as text.
 */
package com.welvavia.cbapi.bean.cotizacion;

import java.math.BigDecimal;

/**
 * A currency's buying and selling rates on a date.
 */
public class Cotizacion {

    private String moneda;
    /**
     * BigDecimal keeps the rates exact, with none of the rounding that binary floating point
     * brings.
     */
    private BigDecimal compra;
    private BigDecimal venta;
    private String fecha;

    public String getMoneda() {
        return moneda;
    }

    public BigDecimal getCompra() {
        return compra;
    }

    public BigDecimal getVenta() {
        return venta;
    }

    public String getFecha() {
        return fecha;
    }
}
