/*
 * Checked exception raised by model calls; CartPresenter logs it and shows its message on the
 * view.
 */
package com.prirario.exception;

public class DaoException extends Exception {

    private static final long serialVersionUID = 1L;

    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
