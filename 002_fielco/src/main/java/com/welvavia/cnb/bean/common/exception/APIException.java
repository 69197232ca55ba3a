package com.welvavia.cnb.bean.common.exception;

/**
 * Checked error of an API call.
 */
public class APIException extends Exception {

    /**
     * The class adds no fields, so the serial form is that of Exception; keep this value fixed.
     */
    private static final long serialVersionUID = 1L;
}
