package com.welvavia.cbapi.bean.ahp;

import java.math.BigDecimal;
import java.util.List;

/** An AHP statement: the balance and its installment plan. */
public class ExtractoAHP {

    private BigDecimal saldo;
    /**
     * cuotas is the list of PlanPago rows, null unless set by reflection.
     */
    private List<PlanPago> cuotas;

    public BigDecimal getSaldo() {
        return saldo;
    }

    public List<PlanPago> getCuotas() {
        return cuotas;
    }
}
