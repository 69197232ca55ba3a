/*
 * Mutable record of the recipient's document, name and mobile number, filled through setters that
 * store whatever they get, null included.
 */
package com.welvavia.cbapi.bean.desembolso;

/** The person a loan is disbursed to. */
public class PersonaDesembolso {

    /**
     * Kept as a String, so leading zeros or separators in a document number are preserved.
     */
    private String documento;
    private String nombre;
    private String celular;

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }
}
