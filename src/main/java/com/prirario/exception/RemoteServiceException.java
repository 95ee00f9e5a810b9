/*
 * A checked exception always built from a cause; the one-argument form takes its message from the
 * cause, as Throwable does.
 */
package com.prirario.exception;

public class RemoteServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public RemoteServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public RemoteServiceException(Throwable cause) {
        super(cause);
    }
}
