package com.welvavia.cbapi.bean;

/**
 * A country, with its numeric ISO id and its two- and three-letter codes.
 */
public class Pais {

    private int id;
    private String nombre;
    private String a2;
    private String a3;

    /**
     * This leaves id at 0 and all three strings null until they are filled.
     */
    public Pais() {
    }

    /**
     * Values are stored as given; nothing checks that a2 has two letters or a3 three.
     */
    public Pais(int id, String nombre, String a2, String a3) {
        this.id = id;
        this.nombre = nombre;
        this.a2 = a2;
        this.a3 = a3;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getA2() {
        return a2;
    }

    public String getA3() {
        return a3;
    }
}
