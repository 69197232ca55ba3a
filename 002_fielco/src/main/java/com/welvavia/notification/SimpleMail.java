/*
 * Holds a plain-text mail's sender, recipient, subject and body, set by the caller before sending.
 * The fields start null, and each setter takes any value, including null or empty.
 */
package com.welvavia.notification;

/**
 * A plain-text mail to send through the notification service.
 */
public class SimpleMail {

    /**
     * Addresses are plain strings; nothing here checks their form.
     */
    private String remitente;
    private String destinatario;
    private String asunto;
    private String mensaje;

    public String getRemitente() {
        return remitente;
    }

    public void setRemitente(String remitente) {
        this.remitente = remitente;
    }

    public String getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(String destinatario) {
        this.destinatario = destinatario;
    }

    public String getAsunto() {
        return asunto;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
