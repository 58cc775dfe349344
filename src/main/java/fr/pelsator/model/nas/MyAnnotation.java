/*
 * Tags model fields with a key name, kept at runtime so reflection can read it.
 */
package fr.pelsator.model.nas;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MyAnnotation
{
	String name();
}
