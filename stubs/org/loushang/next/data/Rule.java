/*
 * Stand-in for the platform's validation rule annotation (org.loushang.next.data).
 */
package org.loushang.next.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Rule {

	String value();
}
