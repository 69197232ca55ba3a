package com.welvavia.cbapi.bean.wu;

import java.math.BigDecimal;

/**
 * A validated remittance: the token that confirms the send, its fee and total.
 */
public class ValidarRespuesta {

    /**
     * There are no setters: token, fee and total are only read from a validation reply and are
     * never built here.
     */
    private String token;
    private BigDecimal cargo;
    private BigDecimal total;

    public String getToken() {
        return token;
    }

    public BigDecimal getCargo() {
        return cargo;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
