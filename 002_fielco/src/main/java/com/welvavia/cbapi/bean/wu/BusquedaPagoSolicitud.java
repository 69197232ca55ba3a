package com.welvavia.cbapi.bean.wu;

/**
 * A search for a remittance to collect, built by the caller and sent as JSON.
 */
public class BusquedaPagoSolicitud {

    /**
     * Neither setter checks its value, so a null or blank MTCN or currency goes into the request
     * unchanged.
     */
    private String mtcn;
    private String moneda;

    public String getMtcn() {
        return mtcn;
    }

    public void setMtcn(String mtcn) {
        this.mtcn = mtcn;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }
}
