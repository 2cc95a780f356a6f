/*
 * Runs a tablet attendance screen for one class: a grid of members beside a live face-capture view
 * that signs people in as they are recognised. onCreate registers the activity in the app-wide
 * list, wires the views, reads the class id from the Intent and loads the member list from the
 * server; pull-to-refresh loads it again. When the capture view reports a completed detection,
 * onDetect saves the best image, checkFace searches for the face, and signIn posts the sign-in and
 * moves the returned member to the top of the grid. mInfos is shared by the adapter and the detail
 * panel, and position selects which entry the panel shows.
 */
package com.jy365.jinhuazhuanji.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.widget.FaceGatherView;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.adapter.FaceIpadAttendanceItemAdapter;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.FaceAttendacceInfo;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.face.MediaPlayView;
import com.jy365.jinhuazhuanji.model.FaceSearchResult;
import com.jy365.jinhuazhuanji.presenter.TrainSignInTask;
import com.jy365.jinhuazhuanji.utils.FaceUtils;
import com.jy365.jinhuazhuanji.widget.DefaultDialog;
import com.jy365.jinhuazhuanji.widget.NoScrollRecyclerView;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.util.JsonUitl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceIpadAttendanceActivity extends BaseActivity implements FaceIpadAttendanceItemAdapter.FaceListener, FaceGatherView.FaceDetectionResult {
    NoScrollRecyclerView faceattendance_Rv;
    SwipeRefreshLayout swipeRefreshlayout;//下拉刷新
    ImageView noDataIv; //没有数据时,显示的图片
    RelativeLayout backRat;
    /**
     * Reset to 1 on refresh, but the request itself always sends page 1.
     */
    private int currentPage = 1;
    private FaceGatherView faceGatherView;
    /**
     * Handed to the adapter by reference, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<FaceAttendacceInfo> mInfos = new ArrayList<>();
    GridLayoutManager mGridLayoutManager;
    FaceIpadAttendanceItemAdapter faceIpadAttendanceItemAdapter;
    private TextView Face_dataTv;
    private TextView face_nameTv;
    private TextView face_idTv;
    private String classId;
    private String IP;
    private MediaPlayView face_MediaPlayView;
    RelativeLayout searchRat;
    /**
     * Index of the grid entry shown in the detail panel; item clicks set it, and it is kept across
     * reloads.
     */
    int position;
    private ProgressDialog progressDialog;
    /**
     * Temp file of the latest capture; the previous file is deleted before each new save.
     */
    private String bestImagePath;

    private DefaultDialog mDefaultDialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE); //私有数据
        setContentView(R.layout.ipadactivity_faceattendance);
        progressDialog = new ProgressDialog(this);
        // Added here and removed in onDestroy, so the app-wide list tracks this screen while it
        // exists.
        MyApplication.activityList.add(this);
        // Order matters: initViews finds faceGatherView and reads classId, and initListener and
        // loadDatas then use both.
        initViews();
        initListener();
        loadDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The capture view follows the activity lifecycle; showSignInDialog also calls onStop and
        // onResume to restart it.
        faceGatherView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        faceGatherView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    public void initViews() {
        face_MediaPlayView = (MediaPlayView) findViewById(R.id.face_MediaPlayView);
        Face_dataTv = (TextView) findViewById(R.id.Face_dataTv);
        face_nameTv = (TextView) findViewById(R.id.face_nameTv);
        face_idTv = (TextView) findViewById(R.id.face_idTv);
        noDataIv = (ImageView) findViewById(R.id.notice_noDataIv);
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        swipeRefreshlayout = (SwipeRefreshLayout) findViewById(R.id.notice_infoSrlt);
        swipeRefreshlayout.setColorSchemeColors(Color.RED);
        faceattendance_Rv = (NoScrollRecyclerView) findViewById(R.id.faceattendance_Rv);
        faceGatherView = (FaceGatherView) findViewById(R.id.faceGatherView);
        // Eight members per grid row.
        mGridLayoutManager = new GridLayoutManager(this, 8);
        faceattendance_Rv.setItemAnimator(new DefaultItemAnimator());
        faceattendance_Rv.setLayoutManager(mGridLayoutManager);
        faceIpadAttendanceItemAdapter = new FaceIpadAttendanceItemAdapter(this, mInfos);
        faceattendance_Rv.setAdapter(faceIpadAttendanceItemAdapter); //加载适配器
        faceIpadAttendanceItemAdapter.setOnFaceItemClickListner(this);
        // Load-more is turned off because the whole list arrives in one response.
        this.faceIpadAttendanceItemAdapter.changeMoreStatus(FaceIpadAttendanceItemAdapter.NO_LOAD_MORE);
        Intent intent = getIntent();
        if (intent != null) {
            // Class id used both for the member list request and for the sign-in.
            classId = intent.getStringExtra("Id");
            IP = intent.getStringExtra("IP");
        }

    }


    public void initListener() {

        swipeRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms, then resets the page and reloads the same class.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getClassUserInfo(classId);
                    }
                }, 500);
            }
        });

        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        faceGatherView.setFaceDetectionResultCallback(this);

    }

    public void loadDatas() {
        getClassUserInfo(classId);
    }

    @Override
    public void onFaceItemClick(int position) {
        this.position = position;
        // A result of 0 marks a member who has not signed in, so the panel shows the not-signed-in
        // label instead of a time.
        if (mInfos.get(position).getResult() == 0) {
            Face_dataTv.setText("未签到");
            face_nameTv.setText("" + mInfos.get(position).getUSER_NAME());
            face_idTv.setText(":" + mInfos.get(position).getUSER_ID());
        } else {
            Face_dataTv.setText(mInfos.get(position).getTime());
            face_nameTv.setText("" + mInfos.get(position).getUSER_NAME());
            face_idTv.setText("" + mInfos.get(position).getUSER_ID());
        }


    }

    public void getClassUserInfo(String ClassID) {
        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<>();
        // Auth header built from the current user's sign; the string concatenation turns a null
        // sign into the text "null".
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("method", "GetClassUserInfo");
        stringMap.put("ClassID", ClassID);
        // Always asks for page 1 with pagecount 60, whatever currentPage holds.
        stringMap.put("Page", "1");
        stringMap.put("pagecount", "60");
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map)
                .addParams(stringMap).build(), new com.jylib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                // Stops the spinner whether the call came from a pull or from the first load.
                if (swipeRefreshlayout.isRefreshing()) {
                    swipeRefreshlayout.setRefreshing(false);
                }
                String result = info.getRetDetail();
                Log.e("sx", "infos    " + result);
                // The body must be a JSON array; otherwise a JSONException leaves onSuccess, which
                // declares throws Exception.
                JSONArray jsonArray = new JSONArray(result);
                List<FaceAttendacceInfo> faceAttendacceInfo = JsonUitl.stringToList(jsonArray.toString(), FaceAttendacceInfo.class);
                if (faceAttendacceInfo != null) {
                    // Replaces the whole list, then refreshes the panel for the selected entry.
                    setFaceAdapter(faceAttendacceInfo);
                    // Guards against a stale selection: with position 5 and only 3 members
                    // returned, the panel is left as it was.
                    if (position >= mInfos.size()) return;
                    if (mInfos.get(position).getResult() == 0) {
                        Face_dataTv.setText("未签到");
                        face_nameTv.setText(":" + mInfos.get(position).getUSER_NAME());
                        face_idTv.setText(":" + mInfos.get(position).getUSER_ID());
                    } else {
                        Face_dataTv.setText(mInfos.get(position).getTime());
                        face_nameTv.setText(":" + mInfos.get(position).getUSER_NAME());
                        face_idTv.setText(":" + mInfos.get(position).getUSER_ID());
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (swipeRefreshlayout.isRefreshing()) {
                    swipeRefreshlayout.setRefreshing(false);
                }
            }
        });

    }

    public void setEmptyNoData(RecyclerView recyclerView, ImageView noDataIv,
                               int infoCount) {

        // A count of zero hides the grid and shows the empty image; any other count does the
        // reverse.
        if (infoCount == 0) {
            //空数据显示
            recyclerView.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
        }

    }

    public void setFaceAdapter(List<FaceAttendacceInfo> mFaceAttendacceInfos) {
        // Cleared and refilled in place so the adapter's reference to mInfos stays valid.
        mInfos.clear();
        mInfos.addAll(mFaceAttendacceInfos); //没有更多数据时,这里不去进行数据的累加了
        faceIpadAttendanceItemAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDetect(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // Acts only on a successful detection that the view marks complete; the sign-in dialog's
        // confirm button clears the flag again.
        if (status == FaceStatusEnum.OK && faceGatherView.isCompletion()) {
            Log.d("TAG", "onDetect: " + status);
            saveImage(base64ImageMap);
            // Saving comes first because checkFace reads the bestImagePath it sets.
            checkFace();


        }
    }

    private void saveImage(HashMap<String, String> base64ImageMap) {
        String bestimageBase64 = base64ImageMap.get("bestImage0");
        Bitmap bmp = base64ToBitmap(bestimageBase64);
        // Deletes the previous capture, so repeated sign-ins leave one temp image instead of many.
        if (bestImagePath != null) new File(bestImagePath).delete();
        try {
            // New, uniquely named JPEG at full quality in the default temp directory.
            File file = File.createTempFile(UUID.randomUUID().toString(), ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            bestImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void checkFace() {  //人脸搜索
        progressDialog.show();
        FaceUtils.getInstance().faceSearch(bestImagePath, new FaceUtils.FaceSearchCallback() {
            @Override
            public void success(FaceSearchResult result) {
                // The first match's user info becomes the face token; the progress dialog stays
                // open until a signIn callback closes it.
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
     * base64转换为bitmap
     */
    private Bitmap base64ToBitmap(String base64Data) {
        // BitmapFactory returns null when the bytes are not a decodable image.
        byte[] bytes = Base64Utils.decode(base64Data, 2);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void signIn(String faceToken) {
        // Signs in to the class from the Intent; start() launches the request, and the callback
        // reports the result.
        new TrainSignInTask(classId, faceToken, new TrainSignInTask.TrainSignInCallback() {
            @Override
            public void onSignSuccess(String resultJson) {
                Log.d("TAG", "onSignSuccess: " + resultJson);
                JSONObject json = null;
                try {
                    json = new JSONObject(resultJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Text that is not a JSON object goes to the error path and its generic
                    // failure dialog.
                    onSignError(resultJson);
                    return;
                }
                //StudentInfoList 学生信息
                JSONArray jsonArray = new JSONArray();
                // A missing StudentInfoList leaves the empty array in place, so infos is empty and
                // no row is updated.
                try {
                    jsonArray = json.getJSONArray("StudentInfoList");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                List<FaceAttendacceInfo> infos = JsonUitl.stringToList(jsonArray.toString(), FaceAttendacceInfo.class);
                if (!infos.isEmpty()) {
                    Log.e("sx", "infos    " + infos.get(0).getUSER_NAME() + "签到时间" + infos.get(0).getTime());
                }

                // There are three outcomes: a States value other than "1" shows the server's
                // Message; success with no student shows only the success dialog; success with a
                // student updates the panel and moves that member to the top.
                if (!json.optString("States").equals("1")) {
                    FaceIpadAttendanceActivity.this.showSignInDialog(json.optString("Message"));
                } else if (infos.isEmpty()) {
                    showSignInDialog("签到成功");
                } else {
                    Face_dataTv.setText(infos.get(0).getTime());
                    face_nameTv.setText("" + infos.get(0).getUSER_NAME());
                    face_idTv.setText("" + infos.get(0).getUSER_ID());
                    //添加到首部
                    FaceAttendacceInfo face = infos.get(0);

                    // Removes the member's old row, matched by USER_ID, and break leaves the loop
                    // right after the removal. For example, [A, B, C] with B returned becomes [B',
                    // A, C], while a member not yet in the list makes it one entry longer.
                    for (FaceAttendacceInfo info : mInfos) {
                        if (info.getUSER_ID().equals(infos.get(0).getUSER_ID())) {
                            face = infos.get(0);
                            mInfos.remove(info);
                            break;
                        }
                    }
                    if (face != null) {
                        mInfos.add(0, face);
                    }
                    faceIpadAttendanceItemAdapter.notifyDataSetChanged();

                    showSignInDialog("签到成功");
                }
                // Closed after the result dialog appears, on every path except the error callback,
                // which closes it itself.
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
        // Replaces any earlier dialog so only one result is showing.
        if (mDefaultDialog != null) {
            mDefaultDialog.dismiss();
        }
        DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
        builder.setTitle("签到结果").setMessage(message)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDefaultDialog.dismiss();
                        // Cycles this activity's onStop and onResume, which stop and restart
                        // faceGatherView, then clears its completion flag so onDetect accepts the
                        // next face.
                        onStop();
                        onResume();
                        faceGatherView.setIsCompletion(false);
                    }
                });
        mDefaultDialog = builder.create();
        // Back closes the dialog without the restart in the button handler.
        mDefaultDialog.setCancelable(true);
        mDefaultDialog.show();
    }

}
