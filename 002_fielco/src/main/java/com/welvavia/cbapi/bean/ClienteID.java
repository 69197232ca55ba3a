package com.welvavia.cbapi.bean;

import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * Identifies a client; encode() gives the text form that the API takes in paths and params.
 */
public interface ClienteID {

    /**
     * This may throw IDEncodingException, so callers must handle it before building a path.
     */
    String encode() throws IDEncodingException;
}
