/*
 * Process-wide setup and shared state. At launch it stores the application context for static
 * helpers, loads the saved user through UserPreferences, and starts the background access-token
 * request with the keys from Config. Activities add themselves to the static activity list on
 * creation and remove themselves on destruction.
 */
package com.jy365.jinhuazhuanji.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.jy365.jinhuazhuanji.APIService;
import com.jy365.jinhuazhuanji.Config;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.exception.FaceError;
import com.jy365.jinhuazhuanji.model.AccessToken;
import com.jy365.jinhuazhuanji.sharedPreferences.UserPreferences;
import com.jy365.jinhuazhuanji.utils.OnResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so getContext returns null before the application has been created.
     */
    private static Context context;

    public static User myUser;

    /**
     * Activities add themselves in onCreate and remove themselves in onDestroy; the list is a
     * plain ArrayList, meant for main-thread use.
     */
    public static List<Activity> activityList = new ArrayList<>();

    /**
     * Maps a string key to the cancel handle of a running xUtils request.
     */
    public static Map<String, Callback.Cancelable> downloadInfoMap = new HashMap<>();

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Runs before the token request, on the main thread at process start.
        new UserPreferences().getUser(this);
        // The success handler has nothing to do, because APIService stores the token itself. Both
        // handlers run on APIService's worker thread.
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
            }

            @Override
            public void onError(FaceError error) {
                Log.e("MyApplication", "获取accessToken失败: " + error.getMessage());
            }
        }, Config.apiKey, Config.secretKey);
    }
}
