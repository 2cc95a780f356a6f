/*
 * Lazily builds one default Gson and hands the same object to every caller.
 */
package com.jy365.jinhuazhuanji.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson对象生产工厂
 */

public class GsonFactory {

    private GsonFactory() {
    }

    private static Gson lGson;

    public static Gson getGsonInstance() {
        if (lGson == null) {
            lGson = new GsonBuilder().create();
        }
        return lGson;
    }
}
