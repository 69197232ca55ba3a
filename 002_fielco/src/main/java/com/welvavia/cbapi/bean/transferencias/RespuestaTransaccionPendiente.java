package com.welvavia.cbapi.bean.transferencias;

/**
 * Outcome of validating a transfer that needs signers, with the pending transfer it created.
 */
public class RespuestaTransaccionPendiente {

    private String codigo;
    private String mensaje;
    /**
     * This is declared as the abstract type, so check instanceof before casting to a subclass.
     */
    private AbstractTransaccionPendiente transaccion;

    public String getCodigo() {
        return codigo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public AbstractTransaccionPendiente getTransaccion() {
        return transaccion;
    }
}
