package com.welvavia.cbapi.bean;

/**
 * An error reported in a reply: its code and description.
 */
public class Err {

    /**
     * codigo is text, not a number, so compare codes with equals.
     */
    private String codigo;
    private String descripcion;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
