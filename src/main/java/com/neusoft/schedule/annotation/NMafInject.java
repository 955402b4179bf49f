/*
 * Annotation kept at run time for fields, parameters and methods, carrying an optional flag
 * readable through reflection.
 */
package com.neusoft.schedule.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})

public @interface NMafInject {

    // Defaults to false when not given.
    abstract boolean optional() default false;

}
