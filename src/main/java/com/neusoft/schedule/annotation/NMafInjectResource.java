/*
 * Annotation kept at run time for fields, parameters and methods, carrying an integer id readable
 * through reflection.
 */
package com.neusoft.schedule.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})

public @interface NMafInjectResource {

    // Defaults to -1 when no id is given.
    abstract int id() default -1;

}
