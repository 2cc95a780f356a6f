/*
 * Fetches an OAuth access token on a background thread and keeps it in a process-wide singleton
 * for later calls. initAccessTokenWithAkSk posts the key pair to the token endpoint, parses
 * "access_token" from the JSON reply, stores it, and then notifies the listener. Other code reads
 * the stored value through getAccessToken. Until a request succeeds, that value is null.
 */
package com.jy365.jinhuazhuanji;

import com.jy365.jinhuazhuanji.exception.FaceError;
import com.jy365.jinhuazhuanji.model.AccessToken;
import com.jy365.jinhuazhuanji.utils.OnResultListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class APIService {

    /**
     * Token endpoint; grant_type, client_id and client_secret are added as query parameters in
     * initAccessTokenWithAkSk.
     */
    private static final String ACCESS_TOKEN = "https://aip.baidubce.com/oauth/2.0/token";

    private static APIService instance;

    /**
     * Volatile because the worker thread writes it and other threads read it through
     * getAccessToken.
     */
    private volatile String accessToken;

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance.
     */
    public static synchronized APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    // 在后台线程获取accessToken，结果通过listener回调
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, final String ak, final String sk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(ACCESS_TOKEN + "?grant_type=client_credentials&client_id="
                            + ak + "&client_secret=" + sk).openConnection();
                    conn.setRequestMethod("POST");
                    // The "\A" delimiter makes the whole response body one token, so next()
                    // returns the full reply.
                    String result = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    accessToken = new JSONObject(result).getString("access_token");
                    // The AccessToken passed here carries no data and only signals success; the
                    // token itself is read back with getAccessToken. The listener runs on this
                    // worker thread, not the main thread.
                    listener.onResult(new AccessToken());
                } catch (Exception e) {
                    // Any failure (connection, HTTP error, or a reply without "access_token")
                    // reaches onError, and the stored token is left as it was.
                    listener.onError(new FaceError(e.toString()));
                }
            }
        }).start();
    }
}
