package com.welvavia.notification;

/**
 * The notification service's reply to a mail or SMS.
 */
public class Respuesta {

    /**
     * Getters only: a reply's state and message can be read here but not changed.
     */
    private String estado;
    private String mensaje;

    public String getEstado() {
        return estado;
    }

    public String getMensaje() {
        return mensaje;
    }
}
