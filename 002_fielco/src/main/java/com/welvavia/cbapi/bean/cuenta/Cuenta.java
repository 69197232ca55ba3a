/*
 * Read-only account record: its typed id, number, currency, balance, and whether it can be
 * debited.
 */
package com.welvavia.cbapi.bean.cuenta;

import java.math.BigDecimal;

/** A client's account, as listed by the core-banking API. */
public class Cuenta {

    private CuentaID id;
    private String numero;
    private String moneda;
    private BigDecimal saldo;
    private boolean debitable;

    public CuentaID getId() {
        return id;
    }

    public String getNumero() {
        return numero;
    }

    public String getMoneda() {
        return moneda;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    /**
     * Returns the debitable field, a primitive boolean that is false unless set, so an unset
     * account counts as not debitable.
     */
    public boolean puedeDebitar() {
        return debitable;
    }
}
