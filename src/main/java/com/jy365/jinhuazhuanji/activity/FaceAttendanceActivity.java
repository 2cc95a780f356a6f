/*
 * Builds a four-column grid of a class's members and their face sign-in results, fetched with a
 * POST to the training server. The class id comes from the "Id" extra and is used both for the
 * roster query and as "trainId" for the sign-in screen. The sign-in button opens one of two
 * face-check screens, chosen at random. Because the roster request is sent from onResume, the grid
 * refreshes each time the user comes back from signing in.
 */
package com.jy365.jinhuazhuanji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.adapter.FaceAttendanceItemAdapter;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.FaceAttendacceInfo;
import com.jy365.jinhuazhuanji.bean.User;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Phone counterpart of FaceIpadAttendanceActivity: the class roster (extra "Id") with each sign-in
 * mark, and a button to the face sign-in screen. The roster reloads in onResume.
 */
public class FaceAttendanceActivity extends BaseActivity {
    /**
     * Read once in onCreate and reused by every roster reload and sign-in launch.
     */
    private String classId;
    FaceAttendanceItemAdapter faceAttendanceItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_attendance);
        // Registered in the app-wide activity list and removed again in onDestroy.
        MyApplication.activityList.add(this);
        classId = getIntent().getStringExtra("Id");
        RecyclerView face_attendanceRv = (RecyclerView) findViewById(R.id.face_attendanceRv);
        // The grid starts empty and is filled when the first roster response arrives.
        face_attendanceRv.setLayoutManager(new GridLayoutManager(this, 4));
        faceAttendanceItemAdapter = new FaceAttendanceItemAdapter(this, new ArrayList<FaceAttendacceInfo>());
        face_attendanceRv.setAdapter(faceAttendanceItemAdapter);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // nextInt(10) gives 0 to 9. The five even values open FaceDetectExpActivity and the five
        // odd values open FaceLivenessExpActivity, so each has an equal chance; for example, 7 % 2
        // = 1 opens the liveness screen.
        findViewById(R.id.face_signBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //随机选择静默检测或活体检测
                Intent intent = new Intent(FaceAttendanceActivity.this, new Random().nextInt(10) % 2 == 0
                        ? FaceDetectExpActivity.class : FaceLivenessExpActivity.class);
                // The sign-in screen is asked to use the back camera, with no timeout, for this
                // class.
                intent.putExtra("useBackCamera", true);
                intent.putExtra("isTimeOut", false);
                intent.putExtra("trainId", classId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start after onCreate and again after every return, so new sign-in
        // results appear without manual refresh.
        getClassUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    public void getClassUserInfo() {
        Map<String, String> map = new HashMap<>();
        // The auth header comes from the user's sign value; the "" + concatenation turns it into a
        // string, and null becomes "null".
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("method", "GetClassUserInfo");
        stringMap.put("ClassID", classId);
        // Only the first page is requested, with up to 60 entries, so larger classes show at most
        // 60 members.
        stringMap.put("Page", "1");
        stringMap.put("pagecount", "60");
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl("https://training.example/ipad/default.aspx")
                .addHeads(map).addParams(stringMap).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                // The JSON list is parsed into FaceAttendacceInfo items and handed to the adapter.
                faceAttendanceItemAdapter.AddHeaderItem(JsonUitl.stringToList(info.getRetDetail(), FaceAttendacceInfo.class));
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure, the response detail is shown as a toast and the grid keeps its
                // previous contents.
                showToast(info.getRetDetail());
            }
        });
    }
}
