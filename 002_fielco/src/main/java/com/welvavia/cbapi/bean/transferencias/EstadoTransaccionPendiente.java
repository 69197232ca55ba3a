package com.welvavia.cbapi.bean.transferencias;

/**
 * State of a transfer awaiting signers, or of one signer's decision on it.
 */
public enum EstadoTransaccionPendiente {
    /**
     * Reordering these constants changes ordinal() and compareTo results.
     */
    PENDIENTE,
    AUTORIZADA,
    RECHAZADA,
    CANCELADA
}
