package com.welvavia.cbapi.bean.wu;

/**
 * A sent remittance: its control number (MTCN) and state.
 */
public class EnvioRespuesta {

    /**
     * There are no setters, so callers can read a reply's MTCN and state but never alter them.
     */
    private String mtcn;
    private String estado;

    public String getMtcn() {
        return mtcn;
    }

    public String getEstado() {
        return estado;
    }
}
