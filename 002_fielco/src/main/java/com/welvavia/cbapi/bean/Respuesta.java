package com.welvavia.cbapi.bean;

/**
 * The general reply of the core-banking services: a state, an error when it failed, and a datum.
 */
public class Respuesta {

    private String estado;
    private Err error;
    /**
     * dato has no setter, unlike estado and error, so only reflection fills it.
     */
    private String dato;

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Err getError() {
        return error;
    }

    public void setError(Err error) {
        this.error = error;
    }

    public String getDato() {
        return dato;
    }
}
