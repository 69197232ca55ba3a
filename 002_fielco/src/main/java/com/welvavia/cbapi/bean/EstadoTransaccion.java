package com.welvavia.cbapi.bean;

/**
 * The state of a SIPAP transaction, looked up by its reference.
 */
public class EstadoTransaccion {

    /**
     * referencia is the key the state was looked up by.
     */
    private String referencia;
    private String estado;

    public String getReferencia() {
        return referencia;
    }

    public String getEstado() {
        return estado;
    }
}
