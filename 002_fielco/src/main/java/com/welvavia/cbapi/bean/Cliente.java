package com.welvavia.cbapi.bean;

/**
 * A bank client: its id and name.
 */
public class Cliente {

    /**
     * The id is the ClienteID interface. Its encode() gives the text form used in requests.
     */
    private ClienteID id;
    private String nombre;

    public ClienteID getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
