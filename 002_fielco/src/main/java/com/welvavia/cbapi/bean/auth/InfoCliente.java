package com.welvavia.cbapi.bean.auth;

/**
 * A client's contact data, used when the client asks for a password.
 */
public class InfoCliente {

    /**
     * This is read-only, so any field may be null when it was not filled.
     */
    private String nombre;
    private String celular;
    private String correo;

    public String getNombre() {
        return nombre;
    }

    public String getCelular() {
        return celular;
    }

    public String getCorreo() {
        return correo;
    }
}
