/*
 * Declares no fields or methods, so it has only the default constructor.
 */
package com.jy365.jinhuazhuanji.Parser;

public class LightDBHelper {
}
