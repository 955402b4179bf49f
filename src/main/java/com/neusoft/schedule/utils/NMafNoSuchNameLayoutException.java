/*
 * Subtype of NMafException, so handlers for NMafException also receive it; it adds only an
 * optional detail message and its own serialVersionUID.
 */
package com.neusoft.schedule.utils;

public class NMafNoSuchNameLayoutException extends NMafException {
    private static final long serialVersionUID = 2780151262388197741L;

    public NMafNoSuchNameLayoutException() {
        super();
    }

    public NMafNoSuchNameLayoutException(String detailMessage) {
        super(detailMessage);
    }
}
