/*
 * Stand-in for the platform's column mapping annotation (org.loushang.next.dao).
 */
package org.loushang.next.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	String name() default "";

	boolean reference() default false;
}
