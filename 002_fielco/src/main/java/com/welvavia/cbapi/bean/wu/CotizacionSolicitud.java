/*
 * Holds the inputs for a quote: the amount and its currency, plus the destination country and the
 * currency to be received there. Every field starts null, and each setter stores its value without
 * any check.
 */
package com.welvavia.cbapi.bean.wu;

import java.math.BigDecimal;

/**
 * A request for a remittance quote, built by the caller and sent as JSON.
 */
public class CotizacionSolicitud {

    /**
     * importe is expressed in moneda, not in monedaDestino.
     */
    private BigDecimal importe;
    private String moneda;
    private String paisDestino;
    private String monedaDestino;

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getPaisDestino() {
        return paisDestino;
    }

    public void setPaisDestino(String paisDestino) {
        this.paisDestino = paisDestino;
    }

    public String getMonedaDestino() {
        return monedaDestino;
    }

    public void setMonedaDestino(String monedaDestino) {
        this.monedaDestino = monedaDestino;
    }
}
