/*
 * Stand-in for ACF's @CommandAlias, as the plugin shades it: the command's name.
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
public @interface CommandAlias {
	String value();
}
