package com.welvavia.cbapi.bean.wu;

import java.math.BigDecimal;

/**
 * A remittance found for collection, with the token that releases or pays it.
 */
public class BusquedaPagoRespuesta {

    private String token;
    private String mtcn;
    private BigDecimal importe;
    private String moneda;
    private String remitente;

    public String getToken() {
        // The token has no setter here; it arrives only with a search reply and is what later pays
        // or releases this remittance.
        return token;
    }

    public String getMtcn() {
        return mtcn;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getRemitente() {
        return remitente;
    }
}
