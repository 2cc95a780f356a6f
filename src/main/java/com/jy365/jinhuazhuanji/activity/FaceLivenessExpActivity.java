/*
 * Extends a face liveness capture screen that reads the camera side, a mode flag and a training id
 * from the launching intent. On a successful scan, saveImage writes the best frame to a temporary
 * JPEG, plus a fixed-name copy in app storage while the "face_image" preference is empty. In
 * time-out mode, the paths go back to the caller through setResult and the screen finishes.
 * Otherwise checkFace runs a face search on the saved frame, signIn submits the first match's user
 * info, and showSignInDialog shows the outcome. Timeouts either finish with result code 500 or
 * reset the liveness strategy and keep the screen open.
 */
package com.jy365.jinhuazhuanji.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.jy365.jinhuazhuanji.model.FaceSearchResult;
import com.jy365.jinhuazhuanji.presenter.TrainSignInTask;
import com.jy365.jinhuazhuanji.utils.FaceUtils;
import com.jy365.jinhuazhuanji.widget.DefaultDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class FaceLivenessExpActivity extends FaceLivenessActivity {
    /**
     * Intent extra keys read in onCreate; callers must use these exact names.
     */
    public static final String USE_BACK_CAMERA = "useBackCamera";
    private String trainId;
    public static final String TRAIN_ID = "trainId";
    public static final String IS_TIME_OUT = "isTimeOut";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * When true, a finished scan is handed back to the caller; when false, the activity does face
     * search and sign-in itself.
     */
    private boolean isTimeOut;
    private boolean useBackCamera;
    private DefaultDialog mDefaultDialog;
    /**
     * Absolute path of the temp JPEG from saveImage; returned as "file_path" and used as the face
     * search input.
     */
    private String bestImagePath;
    /**
     * Assigned only when saveImage writes the fixed-name copy, so it stays null while the
     * "face_image" preference holds a non-empty value.
     */
    private String face_imagepath;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "share" preferences hold the "face_image" entry that saveImage checks before writing
        // its fixed-name copy.
        sharedPreferences=getSharedPreferences("share", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

        progressDialog = new ProgressDialog(this);
        if (getIntent() != null) {

            useBackCamera = getIntent().getBooleanExtra(USE_BACK_CAMERA, false);
            // Defaults to true, so a launch without this extra behaves as the return-result mode.
            isTimeOut = getIntent().getBooleanExtra(IS_TIME_OUT, true);
            trainId = getIntent().getStringExtra(TRAIN_ID);
        }


    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // mIsCompletion is superclass state that gates this branch; showSignInDialog's confirm
        // button clears it again.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            saveImage(base64ImageMap);
            if (isTimeOut) {
                Intent intent = new Intent();
                intent.putExtra("file_path", bestImagePath);
                if (face_imagepath != null) {
                    // The extra key is spelled exactly as written here, and readers of the result
                    // must use the same spelling.
                    intent.putExtra("face_iamgepath", face_imagepath);

                }
                setResult(RESULT_OK, intent);
                finish();
            } else {
                checkFace();
            }

        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {


            if (isTimeOut) {
                Intent intent = new Intent();
                // Custom result code 500 marks a timeout for the caller, distinct from RESULT_OK
                // and from the RESULT_CANCELED sent on back press.
                setResult(500, intent);
                finish();
            } else {
                // In sign-in mode a timeout does not finish the screen; the current strategy is
                // reset and its reference dropped.
                if (mILivenessStrategy != null) {
                    mILivenessStrategy.reset();
                    mILivenessStrategy = null;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();

    }

    private void saveImage(HashMap<String, String> base64ImageMap) {
        // Only the "bestImage0" entry of the map is decoded and saved.
        String bestimageBase64 = base64ImageMap.get("bestImage0");
        Bitmap bmp = base64ToBitmap(bestimageBase64);
        try {
            // A random UUID prefix makes a new file in the default temp directory each time; on
            // IOException, bestImagePath keeps its previous value.
            File file = File.createTempFile(UUID.randomUUID().toString(), ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            bestImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 保存人照
        if (TextUtils.isEmpty(sharedPreferences.getString("face_image",null))){
            try {
                File file;
                File path;
                //获取应用私有目录路径
                path = new File(getFilesDir().getAbsolutePath() + "/" + "android");
                //判断文件夹是否存在,如果不存在就创建文件夹
                if (!path.exists()){
                    path.mkdirs();
                }//在指定的文件夹中创建文件

                // The file name is constant, so each write overwrites the previous copy.
                file = new File(path.getAbsolutePath()+"/" + "shequjiaozheng_baidu");
                FileOutputStream outputStream = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                face_imagepath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the dialog once and reuses it; its confirm button returns RESULT_OK with
     * bestImagePath, as time-out mode does.
     */
    private void showMessageDialog(String title, String message) {
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title).setMessage(message)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDefaultDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("file_path", bestImagePath);
                            setResult(RESULT_OK, intent);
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

    /**
     * The progress dialog shown here is dismissed in the search error path or later by the sign-in
     * callbacks.
     */
    protected void checkFace() {
        progressDialog.show();
        FaceUtils.getInstance().faceSearch(bestImagePath, new FaceUtils.FaceSearchCallback() {
            @Override
            public void success(FaceSearchResult result) {
                Log.e("abcd","成功");
                // Only the first matched user is used; its user info string becomes the faceToken
                // passed to signIn.
                signIn(result.getUserLists().get(0).getUserInfo());
            }

            @Override
            public void error(int code, String msg) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                showSignInDialog(msg);
            }
        });
    }

    private void signIn(String faceToken){

        // A reply with States "1" counts as success; any other States value shows the server's
        // Message. A reply that is not JSON is routed to onSignError.
        new TrainSignInTask(trainId, faceToken, new TrainSignInTask.TrainSignInCallback() {
            @Override
            public void onSignSuccess(String resultJson) {
                JSONObject json = null;
                try {
                    json = new JSONObject(resultJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onSignError(resultJson);
                    return;
                }
                // optString returns an empty string for a missing key, so this comparison cannot
                // throw on an absent field.
                if (json.optString("States").equals("1")) {
                    showSignInDialog("签到成功");
                } else {
                    showSignInDialog(json.optString("Message"));
                }
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSignError(String msg) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                showSignInDialog("签到失败");
            }
        }).start();
    }

    /**
     * Each call replaces the dialog: any old one is dismissed and mDefaultDialog points to the new
     * instance that the confirm listener dismisses.
     */
    private void showSignInDialog(String message) {
        if (mDefaultDialog != null) {
            mDefaultDialog.dismiss();
        }
        DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
        builder.setTitle("签到结果").setMessage(message)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDefaultDialog.dismiss();
                        // Calling onStop then onResume and clearing mIsCompletion reopens the
                        // success branch of onLivenessCompletion for the next scan.
                        onStop();
                        onResume();
                        mIsCompletion = false;
                    }
                });

        mDefaultDialog = builder.create();
        // A touch outside does not close the dialog, but back still can.
        mDefaultDialog.setCanceledOnTouchOutside(false);
        mDefaultDialog.setCancelable(true);
        mDefaultDialog.show();
    }
}
