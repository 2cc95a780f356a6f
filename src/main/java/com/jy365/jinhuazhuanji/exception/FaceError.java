/*
 * Checked exception that carries only a message; APIService builds it from the failing exception's
 * toString.
 */
package com.jy365.jinhuazhuanji.exception;

public class FaceError extends Exception {
    public FaceError(String message) {
        super(message);
    }
}
