/*
 * Mutable beneficiary that the caller fills through setters: document type and number, name,
 * account, amount, currency and city. No setter validates anything; each stores what it gets, null
 * included.
 */
package com.welvavia.cbapi.bean.transferencias.sipap;

import com.welvavia.cbapi.bean.Producto;

import java.math.BigDecimal;

/**
 * A beneficiary of a SIPAP transfer, built by the caller.
 */
public class BeneficiarioSipap {

    private String tipoDocumento;
    private String documento;
    private String nombre;
    private String cuenta;
    /**
     * BigDecimal keeps the amount exact; its scale is not normalized here.
     */
    private BigDecimal importe;
    /**
     * Uses Producto.Moneda, so toInt() maps the currency to a core code: GS gives 0 and USD gives
     * 2222.
     */
    private Producto.Moneda moneda;
    /**
     * The city is held as text, not as a Ciudad object.
     */
    private String ciudad;

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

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

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }

    public Producto.Moneda getMoneda() {
        return moneda;
    }

    public void setMoneda(Producto.Moneda moneda) {
        this.moneda = moneda;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }
}
