package com.welvavia.cbapi.bean.wu;

import java.math.BigDecimal;

/**
 * A remittance quote: fee, exchange rate, amount received and total to pay.
 */
public class CotizacionRespuesta {

    /**
     * The amounts are BigDecimal and keep their decimal scale, so compare them with compareTo: 10
     * and 10.00 are not equal by equals.
     */
    private BigDecimal cargo;
    private BigDecimal tipoCambio;
    private BigDecimal importeDestino;
    private BigDecimal total;

    public BigDecimal getCargo() {
        return cargo;
    }

    public BigDecimal getTipoCambio() {
        return tipoCambio;
    }

    public BigDecimal getImporteDestino() {
        return importeDestino;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
