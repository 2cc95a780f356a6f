/*
 * Runs a login request off the main thread and turns the server's result code into callbacks.
 * login records the credentials, reads the device ID and starts LoginTask. LoginTask calls
 * ValidateUser in the background and hands the UserInfo back to onLogin on the main thread. On
 * codes 1 and 6, onLogin saves the session through UserPreferences, which also rebuilds the shared
 * user, before reporting success. Any other code, or a null result, is reported as an error
 * message.
 */
package com.jy365.jinhuazhuanji.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jy365.jinhuazhuanji.bean.UserInfo;
import com.jy365.jinhuazhuanji.http.ValidateUser;
import com.jy365.jinhuazhuanji.interf.CallBack;
import com.jy365.jinhuazhuanji.sharedPreferences.UserPreferences;

public class LoginPresenter {

    private CallBack.LogincallBack callBack;
    private Context context;
    private UserPreferences userPreferences;
    private String userid;
    private String password;
    private String Contrast_Photo;
    private int Is_Contrast;
    private String Card_Photo1;
    private String Card_Photo2;

    public LoginPresenter(CallBack.LogincallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
        userPreferences = new UserPreferences();
    }


    //获取手机IMEI
    public String getImei(Context context){
        // The value returned by getDeviceId is what login sends to ValidateUser as its third
        // argument.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.getSubscriberId();
        return tm.getDeviceId();
    }
    /**
     * 请求登录接口
     */
    public void login(String userid, String password) {
        // Kept in fields because onLogin runs later and needs them to persist the credentials on
        // success.
        this.userid = userid;
        this.password = password;
        new LoginTask().execute(userid, password, getImei(context));
    }


    /**
     * 数据处理
     *
     * @param info
     */
    public void onLogin(UserInfo info) {
        //如果失败返回空
        if (info == null) {
            callBack.onErrorLogin("网络请求失败");
            return;
        } else {
            // Codes 1 and 6 both save the session and report success, passing the code on as the
            // type so the caller can tell them apart; 2 to 5 map to fixed messages, and any other
            // code maps to a connection message.
            switch (info.getResult()) {
                case 1://成功
                    userPreferences.setUserPreferences(context,info, userid, password, Contrast_Photo, Is_Contrast, Card_Photo1, Card_Photo2);
                    Log.i("abcd","登录保存的Is_Contrast"+Is_Contrast);
                    callBack.onSucLogin(info, 1);
                    break;
                case 2:
                    callBack.onErrorLogin("密码错误");
                    break;
                case 3:
                    callBack.onErrorLogin("账号停用");
                    break;
                case 4:
                    callBack.onErrorLogin("账号不存在");
                    break;
                case 5:
                    callBack.onErrorLogin("领航平台未开通");
                    break;
                case 6:
                    userPreferences.setUserPreferences(context,info, userid, password, Contrast_Photo, Is_Contrast, Card_Photo1, Card_Photo2);
                    callBack.onSucLogin(info, 6);
                    break;
                default:
                    callBack.onErrorLogin("网络连接失败");
                    break;
            }
        }
    }

 
    /**
     * 执行异步任务
     */
    private class LoginTask extends AsyncTask<String, Void, String> {

        UserInfo info;

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the result is kept in a field rather than returned, so
            // onPostExecute, which runs on the main thread, can read it after the task finishes.
            info = new ValidateUser(params[0], params[1], params[2]).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onLogin turns a null info into a network-failure message.
            onLogin(info);
        }
    }


}
