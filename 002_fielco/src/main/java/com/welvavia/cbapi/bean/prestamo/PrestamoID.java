package com.welvavia.cbapi.bean.prestamo;

import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * Identifies a loan; encode() gives the text form that the API takes in paths and params.
 */
public interface PrestamoID {

    /**
     * This may throw IDEncodingException, so callers must handle it before building a path.
     */
    String encode() throws IDEncodingException;
}
