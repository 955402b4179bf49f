/*
 * Checked exception with an optional detail message; callers must catch or declare it.
 */
package com.neusoft.schedule.utils;

public class NMafDBException extends Exception {
    private static final long serialVersionUID = 1L;

    public NMafDBException() {
        super();
    }

    public NMafDBException(String detailMessage) {
        super(detailMessage);
    }
}
