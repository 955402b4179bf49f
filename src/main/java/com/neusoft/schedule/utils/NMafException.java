/*
 * Base checked exception with an optional detail message; catching it also catches
 * NMafNoSuchNameLayoutException.
 */
package com.neusoft.schedule.utils;

public class NMafException extends Exception {
    private static final long serialVersionUID = 1L;

    public NMafException() {
        super();
    }

    public NMafException(String detailMessage) {
        super(detailMessage);
    }
}
