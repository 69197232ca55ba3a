package com.welvavia.cbapi.bean.transferencias.sipap;

import com.welvavia.cbapi.bean.transferencias.AbstractTransaccionPendiente;

import java.util.List;

/**
 * A SIPAP transfer awaiting signers; the caller builds one to insert it.
 */
public class TransaccionPendienteSipap extends AbstractTransaccionPendiente {

    /**
     * SIPAP mode: ACH to a list of beneficiaries, LBTR to a single one.
     */
    public enum Modalidad {
        ACH,
        LBTR
    }

    private String banco;
    /**
     * Nothing here checks concepto against CaracteresValidosSipap.
     */
    private String concepto;
    /**
     * The mode decides how many beneficiaries are allowed, but nothing here checks the list
     * against it.
     */
    private Modalidad modalidad;
    private List<BeneficiarioSipap> beneficiarios;

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public Modalidad getModalidad() {
        return modalidad;
    }

    public void setModalidad(Modalidad modalidad) {
        this.modalidad = modalidad;
    }

    public List<BeneficiarioSipap> getBeneficiarios() {
        return beneficiarios;
    }

    /**
     * The list is stored as given, not copied, so later changes to it show here.
     */
    public void setBeneficiarios(List<BeneficiarioSipap> beneficiarios) {
        this.beneficiarios = beneficiarios;
    }
}
