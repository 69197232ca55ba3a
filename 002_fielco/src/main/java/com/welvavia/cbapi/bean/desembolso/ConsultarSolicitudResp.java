package com.welvavia.cbapi.bean.desembolso;

/** The state of a loan request, looked up by its reference code. */
public class ConsultarSolicitudResp {

    private String codigoReferencia;
    /**
     * estado is a raw String, not EstadoTransaccionPendiente.
     */
    private String estado;

    public String getCodigoReferencia() {
        return codigoReferencia;
    }

    public String getEstado() {
        return estado;
    }
}
