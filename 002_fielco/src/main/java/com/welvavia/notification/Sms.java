/*
 * Holds an SMS's destination number and text; both start null, and each setter stores its value
 * with no format or length check.
 */
package com.welvavia.notification;

/**
 * An SMS to send through the notification service.
 */
public class Sms {

    private String numero;
    private String mensaje;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
