/*
 * Sends a POST whose URL carries an access token as a query parameter and returns the whole
 * response body as a string.
 */
package com.jy365.jinhuazhuanji.facematch;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpUtil {

    public static String post(String requestUrl, String accessToken, String params) throws Exception {
        // Default overload that sends the body as form-urlencoded.
        return post(requestUrl, accessToken, "application/x-www-form-urlencoded", params);
    }

    public static String post(String requestUrl, String accessToken, String contentType, String params) throws Exception {
        // The token is appended as "?access_token=", so requestUrl must not already contain a
        // query string.
        HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl + "?access_token=" + accessToken).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", contentType);
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            // The body is encoded as UTF-8, and the stream is closed before the response is read.
            out.write(params.getBytes("UTF-8"));
        }
        // An HTTP error status makes getInputStream throw an IOException; otherwise "\A" returns
        // the whole body as one token.
        return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
