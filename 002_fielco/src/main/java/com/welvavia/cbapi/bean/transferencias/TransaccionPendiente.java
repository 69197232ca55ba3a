/*
 * Pending transfer to a third party. It adds the credited account and the beneficiary's client id
 * to the shared fields, and both are read-only here.
 */
package com.welvavia.cbapi.bean.transferencias;

import com.welvavia.cbapi.bean.ClienteID;
import com.welvavia.cbapi.bean.cuenta.CuentaID;

/**
 * A transfer to a third party's account awaiting signers.
 */
public class TransaccionPendiente extends AbstractTransaccionPendiente {

    private CuentaID cuentaCredito;
    private ClienteID beneficiario;

    public CuentaID getCuentaCredito() {
        return cuentaCredito;
    }

    public ClienteID getBeneficiario() {
        return beneficiario;
    }
}
