/*
 * Holds what sent and collected remittances in the history share: control number, date, state,
 * amount, and the client and account involved. The two history subclasses extend it with their own
 * replies. It has getters only.
 */
package com.welvavia.cbapi.bean.wu;

import com.welvavia.cbapi.bean.ClienteID;
import com.welvavia.cbapi.bean.cuenta.CuentaID;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A client's remittance, sent or collected, from the remittance history.
 */
public class TransaccionWU {

    private String mtcn;
    /**
     * Date is mutable and getFecha returns this same instance, so a caller that changes it changes
     * the record.
     */
    private Date fecha;
    private String estado;
    private BigDecimal importe;
    private ClienteID clienteId;
    private CuentaID cuentaId;

    public String getMtcn() {
        return mtcn;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getEstado() {
        return estado;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public ClienteID getClienteId() {
        return clienteId;
    }

    public CuentaID getCuentaId() {
        return cuentaId;
    }
}
