/*
 * Extends the face-detection screen so that a finished liveness capture either goes back to the
 * caller or is used on the spot to sign the user in to a training. onCreate reads the camera
 * choice, the time-out mode and the training id from the Intent. onDetectCompletion then saves the
 * best image and branches on the mode. When isTimeOut is true, the saved path is returned with
 * RESULT_OK, or code 500 on a timeout. When it is false, checkFace searches for the face, signIn
 * posts the sign-in with the match, and showSignInDialog shows the outcome and re-arms detection.
 */
package com.jy365.jinhuazhuanji.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.jy365.jinhuazhuanji.model.FaceSearchResult;
import com.jy365.jinhuazhuanji.presenter.TrainSignInTask;
import com.jy365.jinhuazhuanji.utils.FaceUtils;
import com.jy365.jinhuazhuanji.widget.DefaultDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectExpActivity extends FaceDetectActivity {
    /**
     * Intent extra keys read in onCreate; callers set them to pick the camera, the mode and the
     * training.
     */
    public static final String USE_BACK_CAMERA = "useBackCamera";
    public static final String IS_TIME_OUT = "isTimeOut";
    public static final String TRAIN_ID = "trainId";

    private boolean useBackCamera = false;
    /**
     * Chooses the mode: true hands the capture back to the caller, false signs in on this screen.
     */
    private boolean isTimeOut;
    private String trainId;

    /**
     * Path of the private copy, written only when no face_image entry is stored in preferences;
     * otherwise it stays null and is left out of the result Intent.
     */
    private String face_imagepath;
    /**
     * Temp JPEG of the latest best image; saveImage sets it, and both the result Intent and
     * checkFace read it.
     */
    private String bestImagePath;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private ProgressDialog progressDialog;

    private DefaultDialog mDefaultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE); //私有数据
        editor = sharedPreferences.edit();//获取编辑器
        progressDialog = new ProgressDialog(this);

        if (getIntent() != null) {
            useBackCamera = getIntent().getBooleanExtra(USE_BACK_CAMERA, false);
            // A missing extra defaults to true, so a plain launch returns the capture instead of
            // signing in.
            isTimeOut = getIntent().getBooleanExtra(IS_TIME_OUT, true);
            trainId = getIntent().getStringExtra(TRAIN_ID);
        }
    }

    /**
     * 获取检测结果
     *
     * @param status
     */
    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status, message, base64ImageMap);
        // Only a successful, completed capture is handled; the confirm button in showSignInDialog
        // clears mIsCompletion so a later capture can pass this check again.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // Must run first, because both the result Intent and checkFace read the bestImagePath
            // it sets.
            saveImage(base64ImageMap);

            if (isTimeOut) {
                Intent intent = new Intent();
                intent.putExtra("file_path", bestImagePath);
                if (face_imagepath != null) {
                    // Callers must read this key exactly as it is spelled here.
                    intent.putExtra("face_iamgepath", face_imagepath);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                checkFace();
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            if (isTimeOut) {
                Intent intent = new Intent();
                // Timeouts report code 500 with an empty Intent, so the caller can tell them apart
                // from a cancel (RESULT_CANCELED from onBackPressed) and from a capture
                // (RESULT_OK).
                setResult(500, intent);
                finish();
            } else {
                // In sign-in mode the screen stays open; the strategy is reset and dropped,
                // leaving the screen ready for another attempt.
                if (mIDetectStrategy != null) {
                    mIDetectStrategy.reset();
                    mIDetectStrategy = null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always ends with RESULT_CANCELED, whichever mode is active.
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 存储图片
     *
     * @param base64ImageMap
     */
    private void saveImage(HashMap<String, String> base64ImageMap) {
        String bestimageBase64 = base64ImageMap.get("bestImage0");

        Bitmap bmp = base64ToBitmap(bestimageBase64);
        try {
            // Each call writes a new, uniquely named JPEG at full quality in the default temp
            // directory.
            File file = File.createTempFile(UUID.randomUUID().toString(), ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            bestImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A second copy is kept under files/android only while preferences hold no face_image
        // path; this method never writes that preference itself.
        String faceImagePath = sharedPreferences.getString("face_image", null);
        if (TextUtils.isEmpty(faceImagePath)) {
            try {
                File dir = new File(getFilesDir().getAbsolutePath() + "/android");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file name is fixed, so each save overwrites the previous copy.
                File file = new File(dir.getAbsolutePath() + "/shequjiaozheng_baidu");
                FileOutputStream outputStream = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                face_imagepath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showMessageDialog(String title, String message) {
        // The builder runs only while mDefaultDialog is null, so a reused dialog keeps its first
        // title and message; the field is shared with showSignInDialog, so after a sign-in result
        // this shows that dialog instead.
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title).setMessage(message).setNegativeButton("确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDefaultDialog.dismiss();
                            // Confirming closes the whole screen, unlike the sign-in dialog.
                            finish();
                        }
                    });
            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(true);
        }
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected boolean useBackCamera() {
        return useBackCamera;
    }

    protected void checkFace() {
        // Stays up until the error branch below or one of signIn's callbacks dismisses it.
        progressDialog.show();
        FaceUtils.getInstance().faceSearch(bestImagePath, new FaceUtils.FaceSearchCallback() {
            @Override
            public void success(FaceSearchResult result) {
                // The first match's user info is passed on as the face token for the sign-in.
                signIn(result.getUserLists().get(0).getUserInfo());
            }

            @Override
            public void error(int code, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showSignInDialog(msg);
            }
        });
    }

    /**
     * 签到请求 异步
     * @param faceToken 用户所属人脸
     */
    private void signIn(String faceToken) {
        // trainId comes from the launching Intent; start() launches the request, and the result
        // arrives through this callback.
        new TrainSignInTask(trainId, faceToken, new TrainSignInTask.TrainSignInCallback() {
            @Override
            public void onSignSuccess(String resultJson) {
                JSONObject json = null;
                try {
                    json = new JSONObject(resultJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Text that does not parse as JSON goes to the error path, which shows the
                    // generic failure message.
                    onSignError(resultJson);
                    return;
                }
                // A States value of "1" means success; any other value shows the server's Message.
                // A missing States reads as an empty string, so it counts as failure.
                if (json.optString("States").equals("1")) {
                    showSignInDialog("签到成功");
                } else {
                    showSignInDialog(json.optString("Message"));
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSignError(String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showSignInDialog("签到失败");
            }
        }).start();
    }

    private void showSignInDialog(String message) {
        if (mDefaultDialog != null) {
            // Any earlier dialog is dismissed and replaced, so only one result dialog is visible
            // at a time.
            mDefaultDialog.dismiss();
        }
        DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
        builder.setTitle("签到结果").setMessage(message)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDefaultDialog.dismiss();
                        // Calls onStop and then onResume directly to cycle the parent's capture in
                        // place; clearing mIsCompletion then lets onDetectCompletion accept the
                        // next capture.
                        onStop();
                        onResume();
                        mIsCompletion = false;
                    }
                });
        mDefaultDialog = builder.create();
        // Touching outside does not close it, but Back still does, and that skips the re-arm in
        // the button handler.
        mDefaultDialog.setCanceledOnTouchOutside(false);
        mDefaultDialog.setCancelable(true);
        mDefaultDialog.show();
    }
}
