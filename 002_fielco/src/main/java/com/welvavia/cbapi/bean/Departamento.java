package com.welvavia.cbapi.bean;

/**
 * A department (region) of the country.
 */
public class Departamento {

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
