package com.welvavia.cbapi.bean.ahp;

import com.welvavia.cbapi.exception.IDEncodingException;

/**
 * Identifies a programmed savings plan (AHP); encode() gives the text form that the API takes in paths and params.
 */
public interface AHPID {

    /**
     * This may throw IDEncodingException, so callers must handle it before building a path.
     */
    String encode() throws IDEncodingException;
}
