package com.welvavia.cbapi.bean;

/**
 * A country that issues identity documents.
 */
public class OrigenDocumento {

    /**
     * codigo is a primitive int, so an absent codigo reads as 0, not null.
     */
    private int codigo;
    private String descripcion;

    public int getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
