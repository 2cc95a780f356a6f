/*
 * Drives the app's main screen: three bottom tabs switch among home, notice and profile fragments,
 * and the class also runs a face-capture and face-comparison flow. Tab clicks and state
 * restoration set index, and changeFragment hides the old fragment and shows the new one. Face
 * capture starts a detection or liveness activity at random. Its result returns through
 * onActivityResult, which either confirms and uploads the photo through imageUpLoad or scores it
 * against the stored contrast photo in ImageResultTask. A passing score then records the exam
 * photo in FaceSetUserExamPhoto. The Back key asks for confirmation, marks the user logged out and
 * cancels downloads before finishing.
 */
package com.jy365.jinhuazhuanji.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.jinhuazhuanji.APIService;
import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.Parser.LightDBHelper;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.HttpResult;
import com.jy365.jinhuazhuanji.bean.UserInfo;
import com.jy365.jinhuazhuanji.facematch.Base64Util;
import com.jy365.jinhuazhuanji.facematch.FileUtil;
import com.jy365.jinhuazhuanji.facematch.HttpUtil;
import com.jy365.jinhuazhuanji.fragment.HomeFragment;
import com.jy365.jinhuazhuanji.fragment.MeFragment;
import com.jy365.jinhuazhuanji.fragment.NoticeFragment;
import com.jy365.jinhuazhuanji.http.FaceInter;
import com.jy365.jinhuazhuanji.http.UpdateLoginStatus;
import com.jy365.jinhuazhuanji.interf.CallBack;
import com.jy365.jinhuazhuanji.sharedPreferences.UserPreferences;
import com.jy365.jinhuazhuanji.utils.AppUtils;
import com.jy365.jinhuazhuanji.utils.BitmapUtil;
import com.jy365.jinhuazhuanji.utils.LogUtil;
import com.jy365.jinhuazhuanji.utils.ProgressDlgUtil;
import com.jylib.util.JsonUitl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivtity extends BaseActivity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.activityList.add(this);
        // 初始化控件
        initView();
        // The "share" preferences are read here, before any face result can arrive, because the
        // result handlers, dialogs and upload callback all write face_image into them.
        sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        // 将三个fragment加入到一个Fragment数组中
        homeFragment = new HomeFragment();
        NoticeFragment noticeFragment = new NoticeFragment();
        MeFragment myFragment = new MeFragment();
        // The array order must match mTabs and the index values 0, 1 and 2 used by onTabClicked
        // and changeFragment.
        fragments = new Fragment[]{homeFragment, noticeFragment, myFragment};
        // 重建时沿用系统恢复的fragment，并回到当时显示的那个
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            for (int i = 0; i < fragments.length; i++) {
                if (restored.getClass() == fragments[i].getClass()) {
                    fragments[i] = restored;
                    if (!restored.isHidden()) index = i;
                }
            }
        }
        // This is re-read from the array so that homeFragment points at the restored instance
        // rather than the fresh one built above.
        homeFragment = (HomeFragment) fragments[0];
        // 添加显示第一个fragment
        fragment_container = (RelativeLayout) findViewById(R.id.fragment_container);
        // On a fresh start the home fragment is added once; a restored one is already attached and
        // must not be added again.
        if (!homeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, homeFragment)
                    .commit();
        }
        // currentTabIndex starts at 0. On a fresh start index is also 0, so only the tab selection
        // is set. After a restore with index 2, this hides fragment 0 and shows fragment 2.
        changeFragment();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The display size in pixels is kept in height and width.
        height = wm.getDefaultDisplay().getHeight();
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the activity keeps the shared activityList from holding a destroyed instance.
        MyApplication.activityList.remove(this);
    }

    private void initView() {
        // The three buttons are stored in the same order as the fragments array, so one index
        // selects both a tab and its fragment.
        mTabs = new Button[3];
        mTabs[0] = (Button) findViewById(R.id.btn_home);
        mTabs[1] = (Button) findViewById(R.id.btn_course);
        mTabs[2] = (Button) findViewById(R.id.btn_me);
        // 把第一个tab设为选中状态
        mTabs[currentTabIndex].setSelected(true);

        main_bottom = (LinearLayout) findViewById(R.id.main_bottom);
    }

    /**
     * button点击事件
     *
     * @param view
     */
    public void onTabClicked(View view) {
        // The notice and profile tabs need a non-null user ID. Without one, the login screen opens
        // and index keeps its old value, so the changeFragment call below leaves the current tab
        // and fragment as they were.
        switch (view.getId()) {
            case R.id.btn_home:
                index = 0;
                break;
            case R.id.btn_course:
                if (MyApplication.myUser.getUserID() != null) {
                    index = 1;
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, LOGIN_REDIRECT_INSIDE);
                }
                break;
            case R.id.btn_me:
                if (MyApplication.myUser.getUserID() != null) {
                    index = 2;
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, LOGIN_REDIRECT_INSIDE);
                }
                break;
        }
        changeFragment();

    }

    /**
     * 切换fragment
     */
    public void changeFragment() {
        // This guard stops a hide and show of the same fragment when the current tab is clicked
        // again.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // A fragment is added the first time it is shown. After that it is only hidden and
            // shown, so its views and state survive tab switches.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The selected state is reset even when the index did not change, which keeps the buttons
        // consistent after a redirect to login.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }


    /**
     * Wires the compare, re-capture and ID buttons, and sets their visibility from the user's card
     * photos and Is_Contrast flag.
     */
    private void initview() {
        face_contrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facematch_match();
            }
        });
        replace_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facematch_get();
            }
        });
        Log.e("Is_Contrast", "获取Is_Contrast" + MyApplication.myUser.getIs_Contrast());
        tv_ID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivtity.this, IDActivtity.class);
                startActivityForResult(intent, REQUEST_CODE_ID);
            }
        });
        //没有身份证照片的时候
        if (MyApplication.myUser.getCard_Photo1() == "" && MyApplication.myUser.getCard_Photo2() == "") {
            tv_ID.setVisibility(View.VISIBLE);
            replace_face.setVisibility(View.VISIBLE);
            face_contrast.setVisibility(View.INVISIBLE);
        }
        else if (MyApplication.myUser.getIs_Contrast() == 1) {
            tv_ID.setVisibility(View.INVISIBLE);
            replace_face.setVisibility(View.INVISIBLE);
        }
    }

    //人脸采集， requestCode=100;  id， requestCode=6;   考试采集，requestCode=101;
    private static final int REQUEST_CODE_DETECT = 100;
    private static final int SCANNIN_GREQUEST_CODE = 5;
    private static final int REQUEST_CODE_MARCH = 101;
    private static final int REQUEST_CODE_ID = 6;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Set by a successful capture result and written to the face_image preference only after the
     * server accepts the upload.
     */
    String face_iamgepath = null;
    private String facePath;
    private String userid;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //人脸采集
        if (requestCode == REQUEST_CODE_DETECT && resultCode == Activity.RESULT_OK) {
            facePath = data.getStringExtra("file_path");
            face_iamgepath = data.getStringExtra("face_iamgepath");
            // The captured file is decoded so the user can confirm the face before it is uploaded.
            Bitmap bitmap = BitmapFactory.decodeFile(facePath);
            dialog_ConfirmFace(bitmap);
            Log.e("=============", "xxx 1");

        } else if (requestCode == REQUEST_CODE_DETECT && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling a capture clears any stored face_image path.
            editor = sharedPreferences.edit();
            editor.putString("face_image", null);
            editor.commit();
            Log.e("=============", "xxx 2");
        } else if (requestCode == REQUEST_CODE_MARCH && data != null && resultCode == Activity.RESULT_OK) {
            // This progress dialog stays up until ImageResultTask, FaceSetUserExamPhoto or the
            // upload callback dismisses it.
            progressDialog = ProgressDlgUtil.showPD(this, "   验证中，请稍候......");
            String filePath = data.getStringExtra("file_path");
            Log.e("e", "");
            Log.e("=============", "xxx 3");
            Log.e("fffffffffffffggggg", filePath);
            // Matching makes a blocking network request, so it runs in the AsyncTask rather than
            // on the main thread.
            new ImageResultTask().execute(filePath);
        } else if (resultCode == 500) {
            LogUtil.e("onActivityResult", "检测超时");
            DialogFaceLimit("人脸采集超时，请重试！");
        } else if (requestCode == REQUEST_CODE_ID && resultCode == 1) {
            face_contrast.setVisibility(View.VISIBLE);
            replace_face.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one. Confirm saves the bitmap and
     * uploads it as photo type "3". Cancel clears face_image and starts a new capture.
     */
    public void dialog_ConfirmFace(final Bitmap bitmap) {
        ImageView img = new ImageView(this);
        img.setImageBitmap(bitmap);
        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivtity.this).create();// 创建对话框
        alertDialog.setCancelable(false);
        // The custom layout is set after show(), because showing an AlertDialog installs its
        // default content into the window.
        alertDialog.show();// 显示对话框
        final Window window = alertDialog.getWindow();// 获取window对象
        window.setContentView(R.layout.dialog_confirmface);// 设置显示的内容
        ImageView iv_face_image = (ImageView) window.findViewById(R.id.iv_face_image);
        iv_face_image.setImageBitmap(bitmap);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The bitmap is written as 123.png in a folder named after the app on external
                // storage. The path below rebuilds that same location. PNG compression ignores the
                // quality value.
                saveBmpToSd(bitmap, "123.png", 100);
                String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/123.png";
                Log.e("path", path);
                imageUpLoad(MyApplication.myUser.getUserID(), "3", path);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("face_image", null);
                editor.commit();
                // Cancelling restarts capture, so the confirm dialog appears again when the new
                // result comes back.
                facematch_get();
            }
        });
    }

    /**
     * nextInt(10) gives 0 to 9: an even draw (for example 4) opens the detection screen and an odd
     * one (for example 7) opens the liveness screen. Both report back under REQUEST_CODE_DETECT.
     */
    public void facematch_get() {
        int rndint = new Random().nextInt(10);
        if ((rndint % 2) == 0) {
            Intent intent = new Intent(MainActivtity.this, FaceDetectExpActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DETECT);
        } else {
            Intent intent = new Intent(MainActivtity.this, FaceLivenessExpActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DETECT);
        }
    }

    /**
     * Returns without writing if the bitmap is null or external storage is not mounted. The parent
     * folder is created when missing. Opening FileOutputStream truncates an existing file, so each
     * call replaces the previous image.
     */
    public void saveBmpToSd(Bitmap bm, String fileName, int quality) {
        if (bm == null)
            return;

        // 判断sdcard上的空间
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return;
        }
        String BASE_PATH = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
        // 获取根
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

    /** FaceSetUserExamPhoto shows DialogFaceLimit on its own looper, which ends when the dialog is dismissed. */
    public static final DialogInterface.OnDismissListener QUIT_OWN_LOOPER = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // The main looper is never quit. quitSafely lets messages that are already due run
            // before the worker's Looper.loop returns.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Looper.myLooper().quitSafely();
            }
        }
    };

    /**
     * Tapping the button or touching outside both dismiss the dialog, and either way
     * QUIT_OWN_LOOPER runs.
     */
    public void DialogFaceLimit(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivtity.this).create();// 创建对话框
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnDismissListener(QUIT_OWN_LOOPER);
        alertDialog.show();// 显示对话框
        Window window = alertDialog.getWindow();// 获取window对象
        window.setContentView(R.layout.dialog_playnextnode);// 设置显示的内容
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
     * Sends two images to the face match service as a form body "images=A,B". A is the stored
     * contrast photo and B is the new capture; each is Base64-encoded and then URL-encoded,
     * because Base64 may contain +, / and =. Returns the score of the first result. On any
     * exception it shows a toast and returns 101.0, a value above the 0-100 score range, which
     * ImageResultTask treats as an error.
     */
    public Double match(String filePath2) {
        String url = "https://aip.baidubce.com/rest/2.0/face/v2/match";
        Double score;
        try {
            Log.e("abc_match_filePath1", "mainActivity 取到的" + MyApplication.myUser.getContrast_Photo());
            Log.e("abc_match_filePath2", filePath2);
            String imgParam = "";
            // Without a contrast photo A stays empty, so the body begins "images=,".
            if (MyApplication.myUser.getContrast_Photo() != null) {
                Bitmap bitmap = FileUtil.getBitmap(MyApplication.myUser.getContrast_Photo());
                // The contrast photo is loaded as a bitmap, written to a local "face_photo" file
                // and read back as bytes before encoding.
                String savedPath = FileUtil.saveFile(bitmap, "face_photo");// 从bitmap创建生成本地文件，并返回路径。
                byte[] imgData = FileUtil.readFileByBytes(savedPath);// 将文件中的数据封装到字节数组中
                String imgStr = Base64Util.encode(imgData);
                imgParam = URLEncoder.encode(imgStr, "UTF-8");
                Log.e("abc_fffffffffffffhhhhh", "保存的图片路径" + savedPath);
                Log.e("abc_doInBackground", imgStr);
            }
            byte[] imgData2 = FileUtil.readFileByBytes(filePath2);// 从路径创建，将文件中的数据封装到字节数组中
            String imgStr2 = Base64Util.encode(imgData2);
            String imgParam2 = URLEncoder.encode(imgStr2, "UTF-8");


            String param = "images=" + imgParam + "," + imgParam2;
            // The token comes from the APIService singleton, and HttpUtil.post blocks; both run on
            // the AsyncTask's worker thread.
            String accessToken = APIService.getInstance().getAccessToken();
            String result = HttpUtil.post(url, accessToken, param);
            JSONObject jsonObject = new JSONObject(result);// 将此结果字符串转换为一个 JSON 对象
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            Log.e("abc_match_result", jsonArray.toString());
            // Only the first entry of the result array is read. An empty array throws and falls
            // into the 101.0 path.
            JSONObject childObj = jsonArray.getJSONObject(0);// 取得json的第0个元素
            String scoreText = "" + childObj.getDouble("score");
            score = childObj.getDouble("score");
        } catch (Exception e) {
            final String errorMessage = e.getMessage();
            // 在后台线程中，提示需交给主线程显示
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivtity.this, "人脸验证失败，请重试!" + errorMessage, Toast.LENGTH_LONG).show();
                }
            });
            Log.e("abc_match_result", "人脸验证失败，请重试!" + e.getMessage());
            e.printStackTrace();
            score = 101.0;
        }

        return score;
    }

    /**
     * This uses the same even/odd choice as facematch_get, but the result code is
     * REQUEST_CODE_MARCH, so onActivityResult sends the capture to match instead of the confirm
     * dialog.
     */
    public void facematch_match() {
        int rndint = new Random().nextInt(10);
        if ((rndint % 2) == 0) {
            Intent intent = new Intent(MainActivtity.this, FaceDetectExpActivity.class);
            startActivityForResult(intent, REQUEST_CODE_MARCH);
        } else {
            Intent intent = new Intent(MainActivtity.this, FaceLivenessExpActivity.class);
            startActivityForResult(intent, REQUEST_CODE_MARCH);
        }
    }

    /**
     * Confirming clears the stored face_image path. Touching outside the dialog does not close it.
     */
    public void showFaceImgDialog(Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();// 创建对话框
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();// 显示对话框
        Window window = alertDialog.getWindow();// 获取window对象
        window.setContentView(R.layout.dialog_if_faceimg_exist);// 设置显示的内容
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("face_image", null);
                editor.commit();
            }
        });
    }

    /**
     * 按键时触发此方法
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back skips super.onKeyDown and opens the exit confirmation instead. Menu is reported as
        // handled and does nothing else. All other keys use the default handling.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 自定义一个dialog的方法
            dialog();
            flag = false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;

    }

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivtity.this);
        builder.setTitle("您确定退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm, the logout status is sent on a separate thread, every non-null
                // pending download is cancelled, and then the activity finishes.
                if (MyApplication.myUser != null) {

                    new updateLoginThread(MyApplication.myUser.getUserID()).start();
                }
                for (org.xutils.common.Callback.Cancelable value : MyApplication.downloadInfoMap.values()) {
                    if (value != null) {
                        value.cancel();
                    }
                }
                finish();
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
     * Compresses the image with BitmapUtil and posts it as a multipart form part with an empty
     * field name, with UserID and type in the query string. enqueue runs the callbacks on an
     * OkHttp thread, so every toast and dialog change is posted with runOnUiThread. Result 1 shows
     * success and stores UserAccount and face_image. Result 0 shows the server's message. Any
     * other result shows nothing.
     */
    public void imageUpLoad(final String userid, String type, String localPath) {

        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        OkHttpClient client = new OkHttpClient();
        // MultipartBody: multipart/* MIME类型描述的请求体
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        String newPath = BitmapUtil.compressImage(localPath);
        File f = new File(newPath);
        builder.addFormDataPart("", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        MultipartBody requestBody = builder.build();
        String url = "https://portal.example/ipad/default.aspx?method=UpdateUserPhoto&UserID=" + userid + "&type=" + type;
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MainActivtity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivtity.this, "人脸绑定失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress dialog is dismissed first, whatever the outcome.
                MainActivtity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
                try {
                    // The response body can be read only once, and string() consumes it.
                    String result = response.body().string();
                    response.toString();
                    response.body();
                    final HttpResult httpResult = JsonUitl.stringToObject(result, HttpResult.class);
                    if (httpResult.getResult() == 1) {
                        MainActivtity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivtity.this, "人脸绑定成功！", Toast.LENGTH_SHORT).show();
                            }
                        });
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("UserAccount", userid);
                        editor.putString("face_image", face_iamgepath);
                        editor.commit();
                    } else if (httpResult.getResult() == 0) {
                        MainActivtity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivtity.this, httpResult.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Read and parse errors are sent to onFailure, so the user sees the same
                    // failure toast as for a network error. Non-IO exceptions are wrapped in an
                    // IOException for that call.
                    onFailure(call, e);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    private CallBack.PhotocallBack callBack;
    private UserPreferences userPreferences;
    int height;
    int main_bottomTop;
    int width;
    int main_bottomHeight;
    int fragmentHeight;
    /**
     * Request code for the login screen opened from a locked tab. onActivityResult has no branch
     * keyed on it.
     */
    private static final int LOGIN_REDIRECT_INSIDE     = 3000;
    private int exam_id;
    private int paper_id;
    private Button[] mTabs;
    HomeFragment homeFragment;
    LightDBHelper lightDBHelper;
    UserInfo info;
    private boolean isFristSuccess;
    private Fragment[] fragments;
    RelativeLayout fragment_container;
    // 当前fragment的index
    private int currentTabIndex;
    /**
     * The target tab, set by a click or by restoration. changeFragment copies it into
     * currentTabIndex.
     */
    private int index;
    private ProgressDialog progressDialog;
    private TextView face_contrast;
    LinearLayout main_bottom;
    private TextView replace_face;
    private TextView tv_ID;

    private TextView tv_scanning;

    /**
     * Runs after a passing match. FaceInter.connect makes a blocking call, and the JSON "Result"
     * text is shown in DialogFaceLimit on this worker thread. If the reply is not valid JSON, the
     * progress dialog is dismissed and a failure toast is posted.
     */
    class FaceSetUserExamPhoto extends Thread {
        String userId;
        private Handler handler = new Handler();

        public FaceSetUserExamPhoto(String userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            String results = new FaceInter(userId).connect();
            try {
                JSONObject jsonObject = new JSONObject(results);
                Log.e("results", results);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The dialog is built on this thread, so the thread first needs its own Looper.
                Looper.prepare();
                DialogFaceLimit(jsonObject.getString("Result"));
                MainActivtity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_ID.setVisibility(View.INVISIBLE);
                        replace_face.setVisibility(View.INVISIBLE);
                    }
                });
                // loop() blocks this thread until the dialog is dismissed and QUIT_OWN_LOOPER
                // quits it, and then run() ends.
                Looper.loop();
            } catch (JSONException e) {
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MainActivtity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("考试照片记录失败，请重试！");
                    }
                });
            }
        }
    }

    /**
     * Sends logout status "0" with the device IMEI. It runs on its own thread because connect
     * makes a network call.
     */
    class updateLoginThread extends Thread {
        String userId;

        public updateLoginThread(String userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            new UpdateLoginStatus(userId, "0", AppUtils.getImei()).connect();
        }
    }


    /**
     * doInBackground runs match off the main thread, and onPostExecute runs on the main thread. A
     * score from 70 to 100 passes and starts FaceSetUserExamPhoto, which leaves the progress
     * dialog open until it finishes. 101 is the error value and shows a toast. Any other score,
     * such as 65.3, shows the failure dialog.
     */
    class ImageResultTask extends AsyncTask<String, Void, Double> {

        @Override
        protected Double doInBackground(String... strings) {
            return match(strings[0]);
        }

        @Override
        protected void onPostExecute(Double score) {
            super.onPostExecute(score);
            if (score >= 70 && score <= 100) {
                Log.e("fffffffffffffggggg", "成功");
                new FaceSetUserExamPhoto(MyApplication.myUser.getUserID()).start();
            } else if (score == 101) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MainActivtity.this.showToast("人脸验证失败，请重试！");
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                DialogFaceLimit("人脸验证失败，请重试！");
            }
        }
    }

}
