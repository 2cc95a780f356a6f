/*
 * Handles sign-in to the training app, either by user ID and password through LoginPresenter or by
 * face match, and on first login registers the user's face before opening MainActivtity. onCreate
 * sets up the face SDK, the views, the listeners and the saved credentials, then moves a stored
 * face image from an old path to a new one. Capture screens are started with
 * startActivityForResult, and onActivityResult routes each result by request code: registration
 * goes through dialog_ConfirmFace, FaceUtils.faceAdd and imageUpLoad, and matching goes through
 * ImageResultTask and match. The "share" preferences key face_image holds the reference face path
 * and is read and cleared by many of these steps.
 */
package com.jy365.jinhuazhuanji.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.jy365.jinhuazhuanji.APIService;
import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.HttpResult;
import com.jy365.jinhuazhuanji.bean.UserInfo;
import com.jy365.jinhuazhuanji.facematch.Base64Util;
import com.jy365.jinhuazhuanji.facematch.FileUtil;
import com.jy365.jinhuazhuanji.facematch.HttpUtil;
import com.jy365.jinhuazhuanji.http.UpdateLoginStatus;
import com.jy365.jinhuazhuanji.interf.CallBack;
import com.jy365.jinhuazhuanji.model.FaceAddResult;
import com.jy365.jinhuazhuanji.presenter.LoginPresenter;
import com.jy365.jinhuazhuanji.sharedPreferences.UserPreferences;
import com.jy365.jinhuazhuanji.utils.BitmapUtil;
import com.jy365.jinhuazhuanji.utils.FaceUtils;
import com.jy365.jinhuazhuanji.utils.LogUtil;
import com.jy365.jinhuazhuanji.utils.ProgressDlgUtil;
import com.jy365.jinhuazhuanji.utils.ToastUtil;
import com.jy365.jinhuazhuanji.version.CheckVersion;
import com.jylib.HttpInfo;
import com.jylib.util.JsonUitl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements CallBack.LogincallBack {

    /**
     * Input fields and buttons, bound in initview; RegisterButton is never bound there.
     */
    private EditText userName = null;
    private EditText pwd = null;
    private Button loginButton = null;
    private Button RegisterButton = null;
    private LoginPresenter loginPresenter = null;
    /**
     * Mirrors the user's remember-password flag: getIsPWSave can turn it on from stored data, the
     * remember toggle flips it, and cancelLogin reads it to decide whether to drop the stored
     * password.
     */
    private boolean pwdSave = false;        // 密码的保存状态
    private PackageInfo packageInfo;
    private TextView versionnumber;
    private AlertDialog.Builder builder_mobile;
    private TextView tvUserPrivacyAgreement;
    private UserPreferences userPreferences;
    private ProgressDialog progressDialog;
    /**
     * Path of the capture returned with REQUEST_CODE_DETECT, decoded into the bitmap that
     * dialog_ConfirmFace shows.
     */
    private String facePath;
    private ImageView rememberpw_iv, icon_back;
    /**
     * Credentials read by checkLogin; userid is passed to the kick-out dialog when the server
     * reports login type 6.
     */
    private String password, userid;
    /**
     * Second path returned by the detect screen; imageUpLoad stores it under face_image only after
     * the server accepts the photo.
     */
    String face_iamgepath=null;
    private AlertDialog dialog = null;

    /**
     * Shared, fixed pool of two threads, held statically so it outlives any single activity
     * instance.
     */
    public static ExecutorService executorService = Executors.newFixedThreadPool(2);

    HttpInfo info;
    /**
     * Private preferences file "share", holding face_image (reference face path) and UserAccount;
     * assigned in onCreate.
     */
    SharedPreferences sharedPreferences;

    SharedPreferences.Editor editor;


    /**
     * Request codes that onActivityResult uses to tell a registration capture from a login-time
     * match capture.
     */
    private static final int REQUEST_CODE_DETECT = 100;// 人脸采集请求码
    private static final int REQUEST_CODE_MARCH = 101;// 人脸比对请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the presenter and UserPreferences must exist before initdata calls
        // initOldMessage, and initview must run before initListener and initdata touch the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginPresenter = new LoginPresenter(this, this);
        userPreferences = new UserPreferences();
        initFaceSDKManager();

        // 2、初始化控件
        initview();

        // 3、初始化监听器
        initListener();

        // 4、初始化数据
        initdata();

        // 5、检测更新
        new CheckVersion(this).startCheck();

        // 6、获取版本名称
        setVersion();

        // Assigned after the listeners are installed, which is enough because the handlers only
        // read it on a click, after onCreate has returned.
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);


        // Old and new locations of the reference face file under external storage; only a stored
        // path equal to oldpath triggers the move.
        String oldpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/libs" + "/shequjiaozheng_baidu";
        String newpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android" + "/shequjiaozheng_baidu";

        // No stored face image means nothing to migrate. Otherwise the copy runs on ReadFileThtead
        // so file I/O stays off the UI thread.
        if (sharedPreferences.getString("face_image", null) == null) {

        } else {
            if (sharedPreferences.getString("face_image", null).equals(oldpath)) {
                Log.e("face_image", sharedPreferences.getString("face_image", null) + oldpath);
                new ReadFileThtead(oldpath, newpath).start();
            }
        }


    }

    /**
     * Installs the login click handler; the camera permission is checked first because both login
     * modes can lead to a camera capture screen.
     */
    public void initListener() {

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String permissionName = Manifest.permission.CAMERA;
                int perm =
                        getApplicationContext().checkCallingOrSelfPermission(permissionName);
                if (perm != PackageManager.PERMISSION_GRANTED) {
                    showMissingPermissionDialog();
                } else {
                    // The button text selects the mode: the face-login label runs facematch_match,
                    // and any other label runs password login through checkLogin.
                    if ("刷脸登录".equals(loginButton.getText())) {
                        facematch_match();
                    } else {
                        checkLogin();
                    }
                }
            }
        });
    }

    /**
     * Moves the reference face image to the new directory and points face_image at newpath.
     * Existence is checked on oldPath, but the bytes come from the fixed
     * /libs/shequjiaozheng_baidu file and go to /android/shequjiaozheng_baidu, with the target
     * directory created if absent. On IOException the preference is left unchanged, so onCreate
     * will try the migration again on the next launch.
     */
    public void copyFile(String oldPath, String newpath) {
        int byteread = 0;
        File file = new File(oldPath);
        if (!file.exists()) {
            Log.e("copyFile", "原文件不存在");
        } else {
            try {
                File filepath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/libs");

                File sourceFile =new File(filepath.getAbsolutePath() + "/shequjiaozheng_baidu");
                FileInputStream inputStream = new FileInputStream(sourceFile.getAbsolutePath());//读入原文件

                byte[] data = new byte[1024];

                File newfile=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/android");
                if (!newfile.exists()) {
                    newfile.mkdirs();
                }

                File targetFile =new File(newfile.getAbsolutePath() +  "/shequjiaozheng_baidu");
                FileOutputStream outputStream = new FileOutputStream(targetFile);

                // Copies in 1024-byte chunks until read returns -1; only the count actually read
                // is written, so the last partial chunk is not padded.
                while (((byteread = inputStream.read(data))) != -1) {
                    outputStream.write(data, 0, byteread);
                }

                inputStream.close();
                outputStream.close();
                Log.e("copyFile", "复制单个文件成功");

                // Updated only after both streams close without error, so face_image never points
                // at a half-written file.
                editor = sharedPreferences.edit();
                editor.putString("face_image", newpath);
                editor.commit();

            } catch (IOException e) {
                Log.e("copyFile", e.getLocalizedMessage()+"复制单个文件成功");
                e.printStackTrace();
            }
        }
    }


    // 2、初始化UI控件
    private void initview() {

        ((TextView) findViewById(R.id.titie)).setText("登录");

        // 头显示的信息
        versionnumber = (TextView) findViewById(R.id.versionnumber);

        // 中间的内容部分
        loginButton = (Button) findViewById(R.id.login_bt);
        rememberpw_iv = (ImageView) findViewById(R.id.rememberpw_iv);
        userName = (EditText) findViewById(R.id.username);
        pwd = (EditText) findViewById(R.id.pwd);
        tvUserPrivacyAgreement = (TextView) findViewById(R.id.user_privacy_agreement);
        // The agreement text gets two clickable, black-coloured ranges from richText, and
        // LinkMovementMethod is what lets a TextView deliver span clicks.
        String content = getResources().getString(R.string.user_privacy_agreement);
        tvUserPrivacyAgreement.setText(richText(content));
        tvUserPrivacyAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserPrivacyAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 6、获取版本名称
    private void setVersion() {
        // Reads the app's own version name for the label. If the lookup throws, packageInfo stays
        // null and the next line fails.
        PackageManager pm = MyApplication.getContext().getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(MyApplication.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        versionnumber.setText("版本号: " + versionName);
    }

    // 4、初始化数据
    private void initdata() {

        // Loads stored credentials first so pwdSave and the toggle icon reflect saved state before
        // the toggle listener can flip them.
        initOldMessage();

        // Each tap flips pwdSave, swaps the icon and persists "1" (remember) or "0" (don't
        // remember) through UserPreferences.
        rememberpw_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pwdSave) {
                    rememberpw_iv
                            .setImageResource(R.drawable.icon_pwd_switchclose);
                    pwdSave = false;
                    userPreferences.setIsPWSave(LoginActivity.this, "0");

                } else {
                    rememberpw_iv.setImageResource(R.drawable.icon_pwd_switchopen);
                    pwdSave = true;
                    userPreferences.setIsPWSave(LoginActivity.this, "1");
                }
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Registration capture finished: keep both returned paths and ask the user to confirm the
        // face before anything is uploaded.
        if (requestCode == REQUEST_CODE_DETECT && resultCode == RESULT_OK) {
            facePath = data.getStringExtra("file_path");

            face_iamgepath = data.getStringExtra("face_iamgepath");


            final Bitmap bitmap = BitmapFactory.decodeFile(facePath);

            dialog_ConfirmFace(bitmap);


        } else if (requestCode == REQUEST_CODE_DETECT && resultCode == RESULT_CANCELED) {

            // A cancelled registration capture clears face_image, so a later face login finds no
            // reference image.
            editor = sharedPreferences.edit();
            editor.putString("face_image", null);
            editor.commit();

        } else if (requestCode == REQUEST_CODE_MARCH && data != null && resultCode == RESULT_OK) {
            // Match capture finished: compare the stored reference image (argument 0) with the new
            // capture (argument 1) on an AsyncTask, with a progress dialog shown until
            // onPostExecute.
            progressDialog = ProgressDlgUtil.showPD(LoginActivity.this, "   验证中，请稍候......");
            final String filePath = data.getStringExtra("file_path");

            Log.e("e", "");

            String imagepath1 = sharedPreferences.getString("face_image", null);

            ImageResultTask task = new ImageResultTask();
            task.execute(imagepath1, filePath);


        } else if (requestCode == REQUEST_CODE_MARCH && data != null && resultCode == RESULT_CANCELED) {


        } else if (resultCode == 500) {
            LogUtil.e("onActivityResult", "检测超时");
            DialogFaceLimit("人脸采集超时，请重试！");
        }
    }

    /**
     * Shows a one-button message dialog using the dialog_playnextnode layout; tapping outside also
     * closes it.
     */
    public void DialogFaceLimit(String message) {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // setContentView on the window needs the dialog to be showing first, which is why show()
        // comes before it here and in the other custom dialogs.
        window.setContentView(R.layout.dialog_playnextnode);
        TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
        dialog_content.setText(message);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }


    /**
     * Asks the user to accept or reject a captured face. The dialog cannot be cancelled, so one of
     * the two buttons must be pressed.
     */
    public void dialog_ConfirmFace(final Bitmap bitmap) {
        final ImageView img = new ImageView(this);
        img.setImageBitmap(bitmap);
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // 设置窗口的内容页面,dialog_confirmface.xml文件中定义view内容

        window.setContentView(R.layout.dialog_confirmface);
        ImageView iv_face_image = (ImageView) window.findViewById(R.id.iv_face_image);
        iv_face_image.setImageBitmap(bitmap);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);

        btn_confim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                // Writes the bitmap to 123.png under the app-name directory. The path built on the
                // next line must match saveBmpToSd's BASE_PATH + "/" + fileName, or faceAdd reads
                // a different file.
                saveBmpToSd(bitmap, "123.png", 100);

                final String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/123.png";

                // Registers the face with FaceUtils under the current user ID; on success the
                // returned face token goes into the photo upload, and on error the code and
                // message are toasted.
                FaceUtils.getInstance().faceAdd(path, MyApplication.myUser.getUserID(), new FaceUtils.FaceAddCallback() {
                    @Override
                    public void success(final FaceAddResult result) {



                        // The upload is started from a new thread so the preparation in
                        // imageUpLoad, including image compression, stays off the thread that
                        // delivered the callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("sx_path1", path);

                                imageUpLoad(MyApplication.myUser.getUserID(), "3", path, result.getFaceToken());
                            }
                        }).start();

                    }

                    @Override
                    public void error(int code, String msg) {
                        ToastUtil.showToast(code + ":" + msg);
                    }
                });

            }
        });
        // Rejecting the face clears face_image and starts a new registration capture through
        // facematch_get.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("face_image", null);
                editor.commit();
                facematch_get();
            }
        });
    }

    /**
     * Uploads the compressed face photo as a multipart PNG form, passing user ID, photo type and
     * face token as query parameters. OkHttp's enqueue runs the callbacks on its own thread, so
     * every UI change goes through runOnUiThread.
     */
    public void imageUpLoad(final String userid, final String type, String localPath, final String faceToken) {
        final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        final OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);


        // BitmapUtil.compressImage returns the path of the compressed file, and that file, not
        // localPath, is the one sent.
        String newPath = BitmapUtil.compressImage(localPath);
        File f = new File(newPath);

        builder.addFormDataPart("", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));

        MultipartBody requestBody = builder.build();
        //构建请求
        final Request request = new Request.Builder()
                .url("https://training.example/ipad/default.aspx?method=UpdateUserPhoto&UserID=" + userid + "&type=" + type + "&face_Token=" + faceToken)
                .post(requestBody)
                .build();
        //发送请求获取响应

        new Thread(new Runnable() {
            @Override
            public void run() {
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("failure", e.getLocalizedMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });


                        try {
                            final String result = response.body().string();
                            final HttpResult httpResult = JsonUitl.stringToObject(result, HttpResult.class);

                            // Result 1 means the photo was stored: record the returned photo URL
                            // on the in-memory user, save the account and reference face path, and
                            // go to the main screen. Result 0 shows the server's message. Any
                            // other value does nothing.
                            if (httpResult.getResult() == 1) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(LoginActivity.this, "人脸注册成功！", Toast.LENGTH_SHORT).show();
                                    }
                                });

                                MyApplication.myUser.setContrast_Photo(httpResult.getPhoto_url());


                                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                                editor1.putString("UserAccount", userid);
                                editor1.putString("face_image", face_iamgepath);
                                editor1.commit();

                                Intent intent = new Intent(LoginActivity.this, MainActivtity.class);
                                startActivity(intent);
                                finish();

                            } else if (httpResult.getResult() == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {


                                        Toast.makeText(LoginActivity.this, httpResult.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Sends both images base64-encoded and URL-encoded as one comma-separated images parameter,
     * and returns the score of the first result entry. Any failure in reading, the request or JSON
     * parsing returns 101.0, which is above the highest real score of 100, so ImageResultTask can
     * tell failure from a real score.
     */
    public Double match(String filePath1, String filePath2) {
        // 请求url
        String url = "https://aip.baidubce.com/rest/2.0/face/v2/match";
        Double score;
        try {
            Log.e("match_filePath1", filePath1);
            Log.e("match_filePath2", filePath2);

            byte[] imgData = FileUtil.readFileByBytes(filePath1);
            String imgStr = Base64Util.encode(imgData);
            String imgParam = URLEncoder.encode(imgStr, "UTF-8");

            byte[] imgData2 = FileUtil.readFileByBytes(filePath2);
            String imgStr2 = Base64Util.encode(imgData2);
            String imgParam2 = URLEncoder.encode(imgStr2, "UTF-8");

            String param = "images=" + imgParam + "," + imgParam2;

            String accessToken = APIService.getInstance().getAccessToken();

            String result = HttpUtil.post(url, accessToken, param);
            JSONObject jsonObject = new JSONObject(result); // json对象
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            Log.e("match_result", jsonArray.toString());

            JSONObject childObj = jsonArray.getJSONObject(0);

            String scoreText = childObj.getDouble("score") + "";
            score = Double.valueOf(childObj.getDouble("score"));
        } catch (Exception e) {
            e.printStackTrace();
            score = 101.0;
        }
        return score;
    }

    // 8、点击登录执行的操作
    public void checkLogin() {
        userid = userName.getText().toString();
        password = pwd.getText().toString();
        if (userid.equals("") || password.equals("")) {// 判断用户名或者密码是否为空
            Toast.makeText(LoginActivity.this, "用户名或者密码不能为空！", Toast.LENGTH_LONG)
                    .show();// 提示
        } else {
            loginPresenter.login(userid, password);
            progressDialog = ProgressDialog.show(this, "", "正在登录,请稍后...", true, true);
        }
    }

    /**
     * Face login needs a stored reference image. If the file at face_image exists, a match capture
     * starts. If not, showFaceImgDialog offers to fall back to password login.
     */
    public void facematch_match() {

        String face_image = sharedPreferences.getString("face_image", "");

        Log.e("match_face_image", face_image);

        File file = new File(face_image);
        if (file.exists()) {//文件存在

            // nextInt(10) gives 0 to 9; the five even values open the detect screen and the five
            // odd ones the liveness screen, so each is chosen about half the time.
            int rndint = new Random().nextInt(10);

            if (rndint % 2 == 0) {
                Intent intent = new Intent(this, FaceDetectExpActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MARCH);
            } else {
                Intent intent = new Intent(this, FaceLivenessExpActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MARCH);
            }
        } else {
            showFaceImgDialog(this);
            Log.e("match_face_image1", face_image);
        }


    }


    /**
     * 没有找到人脸照片调用的
     *
     * @param context
     */
    public void showFaceImgDialog(Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_if_faceimg_exist);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("face_image", null);
                editor.commit();

                loginButton.setText("登录");
            }
        });
    }


    /**
     * 初始化已有的用户密码
     */
    public void initOldMessage() {
        // userPreferences.getUser is called before MyApplication.myUser is read. The fields are
        // filled only when a user exists and remember-password is on.
        userPreferences.getUser(this);
        getIsPWSave();
        if (MyApplication.myUser != null && pwdSave) {

            userName.setText(MyApplication.myUser.getUserID());
            pwd.setText(MyApplication.myUser.getPassword());

        }
    }

    /**
     * 得到用户是否保存密码过
     */
    public void getIsPWSave() {
        // Only ever sets pwdSave to true; when the flag is not "1" the field keeps its initial
        // false and the icon keeps its layout default.
        if (MyApplication.myUser != null && MyApplication.myUser.getIsPWSave().equals("1")) {
            pwdSave = true;
            rememberpw_iv.setImageResource(R.drawable.icon_pwd_switchopen);
        }
    }

    // 9、登录成功执行的操作
    @Override
    public void onSucLogin(UserInfo info, int loginType) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Login type 6 means the account is signed in elsewhere, so the user is asked whether to
        // kick that session out.
        if (loginType == 6) {
            dialog(this.userid, info);
        } else {
            // Both a contrast photo and a face token must be present to skip face registration; if
            // either is empty, a registration capture starts.
            if (!TextUtils.isEmpty(MyApplication.myUser.getContrast_Photo()) && !TextUtils.isEmpty(MyApplication.myUser.getFaceToken())) {

                Intent intent = new Intent(this, MainActivtity.class);
                startActivity(intent);
                finish();

            } else {
                facematch_get();
            }

        }
    }

    // 12、登录失败执行
    @Override
    public void onErrorLogin(String errorMess) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(LoginActivity.this, errorMess, Toast.LENGTH_LONG).show();
    }

    /**
     * Unless remember-password is on, the stored password is dropped before the screen closes.
     */
    public void cancelLogin() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!pwdSave) {
            userPreferences.notSavePwd(this);
        }
        finish();
    }

    // 推出键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The menu key is consumed and ignored. Back closes the screen but returns false, so
            // the event is reported as not handled.
            case KeyEvent.KEYCODE_MENU:

                return true;

            case KeyEvent.KEYCODE_BACK:
                // 关闭页面
                finish();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs match on a background thread. In onPostExecute a score from 70 to 100 leaves the
     * progress dialog showing, while 101 (the failure value) and every other score dismiss it.
     */
    class ImageResultTask extends AsyncTask<String, Void, Double> {

        @Override
        protected Double doInBackground(String... strings) {
            return match(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(Double score) {
            super.onPostExecute(score);
            if (score >= 70 && score <= 100) {

            } else if (score == 101) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        }
    }


    /**
     * 弹出提示框，选择是否踢出并退出程序
     */
    protected void dialog(final String userId, final UserInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("账号在别的地方登录，是否踢出?");
        builder.setPositiveButton("踢出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // With a stored reference face, the user goes straight to the main screen while
                // updateLoginThread tells the server about the new login. Without one, the same
                // face-data check as onSucLogin decides between the main screen and registration.
                if (sharedPreferences.getString("face_image", null) != null) {
                    Intent intent = new Intent(LoginActivity.this, MainActivtity.class);
                    LoginActivity.this.startActivity(intent);

                    new updateLoginThread(userId, info).start();
                    dialog.dismiss();
                    finish();
                } else {

                    if (!TextUtils.isEmpty(MyApplication.myUser.getContrast_Photo()) && !TextUtils.isEmpty(MyApplication.myUser.getFaceToken())) {
                        Intent intent = new Intent(LoginActivity.this, MainActivtity.class);
                        LoginActivity.this.startActivity(intent);

                        finish();

                    } else {
                        facematch_get();
                    }

                }


            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Reports the login status to the server with status "1" and the device ID, off the UI thread
     * because connect() blocks.
     */
    class updateLoginThread extends Thread {
        String userId;
        UserInfo info;
        /**
         * A Handler made at construction binds to the constructing thread's looper, here the UI
         * thread, so the failure toast is shown on that thread.
         */
        private Handler handler = new Handler();

        public updateLoginThread(String userId, UserInfo info) {
            this.userId = userId;
            this.info = info;
        }

        @Override
        public void run() {
            String result = new UpdateLoginStatus(userId, "1", getImei(LoginActivity.this)).connect();

            // Any reply other than "1" counts as failure and produces the toast.
            if (!result.equals("1")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("踢出失败");
                    }
                });
            }
            super.run();
        }
    }

    /**
     * Makes two overlapping ranges clickable and black: the first from index 10 to length minus 5
     * opens the privacy policy page, and the second from 19 to the end opens the user agreement.
     * For a 30-character string these are 10..25 and 19..30. Spans are applied in order, so in
     * 19..25 the later span is found too; the indices assume the resource string is at least 19
     * characters long.
     */
    private SpannableString richText(String s) {
        SpannableString spannableString = new SpannableString(s);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("URL", "file:///android_asset/user_privacy_agreement.html").putExtra("Title", "用户隐私政策协议"));
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("URL", "file:///android_asset/user_agreement.html").putExtra("Title", "用户协议"));
            }
        };
        spannableString.setSpan(clickableSpan1, 10, s.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 19, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 10, s.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 19, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Starts a registration capture, with the screen chosen at random in the same even/odd way as
     * facematch_match; the result comes back to onActivityResult under REQUEST_CODE_DETECT.
     */
    public void facematch_get() {
        int rndint = new Random().nextInt(10);

        if (rndint % 2 == 0) {
            Intent intent = new Intent(this, FaceDetectExpActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DETECT);
        } else {
            Intent intent = new Intent(this, FaceLivenessExpActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DETECT);
        }
    }

    /**
     * Sets up the face SDK before any capture screen runs: eye-blink liveness only, a minimum face
     * size of 200, quality checking, a threshold of 15 on each of the three Euler angles, and live
     * verification.
     */
    private void initFaceSDKManager() {

        List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>();

        livenessTypeList.add(LivenessTypeEnum.Eye);
        FaceSDKManager.getInstance().getFaceConfig().setLivenessTypeList(livenessTypeList);

        FaceSDKManager.getInstance().getFaceTracker().set_min_face_size(200);
        FaceSDKManager.getInstance().getFaceTracker().set_isCheckQuality(true);
        FaceSDKManager.getInstance().getFaceTracker().set_eulur_angle_thr(15, 15, 15);
        FaceSDKManager.getInstance().getFaceTracker().set_isVerifyLive(true);
    }

    /**
     * Saves the bitmap as PNG under the app-name directory on external storage, creating the
     * directory if needed. It returns without writing when the bitmap is null or storage is not
     * mounted, and PNG is lossless, so the quality value does not change the output.
     */
    public void saveBmpToSd(Bitmap bm, String fileName, int quality) {

        if (bm == null) {
            return;
        }
        //判断sd卡是否存在
        boolean isSdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!isSdCardExist) {
            return;
        }

        String BASE_PATH = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
        File dirPath = new File(BASE_PATH);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }

        File file = new File(BASE_PATH + "/" + fileName);
        try {
            file.createNewFile();
            OutputStream outStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, quality, outStream);
            outStream.flush();
            outStream.close();


        } catch (FileNotFoundException e) {

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs copyFile on its own thread so the migration started in onCreate does not block the UI.
     */
    class ReadFileThtead extends Thread {
        String oldFile, newFile;

        public ReadFileThtead(String oldFile, String newFile) {
            this.newFile = newFile;
            this.oldFile = oldFile;
        }

        @Override
        public void run() {
            super.run();
            copyFile(oldFile, newFile);
        }
    }


    /**
     * Returns the device ID from TelephonyManager; the subscriber ID is read as well, but only the
     * device ID is returned.
     */
    public String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        String imei = tm.getDeviceId();
        return imei;
    }
}
