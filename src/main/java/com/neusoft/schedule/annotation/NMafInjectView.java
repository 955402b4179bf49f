/*
 * Annotation kept at run time, allowed on fields only, carrying an integer id readable through
 * reflection.
 */
package com.neusoft.schedule.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)

public @interface NMafInjectView {

    /**
     * Defaults to -1 when omitted.
     */
    abstract int id() default -1;

}
