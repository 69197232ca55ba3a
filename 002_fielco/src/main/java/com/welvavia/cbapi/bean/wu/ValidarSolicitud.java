/*
 * Holds what the caller fills in before a send is validated: the beneficiary's name, the
 * destination country, the amount with its currency and the purpose. Every field starts null, and
 * each setter stores its value without any check.
 */
package com.welvavia.cbapi.bean.wu;

import java.math.BigDecimal;

/**
 * A remittance to validate before sending, built by the caller and sent as JSON.
 */
public class ValidarSolicitud {

    /**
     * First and last names are kept in separate fields.
     */
    private String beneficiarioNombre;
    private String beneficiarioApellido;
    private String paisDestino;
    /**
     * importe is in the currency named by moneda; BigDecimal keeps decimal amounts exact.
     */
    private BigDecimal importe;
    private String moneda;
    /**
     * motivo holds the purpose of the send as free text.
     */
    private String motivo;

    public String getBeneficiarioNombre() {
        return beneficiarioNombre;
    }

    public void setBeneficiarioNombre(String beneficiarioNombre) {
        this.beneficiarioNombre = beneficiarioNombre;
    }

    public String getBeneficiarioApellido() {
        return beneficiarioApellido;
    }

    public void setBeneficiarioApellido(String beneficiarioApellido) {
        this.beneficiarioApellido = beneficiarioApellido;
    }

    public String getPaisDestino() {
        return paisDestino;
    }

    public void setPaisDestino(String paisDestino) {
        this.paisDestino = paisDestino;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }
}
