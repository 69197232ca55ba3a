/*
 * Read-only loan statement: a BigDecimal balance and a list of Transaccion movements, both null
 * until set.
 */
package com.welvavia.cbapi.bean.prestamo;

import com.welvavia.cbapi.bean.cuenta.Transaccion;

import java.math.BigDecimal;
import java.util.List;

/** A loan statement: the balance and the movements. */
public class ExtractoPrestamo {

    private BigDecimal saldo;
    /**
     * The same Transaccion type that account and deposit statements use.
     */
    private List<Transaccion> movimientos;

    public BigDecimal getSaldo() {
        return saldo;
    }

    public List<Transaccion> getMovimientos() {
        return movimientos;
    }
}
