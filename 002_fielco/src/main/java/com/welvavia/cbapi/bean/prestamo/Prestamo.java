/*
 * Read-only loan record: its typed id, its display number, the balance and the installment.
 */
package com.welvavia.cbapi.bean.prestamo;

import java.math.BigDecimal;

/** A client's loan. */
public class Prestamo {

    /**
     * A typed identifier, held apart from the text numero.
     */
    private PrestamoID id;
    private String numero;
    private BigDecimal saldo;
    private BigDecimal cuota;

    public PrestamoID getId() {
        return id;
    }

    public String getNumero() {
        return numero;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public BigDecimal getCuota() {
        return cuota;
    }
}
