/*
 * Shows one monitoring photo that can be zoomed. The "Url" intent extra is loaded with Glide into
 * a PhotoView, and tapping the back area closes the screen. Like the other screens, it registers
 * itself in MyApplication.activityList on create and removes itself on destroy.
 */
package com.jy365.jinhuazhuanji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.adapter.MonitorPhotoItemAdapter;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.PxbInfo;

import java.util.ArrayList;
import java.util.List;

public class MonitorPhotoListActivity extends BaseActivity {

    RelativeLayout zhaoxiangji, backRat;
    RecyclerView monitorRv;
    SwipeRefreshLayout monitorSrlt;
    ImageView noDataIv;
    LinearLayoutManager mLinearLayoutManager;
    MonitorPhotoItemAdapter monitorPhotoItemAdapter;
    PhotoView noDataPhotoView;
    private String classid;
    private String image;
    private int currentPage = 1;
    private List<PxbInfo> mpxbInfos = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitorphone);
        MyApplication.activityList.add(this);
        initViews();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    public void initViews() {
        noDataPhotoView = (PhotoView) findViewById(R.id.notice_noDataPhotoView);
        noDataIv = (ImageView) findViewById(R.id.notice_noDataIv);
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        Intent intent = getIntent();
        // The image is loaded only when an intent is present; otherwise the PhotoView keeps
        // whatever its layout defines.
        if (intent != null){
            classid = intent.getStringExtra("Id");
            image = intent.getStringExtra("Url");
            // DiskCacheStrategy.NONE keeps Glide from writing this image to or reading it from its
            // disk cache, so each time the screen opens, the image is loaded from the URL again
            // unless it is still in Glide's memory cache.
            Glide.with(MonitorPhotoListActivity.this)
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(noDataPhotoView);
        }
    }

    public void initListener() {
        // The back area is the only listener set up here, and it simply finishes the activity.
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
