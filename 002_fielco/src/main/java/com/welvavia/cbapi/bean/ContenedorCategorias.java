/*
 * Mutable holder of a category list with the account number and the reply code, so a caller can
 * fill one for a request or read one from a reply.
 */
package com.welvavia.cbapi.bean;

import java.util.List;

/**
 * Carries the categories sent to, or returned by, the category services.
 */
public class ContenedorCategorias {

    private String codigoRespuesta;
    private String numeroCuenta;
    /**
     * The setter stores the list reference as given, so later changes to that list show through
     * getCategorias().
     */
    private List<Categoria> categorias;

    public String getCodigoRespuesta() {
        return codigoRespuesta;
    }

    public void setCodigoRespuesta(String codigoRespuesta) {
        this.codigoRespuesta = codigoRespuesta;
    }

    public String getNumeroCuenta() {
        return numeroCuenta;
    }

    public void setNumeroCuenta(String numeroCuenta) {
        this.numeroCuenta = numeroCuenta;
    }

    public List<Categoria> getCategorias() {
        return categorias;
    }

    public void setCategorias(List<Categoria> categorias) {
        this.categorias = categorias;
    }
}
