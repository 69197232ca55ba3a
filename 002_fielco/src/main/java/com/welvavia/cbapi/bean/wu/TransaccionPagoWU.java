package com.welvavia.cbapi.bean.wu;

/**
 * A collected remittance in the history, with its search and payment replies.
 */
public class TransaccionPagoWU extends TransaccionWU {

    /**
     * Inherits mtcn, date, state and amount from TransaccionWU and adds only the search and
     * payment replies.
     */
    private BusquedaPagoRespuesta busquedaPagoRespuesta;
    private PagoRespuesta pagoRespuesta;

    public BusquedaPagoRespuesta getBusquedaPagoRespuesta() {
        return busquedaPagoRespuesta;
    }

    public PagoRespuesta getPagoRespuesta() {
        return pagoRespuesta;
    }
}
