/*
 * Stand-in for ACF's @Description, as the plugin shades it: the command's description.
 */
package us.braribex.acf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Types only here; ACF also allows it on methods.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Description {
	String value();
}
