/*
 * Settings screen that registers itself in MyApplication.activityList from onCreate to onDestroy
 * and routes taps on its views through one shared onClick. The user-info and password rows open
 * their own activities, and the cache row opens a custom confirmation dialog. Confirming shows a
 * progress dialog. After 1500 ms a UI-thread handler dismisses it, deletes everything inside
 * getCacheDir() through the recursive deleteFiles and shows a toast. showDialogClear offers the
 * same clearing through a standard AlertDialog with a title, a message and two buttons.
 */
package com.jy365.jinhuazhuanji.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;
import java.io.File;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout setClearCacheRat;
    TextView Callme;
    ImageView icon_back;
    RelativeLayout changeUserInfoRat,modifypassword,modifyphone,backRat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Paired with the removal in onDestroy, so the instance is in the shared list only while
        // it is alive.
        MyApplication.activityList.add(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }
    /**
     * 初始化控件
     */
    public void initViews(){
        // These lookups must come after setContentView in onCreate; the five views registered with
        // this as listener all arrive in onClick, told apart by view id.
        setClearCacheRat=(RelativeLayout)findViewById(R.id.setClearCacheRat);
        Callme=(TextView)findViewById(R.id.Callme);
        changeUserInfoRat=(RelativeLayout)findViewById(R.id.changeUserInfoRat);
        modifyphone=(RelativeLayout)findViewById(R.id.modifyphone);
        modifypassword=(RelativeLayout)findViewById(R.id.modifypassword);

        changeUserInfoRat.setOnClickListener(this);
        modifyphone.setOnClickListener(this);
        modifypassword.setOnClickListener(this);
        Callme.setOnClickListener(this);
        setClearCacheRat.setOnClickListener(this);

        TextView titie=(TextView)findViewById(R.id.titie);
        titie.setText("设置");
        icon_back=(ImageView)findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        // The back icon only finishes this activity; it is not routed through onClick.
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // A view id with no matching case falls out of the switch with no action.
        switch (view.getId()){
            case R.id.changeUserInfoRat://修改基本信息
                intent=new Intent(this,ChangeUserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.modifypassword://修改密码
                intent=new Intent(this,ModifyPasswordactivity.class);
                startActivity(intent);
                break;
            case R.id.setClearCacheRat://清除缓存
                 DialogClearCacheRat();
                 break;
        }

    }

    public void DialogClearCacheRat(){
        // show() comes before getWindow().setContentView because AlertDialog builds its own
        // content during show(); setting the layout afterwards replaces that content, and the
        // buttons are then found in the window.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_clearcache);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the confirmation before ClearCacheRat opens its progress
                // dialog.
                alertDialog.dismiss();
                ClearCacheRat();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 清除缓存
     */
    public void ClearCacheRat(){
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("正在清除缓存...");
        progressDialog.show();
        // The Handler is created on the UI thread. After 1500 ms the runnable dismisses the
        // progress dialog, empties the app's cache folder and shows the toast on that thread.
        Handler mHandler=new Handler();
        mHandler.postDelayed(new Runnable(){
            public void run() {
                progressDialog.dismiss();
                deleteFiles(getCacheDir());
                Toast.makeText(SetActivity.this,"缓存已清除",Toast.LENGTH_SHORT).show();
        }
        }, 1500);
    }

    /**
     * Deletion is depth-first: each child's contents are deleted before the child, because
     * File.delete fails on a non-empty directory, and dir itself is kept. listFiles returns null
     * for a plain file or on an I/O error, which ends the loop at once. Example: cache/a/b.txt
     * calls deleteFiles(a), which deletes b.txt, then a is deleted; cache remains.
     */
    private void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteFiles(files[i]);
            files[i].delete();
        }
    }

    /**
     * 弹出是否清除缓存
     */
    public void showDialogClear(){
        // The negative button's empty listener lets it just close the dialog; any exception while
        // building or showing the dialog is printed and swallowed.
        try {
            new AlertDialog.Builder(SetActivity.this).setTitle("温馨提示").setMessage("是否清除缓存...")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClearCacheRat();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
