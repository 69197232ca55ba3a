package com.welvavia.cbapi.bean;

/**
 * A bank that can receive SIPAP transfers.
 */
public class Banco {

    /**
     * With no setters, both fields stay null unless set by reflection.
     */
    private String codigo;
    private String nombre;

    public String getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }
}
