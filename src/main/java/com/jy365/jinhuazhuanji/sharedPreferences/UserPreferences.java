/*
 * Keeps the login session in the private UserInfo shared preferences and mirrors it into
 * MyApplication.myUser. setUserPreferences and setIsPWSave write keys and then call getUser.
 * getUser rebuilds myUser from the stored values, or sets it to null when no userID is stored.
 * clearPreferences only marks the session as exited and drops the in-memory user, while notSavePwd
 * erases every key. isExit reads the exit flag that setUserPreferences sets to 0 and
 * clearPreferences sets to 1.
 */
package com.jy365.jinhuazhuanji.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.bean.UserInfo;

public class UserPreferences {

    /**
     * info must not be null; userID and password come from the parameters, while every other
     * stored value, photos and contrast flag included, is read from info.
     */
    public void setUserPreferences(Context context, UserInfo info, String userID, String password, String Contrast_Photo, int Is_Contrast, String Card_Photo1, String Card_Photo2) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("username", info.getUsername());
        editor.putString("TotalCredit", info.getTotalCredit());
        editor.putString("userID", userID);
        editor.putString("password", password);
        editor.putString("Contrast_Photo", info.getContrast_Photo());
        editor.putString("Card_Photo1", info.getCard_Photo1());
        editor.putString("Card_Photo2", info.getCard_Photo2());
        editor.putInt("Is_Contrast", info.getIs_Contrast());
        // Writing 0 marks an active session, so isExit returns false until clearPreferences runs.
        editor.putString("IsExit", "0");
        editor.putString("face_token", info.getFace_Token());
        editor.putString("Url_Photo", info.getUrl_Photo());

        Log.i("abcd", "getUser存totalCredit" + info.getTotalCredit());

        //提交当前数据
        editor.apply();
        // apply updates the in-memory preferences at once and writes to disk later, so getUser,
        // reading the same preferences, already sees the values just put.
        getUser(context);//登录成功后，给myUser 赋值

    }

    //设置密码保存状态
    public void setIsPWSave(Context context, String isPWSave) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharedPreferences.edit();

        editor.putString("IsPWSave", isPWSave);
        //提交当前数据
        editor.apply();
        // Rebuilding myUser lets it carry the new IsPWSave value.
        getUser(context);//重新给myUser 赋值

    }

    //退出登录
    public void clearPreferences(Context context) {

        SharedPreferences mySharedPreferences = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Only the flag changes and userID stays stored, so a later getUser call would still
        // rebuild myUser from the saved values.
        editor.putString("IsExit", "1");
        editor.apply();
        MyApplication.myUser = null;

    }

    //不保存密码
    public void notSavePwd(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Removes every key, IsExit included; afterwards isExit returns false, and getUser sets
        // myUser to null because userID reads as empty.
        editor.clear().apply();
    }


    public void getUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            MyApplication.myUser = null;
            return;
        }
        String username = sharedPreferences.getString("username", "");
        String totalCredit = sharedPreferences.getString("TotalCredit", "");
        String userID = sharedPreferences.getString("userID", "");
        // This class never writes needCredit or IsFirstLogin; any absent key yields the default
        // given here, an empty string or 0.
        String needCredit = sharedPreferences.getString("needCredit", "");
        String password = sharedPreferences.getString("password", "");
        String Contrast_Photo = sharedPreferences.getString("Contrast_Photo", "");
        String Card_Photo1 = sharedPreferences.getString("Card_Photo1", "");
        String Card_Photo2 = sharedPreferences.getString("Card_Photo2", "");
        int Is_Contrast = sharedPreferences.getInt("Is_Contrast", 0);
        String IsFirstLogin = sharedPreferences.getString("IsFirstLogin", "");
        String IsPWSave = sharedPreferences.getString("IsPWSave", "");
        String faceToken = sharedPreferences.getString("face_token", "");
        String UrlPhoto = sharedPreferences.getString("Url_Photo", "");

        // An empty userID means no saved login, for example right after notSavePwd, so no User is
        // created.
        if (userID.equals("")) {
            MyApplication.myUser = null;
        } else {
            MyApplication.myUser = new User();
            MyApplication.myUser.setUserID(userID);
            MyApplication.myUser.setNeedCredit(needCredit);
            MyApplication.myUser.setTotalCredit(totalCredit);
            MyApplication.myUser.setUsername(username);
            MyApplication.myUser.setPassword(password);
            MyApplication.myUser.setContrast_Photo(Contrast_Photo);
            MyApplication.myUser.setCard_Photo1(Card_Photo1);
            MyApplication.myUser.setCard_Photo2(Card_Photo2);
            MyApplication.myUser.setIs_Contrast(Is_Contrast);

            Log.i("abcd", "getUser保存的Contrast_Photo" + Contrast_Photo);
            Log.i("abcd", "getUser保存的totalCredit" + totalCredit);
            MyApplication.myUser.setIsFirstLogin(IsFirstLogin);
            MyApplication.myUser.setIsPWSave(IsPWSave);
            MyApplication.myUser.setFaceToken(faceToken);
            MyApplication.myUser.setUrl_Photo(UrlPhoto);

            Log.i("abcd", "getUser保存的UrlPhoto" + UrlPhoto);
        }

    }

    //是否退出
    public boolean isExit(Context context) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        String IsExit = mySharedPreferences.getString("IsExit", "");
        // Only the exact value 1 counts as exited; a missing key reads as an empty string and
        // gives false.
        if (IsExit.equals("1"))
            return true;
        else
            return false;
    }

}
