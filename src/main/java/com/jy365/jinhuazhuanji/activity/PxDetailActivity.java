/*
 * Shows one training class passed in the intent under "pxb_info" and opens the attendance and
 * sign-in screens for it. onCreate binds the views, then attaches the listeners, then fills the
 * views. The click handlers read pxbInfo only when tapped, after loadDatas has set it. Face
 * swiping opens a tablet screen or one of two face-check screens chosen at random, and a scan
 * result is checked against the class id.
 */
package com.jy365.jinhuazhuanji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.PxbInfo;
import com.jy365.jinhuazhuanji.bean.SignData;
import com.jy365.jinhuazhuanji.utils.BaseUtils;
import com.jy365.jinhuazhuanji.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PxDetailActivity extends BaseActivity {
    ImageView pxDetailIv;
    TextView px_nameTv;
    TextView descriptionTv;
    TextView pxTimeTv;
    TextView px_lookTv;
    TextView pxPlanTv;
    TextView pxDateTv;
    TextView signTimeTv;
    TextView pxAddressTv;
    RelativeLayout scannerRat;
    LinearLayout faceswiping,camera,videotape;
    RelativeLayout backRat;
    PxbInfo pxbInfo;
    int status = 0;
    Button signBtn;
    ListView signLv;
    List<SignData> signDataList;
    LinearLayout signDetailLat;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String time = "";
    private static final int SCANNIN_GREQUEST_CODE =1;
    private boolean isFirstProgramme = false;
    private LinearLayout px_teacter;
    private String IP;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxdetail);
        MyApplication.activityList.add(this);
        initViews();
        initListener();
        loadDatas();

    }

    public void loadDatas() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // This is null when the intent has no such extra, and the whole fill-in is then skipped.
        pxbInfo = (PxbInfo) getIntent().getSerializableExtra("pxb_info");
        if (pxbInfo != null) {
            Glide.with(this)
                    .load(pxbInfo.getUrl())
                    .error(R.mipmap.pxbg)
                    .placeholder( R.mipmap.pxbg)
                    .into(pxDetailIv);
            IP=pxbInfo.getIP();
            pxAddressTv.setText(pxbInfo.getRScount());
            px_nameTv.setText(pxbInfo.getName());
            // The leading spaces indent the first line of the description text.
            descriptionTv.setText("       "+pxbInfo.getCoutent());
            // One ParseException ends the block, so if the start date fails neither the class
            // period nor the sign-up period is shown. The error is only printed.
            try {
                Date dateStartTime = getDateWithDateString(pxbInfo.getStartDate());
                Date dateEndTime = getDateWithDateString(pxbInfo.getEndDate());
                Date signStartTime = getDateWithDateString(pxbInfo.getSignStartDate());
                Date signEndTime = getDateWithDateString(pxbInfo.getSignEndDate());
                // Server times in "yyyy-MM-dd HH:mm:ss" are shown as "yyyy.MM.dd" with the time
                // dropped, and the two ends are joined with " - ".
                pxTimeTv.setText(sdf.format(dateStartTime)+" - "+sdf.format(dateEndTime));
                signTimeTv.setText(sdf.format(signStartTime)+" - "+sdf.format(signEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    Date getDateWithDateString(String dateString)throws ParseException {
        SimpleDateFormat dateFormat;
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // parses; text in another pattern throws ParseException.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }

    public void initViews() {
        px_teacter= (LinearLayout) findViewById(R.id.px_teacter);
        scannerRat = (RelativeLayout) findViewById(R.id.scannerRat);
        faceswiping = (LinearLayout) findViewById(R.id.px_face_swiping);
        camera = (LinearLayout) findViewById(R.id.px_camera);
        videotape = (LinearLayout) findViewById(R.id.px_videotape);
        pxDetailIv = (ImageView) findViewById(R.id.pxDetailIv);
        descriptionTv = (TextView) findViewById(R.id.px_descriptionTv);
        pxTimeTv = (TextView) findViewById(R.id.px_pxTimeTv);
        signTimeTv = (TextView) findViewById(R.id.px_signTimeTv);
        px_lookTv = (TextView) findViewById(R.id.px_lookTv);
        pxPlanTv = (TextView) findViewById(R.id.px_PlanTv);
        pxDateTv = (TextView) findViewById(R.id.px_DateTv);
        pxAddressTv = (TextView) findViewById(R.id.pxAddressTv);
        px_nameTv = (TextView) findViewById(R.id.px_nameTv);
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        signDetailLat = (LinearLayout) findViewById(R.id.signDetailLat);

    }

    public void initListener() {
        faceswiping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是Pad就跳到平板显示的界面，否则就打开人脸检测
                if(Utils.isPad(PxDetailActivity.this)){
                    // The id and IP extras are read from pxbInfo at click time, so loadDatas must
                    // have run first.
                    Intent intent=new Intent(PxDetailActivity.this, FaceIpadAttendanceActivity.class);
                    intent.putExtra("Id",pxbInfo.getId());
                    intent.putExtra("IP",pxbInfo.getIP());
                    startActivity(intent);
                }else {
                    openFaceCheck();
                }
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button always opens this screen with IP and id, whether or not the
                // device is a tablet.
                Intent intent=new Intent(PxDetailActivity.this, FaceAttendanceActivity.class);
                intent.putExtra("IP",pxbInfo.getIP());
                intent.putExtra("Id",pxbInfo.getId());
                startActivity(intent);
            }
        });
        px_lookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the class id is passed; the sign list screen works from that id.
                Intent intent = new Intent(PxDetailActivity.this, SignActivity.class);
                intent.putExtra("Id", pxbInfo.getId());
                startActivity(intent);
            }
        });
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videotape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same id and IP pair as the tablet face screen, here to the monitor
                // list.
                Intent intent=new Intent(PxDetailActivity.this,MonitorListActivity.class);
                intent.putExtra("Id",pxbInfo.getId());
                intent.putExtra("IP",pxbInfo.getIP());
                startActivity(intent);
            }
        });
    }

    /**
     * 打开人脸识别界面，随机选择静默检测或活体检测
     */
    private void openFaceCheck() {
        Random random=new Random();
        // nextInt(10) gives 0 to 9. The five even values open silent detection and the five odd
        // values open liveness detection, so each is chosen half the time.
        int rndint=random.nextInt(10);
        if(rndint%2==0){//静默检测
            Log.e("abcd","静默检测");
            Intent intent = new Intent(this, FaceDetectExpActivity.class);
            // Both branches send the same three extras; only the target activity differs.
            intent.putExtra("useBackCamera", true);
            intent.putExtra("isTimeOut",false);
            intent.putExtra("trainId",pxbInfo.getId());
            startActivity(intent);
        }else {
            Log.e("abcd","活体检测");
            Intent intent = new Intent(this, FaceLivenessExpActivity.class);
            intent.putExtra("useBackCamera", true);
            intent.putExtra("isTimeOut",false);
            intent.putExtra("trainId",pxbInfo.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果，不是本培训班的二维码时提示
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            // The scanned text is Base64-decoded and split on commas, and the first field is
            // compared with the class id as a string. For example, a decoded value starting "12,"
            // matches id 12 and no toast is shown. A matching code causes no other action here.
            if(!BaseUtils.getFromBase64(scanResult).split(",")[0].equals(""+pxbInfo.getId()))
            {
                showToast("请选择对应培训班的二维码");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the shared list does not keep a finished
        // activity.
        MyApplication.activityList.remove(this);
    }
}
