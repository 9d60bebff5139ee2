/*
 * Stand-in for ACF's BaseCommand, as the plugin shades it: a class of command handlers.
 */
package us.braribex.acf;

/**
 * Empty here, unlike ACF's full command base class.
 */
public abstract class BaseCommand {
}
