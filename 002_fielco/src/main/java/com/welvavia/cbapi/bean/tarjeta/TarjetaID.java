package com.welvavia.cbapi.bean.tarjeta;

import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * Identifies a card; encode() gives the text form that the API takes in paths and params.
 */
public interface TarjetaID {

    /**
     * This may throw IDEncodingException, so callers must handle it before building a path.
     */
    String encode() throws IDEncodingException;
}
