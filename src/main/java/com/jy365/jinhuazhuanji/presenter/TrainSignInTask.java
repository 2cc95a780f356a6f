/*
 * Fetches a student's sign-in information for one class by posting to the portal endpoint, with
 * the shared user's sign sent as an ASPXAUTH header. Construct it with the class and user IDs and
 * an optional listener, then call start. The raw response text goes to onSignSuccess, or the
 * failure detail goes to onSignError.
 */
package com.jy365.jinhuazhuanji.presenter;

import android.util.Log;

import com.jy365.jinhuazhuanji.bean.User;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TrainSignInTask {

    private String trainId;

    private String userId;

    private TrainSignInCallback mCallback;

    public TrainSignInTask(String trainId, String userId, TrainSignInCallback callback){

        this.trainId = trainId;
        this.userId = userId;
        mCallback = callback;
    }

    public void start() {

        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH",""+ User.getInstance().getSign());

        Map<String, String> params = new HashMap<>();
        // The method field picks the server operation; ClassID carries the trainId given to the
        // constructor.
        params.put("method","GetStudentSigninInfo");
        params.put("ClassID",trainId);
        params.put("user_id",userId);


        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl("https://portal.example/ipad/default.aspx")
                        .addHeads(map)
                        .addParams(params)
                        .build(),

                new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        Log.d("TAG", "TrainSignInTask: " + info.getRetDetail());
                        // The listener may be null, in which case the response is only logged.
                        if(mCallback != null){
                            mCallback.onSignSuccess(info.getRetDetail());
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                        // Failures are passed on only when a listener is set.
                        if(mCallback != null){
                            mCallback.onSignError(info.getRetDetail());
                        }
                    }




                });

    }

    public interface TrainSignInCallback{

        abstract void onSignSuccess(String resultInfo);

        abstract void onSignError(String errorInfo);

    }
}
