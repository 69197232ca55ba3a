package com.welvavia.cbapi.bean.cuenta;

import java.math.BigDecimal;
import java.util.List;

/** An account statement: the balance and the movements of a period. */
public class ExtractoCuenta {

    private String numero;
    /**
     * saldo is BigDecimal, so compare it with compareTo. The movements list is null unless set by
     * reflection.
     */
    private BigDecimal saldo;
    private List<Transaccion> movimientos;

    public String getNumero() {
        return numero;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public List<Transaccion> getMovimientos() {
        return movimientos;
    }
}
