/*
 * Declares an empty model class that has no fields or methods.
 */
package com.jy365.jinhuazhuanji.model;

public class ResponseResult {
}
