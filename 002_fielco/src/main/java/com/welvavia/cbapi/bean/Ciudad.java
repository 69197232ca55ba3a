package com.welvavia.cbapi.bean;

/**
 * A city, as the transfer and remittance forms list it.
 */
public class Ciudad {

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
