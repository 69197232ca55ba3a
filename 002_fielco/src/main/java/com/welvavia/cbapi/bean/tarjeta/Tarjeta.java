/*
 * Read-only card record: its typed id, number, credit limit and available amount.
 */
package com.welvavia.cbapi.bean.tarjeta;

import java.math.BigDecimal;

/** A client's credit card. */
public class Tarjeta {

    private TarjetaID id;
    private String numero;
    private BigDecimal limite;
    /**
     * Held apart from limite; nothing here computes one from the other or checks one against the
     * other.
     */
    private BigDecimal disponible;

    public TarjetaID getId() {
        return id;
    }

    public String getNumero() {
        return numero;
    }

    public BigDecimal getLimite() {
        return limite;
    }

    public BigDecimal getDisponible() {
        return disponible;
    }
}
