package com.welvavia.cbapi.bean.reversa;

/** The reply to a payment reversal. */
public class ReversoRespuesta {

    /**
     * Both fields are raw Strings and stay null unless set by reflection.
     */
    private String estado;
    private String referencia;

    public String getEstado() {
        return estado;
    }

    public String getReferencia() {
        return referencia;
    }
}
