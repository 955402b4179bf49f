/*
 * Standalone checked exception, not a subclass of NMafException, with an optional detail message.
 */
package com.neusoft.schedule.utils;

public class NMafDBNotOpenException extends Exception {
    
    private static final long serialVersionUID = 1L;


    public NMafDBNotOpenException() {
        super();
    }

    public NMafDBNotOpenException(String detailMessage) {
        super(detailMessage);
    }
}
