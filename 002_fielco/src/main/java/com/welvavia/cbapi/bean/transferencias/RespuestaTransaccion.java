package com.welvavia.cbapi.bean.transferencias;

import com.welvavia.cbapi.bean.cuenta.Transaccion;

/**
 * Outcome of authorizing a pending transfer, with the transaction made once it is complete.
 */
public class RespuestaTransaccion {

    private String codigo;
    private String mensaje;
    /**
     * codigo is text, so compare it with equals. transaccion may be null.
     */
    private Transaccion transaccion;

    public String getCodigo() {
        return codigo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public Transaccion getTransaccion() {
        return transaccion;
    }
}
