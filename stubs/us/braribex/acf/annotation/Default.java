/*
 * Stand-in for ACF's @Default, as the plugin shades it: the method that runs the command.
 */
package us.braribex.acf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods only, no value; ACF's also sets parameter defaults.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Default {
}
