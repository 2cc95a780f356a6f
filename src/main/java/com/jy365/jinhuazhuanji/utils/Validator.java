/*
 * Matches whole strings: ID numbers of 15 digits, or 17 digits plus a digit or X, and simple
 * emails.
 */
package com.jy365.jinhuazhuanji.utils;

public class Validator {
    public static boolean isIDCard(String idCard) {
        return idCard.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public static boolean isEmail(String email) {
        return email.matches("[\\w.%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }
}
