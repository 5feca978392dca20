/*
 * Declares an empty class with no fields or methods.
 */
package quavotia.herbs.core;

public class Utils {
}
