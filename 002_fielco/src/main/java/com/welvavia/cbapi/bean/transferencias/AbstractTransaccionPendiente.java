/*
 * Base for transfers awaiting signers. It holds the id, amount, state and debit account that
 * TransaccionPendiente and TransaccionPendienteSipap share, and each of those subclasses adds its
 * own fields.
 */
package com.welvavia.cbapi.bean.transferencias;

import com.welvavia.cbapi.bean.cuenta.CuentaID;

import java.math.BigDecimal;

/**
 * Common data of a transfer awaiting signers; JsonProcessor builds the subclass a reply names.
 */
public abstract class AbstractTransaccionPendiente {

    /**
     * A primitive int, so an unset id reads 0, not null.
     */
    private int id;
    private BigDecimal importe;
    /**
     * Null until set; the enum's values are PENDIENTE, AUTORIZADA, RECHAZADA and CANCELADA.
     */
    private EstadoTransaccionPendiente estado;
    /**
     * The typed id of the account to be charged, stored as given.
     */
    private CuentaID cuentaDebito;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }

    public EstadoTransaccionPendiente getEstado() {
        return estado;
    }

    public void setEstado(EstadoTransaccionPendiente estado) {
        this.estado = estado;
    }

    public CuentaID getCuentaDebito() {
        return cuentaDebito;
    }

    public void setCuentaDebito(CuentaID cuentaDebito) {
        this.cuentaDebito = cuentaDebito;
    }
}
