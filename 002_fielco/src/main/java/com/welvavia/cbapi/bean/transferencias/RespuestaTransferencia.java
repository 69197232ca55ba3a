package com.welvavia.cbapi.bean.transferencias;

/**
 * Outcome of validating a transfer between accounts.
 */
public class RespuestaTransferencia {

    /**
     * Code and message that the server gives for a transfer validation.
     */
    public static class CodigoRespuesta {

        /**
         * Only this nested class holds data; the outer class declares no fields.
         */
        private String codigo;
        private String mensaje;

        public String getCodigo() {
            return codigo;
        }

        public String getMensaje() {
            return mensaje;
        }
    }
}
