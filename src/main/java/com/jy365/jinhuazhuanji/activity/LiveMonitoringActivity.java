/*
 * Opens the camera as soon as the screen is created, shows the returned picture, and saves it as a
 * PNG in the cache directory. The upload button posts that file to the server together with the
 * class id from the "Id" extra and the current user's id. If the user cancels the camera, the
 * screen closes. A successful upload also closes the screen.
 */
package com.jy365.jinhuazhuanji.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.HttpResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 现场监控: takes a photo of the class (extra "Id") and uploads it.
 */
public class LiveMonitoringActivity extends BaseActivity {
    private ImageView live_photoIv;
    /**
     * Stays null until a capture result arrives in onActivityResult.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_monitoring);
        MyApplication.activityList.add(this);
        live_photoIv = (ImageView) findViewById(R.id.live_photoIv);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.live_uploadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUpLoad();
            }
        });
        // Request code 1. Without an output URI, the camera returns only a small bitmap in the
        // result extras.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the camera closes this screen, because it has nothing to upload.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        // The "data" extra holds the thumbnail bitmap the camera returns when no output file was
        // given.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        live_photoIv.setImageBitmap(bitmap);
        // A fixed name, so each capture overwrites the previous one.
        photo = new File(getCacheDir(), "monitor.png");
        try {
            OutputStream out = new FileOutputStream(photo);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // On a write error the field still points at the file, and an upload sends whatever
            // was written.
            e.printStackTrace();
        }
    }

    public void imageUpLoad() {
        // The class id is re-read from the launching intent on each upload.
        upload("https://portal.example/ipad/default.aspx?method=UploadClassPhoto&ClassID=" + getIntent().getStringExtra("Id") + "&UserID=" + MyApplication.myUser.getUserID(),
                photo, new UploadCallback() {
                    @Override
                    public void onResult(HttpResult httpResult) {
                        // Only a Result of 1 closes the screen; any other value shows the server
                        // message and lets the user try again.
                        if (httpResult.getResult() == 1) {
                            showToast("上传成功");
                            finish();
                        } else {
                            showToast(httpResult.getMessage());
                        }
                    }
                });
    }
}
