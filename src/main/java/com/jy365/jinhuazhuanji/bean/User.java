/*
 * Keeps the app's current user as one process-wide instance that is loaded from and saved to a
 * fixed cache file through BaseUtils. getInstance restores the stored object on first use, or
 * creates and at once stores a fresh one, then returns the same instance on every later call.
 * Setters change only memory, and changes reach the file only when save is called; reset likewise
 * clears fields without saving.
 */
package com.jy365.jinhuazhuanji.bean;

import com.jy365.jinhuazhuanji.utils.BaseUtils;

public class User {
    public static final String TAG = "User";
    //    表示密码是否保存
    private String IsPWSave;
    //    标识是否是第一次登录
    private String IsFirstLogin;
    //    用户登录名
    private String username;
    //    用户登录密码
    private String password;
    //    用户是否处于登录状态
    private boolean isLogin;
    //    头像url
    private String Url_Photo;
    //    累计学分
    private String totalCredit;
    //    考核总学分
    private String NeedCredit;
    //    是否启用头像对比
    private int Is_Contrast;
    //    认证照1
    private String Card_Photo1;
    //    认证照2
    private String Card_Photo2;
    //    对比照
    private String Contrast_Photo;
    //    用户id
    private String userID;
    //    签名
    private String sign;
    //    人脸认证token
    private String faceToken;

    public String getUrl_Photo() {
        return Url_Photo;
    }

    public void setUrl_Photo(String url_Photo) {
        Url_Photo = url_Photo;
    }

    public String getCard_Photo1() {
        return Card_Photo1;
    }

    public void setCard_Photo1(String card_Photo1) {
        Card_Photo1 = card_Photo1;
    }

    public String getCard_Photo2() {
        return Card_Photo2;
    }

    public void setCard_Photo2(String card_Photo2) {
        Card_Photo2 = card_Photo2;
    }

    /**
     * An int flag rather than a boolean, so it reads 0 when never set.
     */
    public int getIs_Contrast() {
        return Is_Contrast;
    }

    public void setIs_Contrast(int is_Contrast) {
        Is_Contrast = is_Contrast;
    }

    public String getContrast_Photo() {
        return Contrast_Photo;
    }

    public void setContrast_Photo(String contrast_Photo) {
        Contrast_Photo = contrast_Photo;
    }

//    本机sim卡信息
    private String simInfo;
    //    本机用户登录手机号
    private String mobileNUM;

    public String getSimInfo() {
        return simInfo;
    }

    public void setSimInfo(String simInfo) {
        this.simInfo = simInfo;
    }

    public String getMobileNUM() {
        return mobileNUM;
    }

    public void setMobileNUM(String mobileNUM) {
        this.mobileNUM = mobileNUM;
    }

    public String getIsPWSave() {
        return IsPWSave;
    }

    public void setIsPWSave(String isPWSave) {
        IsPWSave = isPWSave;
    }

    public String getIsFirstLogin() {
        return IsFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        IsFirstLogin = isFirstLogin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {

        this.isLogin = isLogin;
    }

    public String getNeedCredit() {
        return NeedCredit;
    }

    public void setNeedCredit(String needCredit) {
        NeedCredit = needCredit;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        this.totalCredit = totalCredit;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    /**
     * Clears the login identity, sign, credit and face token and marks the user logged out. It
     * keeps password, IsPWSave, IsFirstLogin, NeedCredit, photos, mobile and SIM fields. Call save
     * afterwards if the cleared state must survive a restart.
     */
    public void reset() {
        username = null;
        isLogin = false;
        sign = null;
        totalCredit = null;
        userID = null;
        faceToken = null;
    }

    /**
     * Null until the first getInstance call; after that nothing here sets it back to null, so
     * later calls skip the file.
     */
    private static User instance;

    /**
     * The restored object is cast to User, so a file holding another type makes this throw
     * ClassCastException. When restoreObject returns null, a new empty User is created and written
     * out at once, so the file exists after the first call.
     */
    public static User getInstance() {
        if (instance == null) {
            Object o = BaseUtils.restoreObject("/data/data/com.jyzx.jz/cache/User");
            if (o == null) {
                o = new User();
                BaseUtils.saveObject("/data/data/com.jyzx.jz/cache/User", o);
            }
            instance = (User) o;
        }
        return instance;
    }

    /**
     * Writes this object to the same path getInstance reads, so the two path strings must stay
     * identical.
     */
    public void save() {
        BaseUtils.saveObject("/data/data/com.jyzx.jz/cache/User", this);
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
