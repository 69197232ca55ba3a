package com.welvavia.cbapi.bean.wu;

/**
 * A sent remittance in the history, with its validation and send replies.
 */
public class TransaccionEnvioWU extends TransaccionWU {

    /**
     * Inherits mtcn, date, state and amount from TransaccionWU and adds only the two step replies.
     */
    private ValidarRespuesta validarRespuesta;
    private EnvioRespuesta envioRespuesta;

    public ValidarRespuesta getValidarRespuesta() {
        return validarRespuesta;
    }

    public EnvioRespuesta getEnvioRespuesta() {
        return envioRespuesta;
    }
}
