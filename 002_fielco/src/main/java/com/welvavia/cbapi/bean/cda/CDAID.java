package com.welvavia.cbapi.bean.cda;

import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * Identifies a term deposit (CDA); encode() gives the text form that the API takes in paths and params.
 */
public interface CDAID {

    /**
     * This may throw IDEncodingException, so callers must handle it before building a path.
     */
    String encode() throws IDEncodingException;
}
