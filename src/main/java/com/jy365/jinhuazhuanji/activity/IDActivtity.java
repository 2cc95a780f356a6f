/*
 * Lets the user pick front and back ID card photos from the gallery and upload them to the user's
 * record. Each pick is copied into the cache directory under a name built from its request code
 * and previewed. Uploading starts only when both sides are present. The front is sent first and
 * the back only after the front succeeds. After a successful back upload, the screen returns
 * result 1 and closes.
 */
package com.jy365.jinhuazhuanji.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.HttpResult;
import com.jy365.jinhuazhuanji.utils.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 身份证上传: request code and upload type are 1 for the front, 2 for the back.
 */
public class IDActivtity extends BaseActivity {
    /**
     * Size 3 so indices 1 and 2 match the request codes and upload types directly; index 0 is
     * never used.
     */
    private ImageView[] photoIvs = new ImageView[3];
    private File[] photos = new File[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id);
        MyApplication.activityList.add(this);
        photoIvs[1] = (ImageView) findViewById(R.id.id_frontIv);
        photoIvs[2] = (ImageView) findViewById(R.id.id_backIv);
        for (int i = 1; i <= 2; i++) {
            // A final copy of the loop index, for the click listener to capture: 1 for the front
            // image, 2 for the back.
            final int requestCode = i;
            photoIvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // The request code tells onActivityResult which side the picked image belongs
                    // to.
                    startActivityForResult(intent, requestCode);
                }
            });
        }
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.id_uploadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides must be chosen, because the upload chain always sends type 1 and then
                // type 2.
                if (photos[1] == null || photos[2] == null) {
                    showToast("请选择身份证正反面照片");
                } else {
                    // Starts the chain with the front side; imageUpLoad(1) triggers the back
                    // upload itself.
                    imageUpLoad(1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any earlier photo and preview for that side in place.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // For request code 2 this is cache/id2.png. Picking the same side again overwrites the
        // same file.
        File f = new File(getCacheDir(), "id" + requestCode + ".png");
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(f);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a copy error, the side is not recorded, so the upload check still treats it as
            // missing if it had no earlier photo.
            return;
        }
        // Recorded only after a complete copy; the preview is decoded from the cached file.
        photos[requestCode] = f;
        photoIvs[requestCode].setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
    }

    //上传正面(type=1)，成功后上传反面(type=2)
    public void imageUpLoad(final int type) {
        // The picked image is compressed by BitmapUtil before sending, and the user ID and type go
        // in the query string.
        upload("https://training.example/ipad/default.aspx?method=UpdateUserPhoto&UserID=" + MyApplication.myUser.getUserID() + "&type=" + type,
                new File(BitmapUtil.compressImage(photos[type].getPath())), new UploadCallback() {
                    @Override
                    public void onResult(HttpResult httpResult) {
                        // A Result other than 1 shows the server message and stops the chain, so a
                        // failed front upload never sends the back. A network failure shows only
                        // the base toast and also stops the chain.
                        if (httpResult.getResult() != 1) {
                            showToast(httpResult.getMessage());
                        } else if (type == 1) {
                            imageUpLoad(2);
                        } else {
                            showToast("上传成功");
                            setResult(1);
                            finish();
                        }
                    }
                });
    }
}
