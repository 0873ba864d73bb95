/*
 * Declares a public class with no fields or methods.
 */
package kz.lanmeria.usci.tools.print;

public class StringUtil {

}
