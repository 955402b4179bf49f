/*
 * Annotation kept at run time so reflection can read an integer sort flag from fields, parameters
 * or methods.
 */
package com.neusoft.schedule.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
public @interface NMafCompareAnnotation {
	// Defaults to 0 when omitted.
	abstract int sortFlag() default 0;

}
