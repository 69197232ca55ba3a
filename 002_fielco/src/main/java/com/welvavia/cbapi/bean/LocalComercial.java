/*
 * Mutable merchant record that pairs a code and a name with the Categoria its charges are filed
 * under.
 */
package com.welvavia.cbapi.bean;

/**
 * A merchant, and the category a client gives to its charges.
 */
public class LocalComercial {

    private String codigo;
    private String nombre;
    private Categoria categoria;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Categoria getCategoria() {
        return categoria;
    }

    /**
     * Stores the Categoria reference itself, so later changes to that object are seen here;
     * passing null clears it.
     */
    public void setCategoria(Categoria categoria) {
        this.categoria = categoria;
    }
}
