package com.welvavia.cbapi.bean.transaccion;

import com.welvavia.cbapi.bean.Cliente;
import com.welvavia.cbapi.bean.transferencias.EstadoTransaccionPendiente;

/**
 * A signer who must authorize a pending transfer, with the state of that signer's decision.
 */
public class Autorizador {

    private Cliente cliente;
    /**
     * This holds one signer's decision, using the same enum as the whole transfer's state.
     */
    private EstadoTransaccionPendiente estado;

    public Cliente getCliente() {
        return cliente;
    }

    public EstadoTransaccionPendiente getEstado() {
        return estado;
    }
}
