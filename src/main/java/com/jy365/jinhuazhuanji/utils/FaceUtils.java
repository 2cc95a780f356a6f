/*
 * Sends face images to a remote face service, either to register a face under a user id or to
 * search a fixed face group for a match. Each public method builds a JSON body and runs an
 * AsyncTask. The task posts in the background with the access token held by APIService, then
 * parses the reply on the main thread into a result object for the caller's callback. A shared
 * singleton gives access to these methods, and every outcome, success or failure, reaches the
 * caller only through the callback.
 */
package com.jy365.jinhuazhuanji.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.jy365.jinhuazhuanji.APIService;
import com.jy365.jinhuazhuanji.Config;
import com.jy365.jinhuazhuanji.exception.FaceError;
import com.jy365.jinhuazhuanji.facematch.Base64Util;
import com.jy365.jinhuazhuanji.facematch.FileUtil;
import com.jy365.jinhuazhuanji.model.AccessToken;
import com.jy365.jinhuazhuanji.model.FaceAddResult;
import com.jy365.jinhuazhuanji.model.FaceSearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceUtils {

    /**
     * Endpoint constants for the remote face service; the two REST endpoints are used by the tasks
     * below.
     */
    private static final String ACCESS_TOKEN = "https://aip.baidubce.com/oauth/2.0/token";
    private static final String FACE_ADD = "https://aip.baidubce.com/rest/2.0/face/v3/faceset/user/add";
    private static final String FACE_SEARCH = "https://aip.baidubce.com/rest/2.0/face/v3/search";
    //人脸构建库id
    private static final String GROUP_ID = "jhzj_face";

    private String accessToken;

    private static FaceUtils instance = null;

    private FaceUtils() {
    }

    /**
     * Lazily creates the single instance, checking for null again inside the lock so that two
     * threads racing past the first check still create just one.
     */
    public static FaceUtils getInstance() {
        if (instance == null) {
            synchronized (FaceUtils.class) {
                if (instance == null) {
                    instance = new FaceUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the image file, Base64-encodes it and registers it under userId in GROUP_ID. The user
     * id is also sent as the user info. With REPLACE, a face already stored for that user is
     * swapped for the new one rather than added beside it. A file read failure is reported through
     * callback.error with code -1.
     */
    public void faceAdd(String filePath, String userId, FaceAddCallback callback) {
        try {
            byte[] bytes = FileUtil.readFileByBytes(filePath);
            String image = Base64Util.encode(bytes);
            JSONObject params = new JSONObject();
            params.put("image", image);
            params.put("image_type", "BASE64");
            params.put("group_id", GROUP_ID);
            params.put("user_id", userId);
            params.put("action_type", "REPLACE");
            params.put("user_info", userId);
            FaceAddTask task = new FaceAddTask(callback);
            task.execute(params.toString());
        } catch (IOException e) {
            e.printStackTrace();
            callback.error(-1, "人脸库上传失败");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches GROUP_ID for the face in the given image file. The result arrives asynchronously
     * through callback, and a file read failure is reported with code -1.
     */
    public void faceSearch(String filePath, FaceSearchCallback callback) {
        try {
            byte[] bytes = FileUtil.readFileByBytes(filePath);
            String image = Base64Util.encode(bytes);
            JSONObject params = new JSONObject();
            params.put("image", image);
            params.put("image_type", "BASE64");
            params.put("group_id_list", GROUP_ID);
            FaceSearchTask task = new FaceSearchTask(callback);
            task.execute(params.toString());
        } catch (IOException e) {
            e.printStackTrace();
            callback.error(-1, "人脸认证失败");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same search as faceSearch, but the caller passes an image that is already Base64-encoded, so
     * no file is read.
     */
    public void faceSearchBase64(String base64, FaceSearchCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("image", base64);
            params.put("image_type", "BASE64");
            params.put("group_id_list", GROUP_ID);
            FaceSearchTask task = new FaceSearchTask(callback);
            task.execute(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 人脸搜索
     */
    private class FaceSearchTask extends AsyncTask<String, Void, String> {

        FaceSearchCallback mCallback;

        FaceSearchTask(FaceSearchCallback callback) {
            mCallback = callback;
        }

        /**
         * Runs off the main thread. Any exception from the POST is swallowed and turned into a
         * null result, which onPostExecute reports as a connection failure.
         */
        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            try {
                result = com.jy365.jinhuazhuanji.facematch.HttpUtil.post(FACE_SEARCH, APIService.getInstance().getAccessToken(), "application/json", strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the main thread, so the callback can touch UI. A missing error_code is read as 0
         * by optInt and treated as success.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mCallback != null) {
                if (s == null) {
                    mCallback.error(-1, "网络连接失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int errorCode = jsonObject.optInt("error_code");
                    if (errorCode == 0) {
                        JSONObject resultJson = jsonObject.optJSONObject("result");
                        FaceSearchResult faceSearchResult = new FaceSearchResult();
                        faceSearchResult.setFaceToken(resultJson.optString("face_token"));
                        JSONArray userListArray = resultJson.optJSONArray("user_list");
                        List<FaceSearchResult.FaceUserList> userLists = new ArrayList<>();
                        for (int i = 0; i < userListArray.length(); i++) {
                            FaceSearchResult.FaceUserList faceUserList = new FaceSearchResult.FaceUserList();
                            JSONObject object = userListArray.getJSONObject(i);
                            faceUserList.setGroupId(object.optString("group_id"));
                            faceUserList.setUserId(object.optString("user_id"));
                            faceUserList.setUserInfo(object.optString("user_info"));
                            // The score is read with optLong, which drops any fraction. For
                            // example, 70.9 becomes 70 and fails the check below.
                            faceUserList.setScore(object.optLong("score"));
                            //只添加符合的人脸
                            if (faceUserList.getScore() > 70) {
                                userLists.add(faceUserList);
                            }
                        }
                        faceSearchResult.setUserLists(userLists);

                        // A search with no match scoring above 70 is reported as a failure with
                        // code -1, not as an empty success.
                        if (!userLists.isEmpty()) {
                            mCallback.success(faceSearchResult);
                        } else {
                            mCallback.error(-1, "人脸认证失败");
                        }
                        Log.d("FaceUtils", faceSearchResult.toString());
                    } else if (errorCode == 100 || errorCode == 110 || errorCode == 111) {
                        //重新更新超时的accessToken
                        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                            @Override
                            public void onResult(AccessToken result) {

                            }

                            @Override
                            public void onError(FaceError error) {

                            }
                        }, Config.apiKey, Config.secretKey);
                        mCallback.error(errorCode, "正在获取token,请重试");
                    } else {
                        String errorMsg = jsonObject.optString("error_msg");
                        // Other service errors pass the service's own code and message to the
                        // caller unchanged.
                        mCallback.error(errorCode, errorMsg);
                        Log.d("FaceUtils", "code:" + errorCode + ",msg:" + errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mCallback.error(-1, "网络请求失败");
                }
            }
        }
    }


    /**
     * 人脸注册
     */
    private class FaceAddTask extends AsyncTask<String, Void, String> {

        /**
         * Callback for this one request; it is kept across the background call and used once in
         * onPostExecute.
         */
        FaceAddCallback mCallback;

        FaceAddTask(FaceAddCallback callback) {
            mCallback = callback;
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            try {
                // Same background POST as the search task, aimed at the registration endpoint.
                result = com.jy365.jinhuazhuanji.facematch.HttpUtil.post(FACE_ADD, APIService.getInstance().getAccessToken(), "application/json", strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mCallback != null) {
                if (s == null) {
                    mCallback.error(-1, "网络连接失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int errorCode = jsonObject.optInt("error_code");
                    if (errorCode == 0) {
                        JSONObject resultJson = jsonObject.optJSONObject("result");
                        FaceAddResult faceAddResult = new FaceAddResult();
                        faceAddResult.setFaceToken(resultJson.optString("face_token"));
                        // Copies the face box position and rotation from the reply's location
                        // object into the result.
                        JSONObject locationJson = resultJson.optJSONObject("location");
                        faceAddResult.setLeft(locationJson.optLong("left"));
                        faceAddResult.setTop(locationJson.optLong("top"));
                        faceAddResult.setWidth(locationJson.optLong("width"));
                        faceAddResult.setHeight(locationJson.optLong("height"));
                        faceAddResult.setRotation(locationJson.optInt("rotation"));
                        mCallback.success(faceAddResult);
                        Log.d("FaceUtils", faceAddResult.toString());
                    } else if (errorCode == 100 || errorCode == 110 || errorCode == 111) {
                        //重新更新超时的accessToken
                        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                            @Override
                            public void onResult(AccessToken result) {

                            }

                            @Override
                            public void onError(FaceError error) {

                            }
                        }, Config.apiKey, Config.secretKey);
                        mCallback.error(errorCode, "正在获取token,请重试");
                    } else {
                        String errorMsg = jsonObject.optString("error_msg");
                        // Unlike search, registration hides the service's message and reports a
                        // fixed text. The real message goes only to the log.
                        mCallback.error(errorCode, "人脸库上传失败");
                        Log.d("FaceUtils", "code:" + errorCode + ",msg:" + errorMsg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    mCallback.error(-1, "网络请求失败");
                }
            }

        }
    }


    public interface FaceAddCallback {
        void success(FaceAddResult result);

        void error(int code, String message);
    }

    public interface FaceSearchCallback {
        void success(FaceSearchResult result);

        void error(int code, String message);
    }

}
