package com.welvavia.cbapi.bean;

/**
 * A category that a client gives to the movements of an account or card.
 */
public class Categoria {

    /**
     * The boxed id may be null, so compare ids with equals, not ==.
     */
    private Integer id;
    private String nombre;
    /**
     * tipo is the key that CategoriasPorTipos groups categories by.
     */
    private String tipo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
