package com.welvavia.cbapi.bean.cuenta;

import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * Identifies an account; encode() gives the text form that the API takes in paths and params.
 */
public interface CuentaID {

    /**
     * This may throw IDEncodingException, so callers must handle it before building a path.
     */
    String encode() throws IDEncodingException;
}
