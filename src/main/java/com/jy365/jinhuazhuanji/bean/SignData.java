/*
 * Groups sign data for one training: an open flag, a date string, an int training id and four
 * SignInfo slots named AmSignIn, AmSignOut, PmSignIn and PmSignOut. Each slot is a separate object
 * holding its own times and flag.
 */
package com.jy365.jinhuazhuanji.bean;

/***
 *  SignData需要的数据
 */
public class SignData {
    /**
     * Defaults to false, and TrainingId to 0, when never set.
     */
    private boolean OpenFlag;
    private String SignInDate;
    private int TrainingId;

    public int getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(int trainingId) {
        TrainingId = trainingId;
    }

    public SignInfo getPmSignOut() {
        return PmSignOut;
    }

    public void setPmSignOut(SignInfo pmSignOut) {
        PmSignOut = pmSignOut;
    }

    public SignInfo getPmSignIn() {
        return PmSignIn;
    }

    public void setPmSignIn(SignInfo pmSignIn) {
        PmSignIn = pmSignIn;
    }

    public SignInfo getAmSignOut() {
        return AmSignOut;
    }

    public void setAmSignOut(SignInfo amSignOut) {
        AmSignOut = amSignOut;
    }

    public SignInfo getAmSignIn() {
        return AmSignIn;
    }

    public void setAmSignIn(SignInfo amSignIn) {
        AmSignIn = amSignIn;
    }

    /**
     * Declared after their accessors; each is null until set, so callers must check before reading
     * BeginTime or other SignInfo values through it.
     */
    private SignInfo AmSignIn;
    private SignInfo AmSignOut;
    private SignInfo PmSignIn;
    private SignInfo PmSignOut;

    public boolean isOpenFlag() {
        return OpenFlag;
    }

    public void setOpenFlag(boolean openFlag) {
        OpenFlag = openFlag;
    }

    public String getSignInDate() {
        return SignInDate;
    }

    public void setSignInDate(String signInDate) {
        SignInDate = signInDate;
    }
}
