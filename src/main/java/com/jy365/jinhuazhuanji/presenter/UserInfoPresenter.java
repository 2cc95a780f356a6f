/*
 * Loads the logged-in user's profile from the portal and delivers it to a UserInfoInterface
 * listener. GetUserInfo posts the getUserInfo method with the current account ID and the sign
 * header. On success, the first element of the JSON array response is parsed into a UserInfoBean;
 * on failure, a toast is shown and null is delivered.
 */
package com.jy365.jinhuazhuanji.presenter;

import android.content.Context;

import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.bean.UserInfoBean;
import com.jy365.jinhuazhuanji.utils.LogUtils;
import com.jy365.jinhuazhuanji.utils.ToastUtil;
import com.jy365.jinhuazhuanji.widget.ChnnelCallBack;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class UserInfoPresenter {

    private ChnnelCallBack.UserInfoInterface callBack;
    private Context context;

    public UserInfoPresenter(ChnnelCallBack.UserInfoInterface callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    //请求用户信息接口
    public void GetUserInfo() {

        String url = "https://portal.example/ipad/default.aspx";

        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("method", "getUserInfo");
        // MyApplication.myUser must be set before this call; UserPreferences.getUser leaves it
        // null when no userID is stored, and clearPreferences nulls it.
        stringMap.put("Account", MyApplication.myUser.getUserID());
        HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHeads(map)
                .addParams(stringMap)
                .build();//建造者模式创建对象。

        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();

                LogUtils.e("GetUserInfo",result);

                // The response must be a JSON array with at least one element; get(0) on an empty
                // array throws JSONException, and only that first object is used.
                JSONArray jsonArray = new JSONArray(result);
                UserInfoBean userInfoBean = JsonUitl.stringToObject(jsonArray.get(0).toString(), UserInfoBean.class);
                callBack.responseUserInfo(userInfoBean);

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.showToast(info.getRetDetail());
                // Listeners must handle a null bean, which signals a failed request.
                callBack.responseUserInfo(null);
                LogUtils.e("GetUserInfo",info.toString());

            }
        });


    }




}
