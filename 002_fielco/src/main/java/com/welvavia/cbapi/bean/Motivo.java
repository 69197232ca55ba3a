package com.welvavia.cbapi.bean;

/**
 * A reason for a Western Union remittance.
 */
public class Motivo {

    /**
     * With no setters, both fields stay null unless set by reflection.
     */
    private String codigo;
    private String descripcion;

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
