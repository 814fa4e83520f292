package com.lanvebex.lean_rest_services.exceptions;

/**
 * Checked exception for parse failures. It carries only an optional detail message, never a cause.
 */
public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of <code>ParseException</code> without detail message.
     */
    public ParseException() {
    }

    /**
     * Constructs an instance of <code>ParseException</code> with the specified detail message.
     *
     * @param msg the detail message.
     */
    public ParseException(String msg) {
        super(msg);
    }

}
