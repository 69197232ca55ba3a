/*
 * Read-only holder of a product's categories keyed by tipo, with the account number and the reply
 * code.
 */
package com.welvavia.cbapi.bean;

import java.util.List;
import java.util.Map;

/**
 * A product's categories, grouped by their tipo.
 */
public class CategoriasPorTipos {

    private String codigoRespuesta;
    private String numeroCuenta;
    /**
     * Maps each tipo value to the categories of that tipo; it is null until set.
     */
    private Map<String, List<Categoria>> categorias;

    public String getCodigoRespuesta() {
        return codigoRespuesta;
    }

    public String getNumeroCuenta() {
        return numeroCuenta;
    }

    public Map<String, List<Categoria>> getCategorias() {
        return categorias;
    }
}
