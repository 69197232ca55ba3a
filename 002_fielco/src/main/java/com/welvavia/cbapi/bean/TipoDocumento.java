/*
 * Read-only document kind; codigo is a primitive int, so it reads 0 when never set.
 */
package com.welvavia.cbapi.bean;

/**
 * A kind of identity document.
 */
public class TipoDocumento {

    private int codigo;
    private String descripcion;

    public int getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
