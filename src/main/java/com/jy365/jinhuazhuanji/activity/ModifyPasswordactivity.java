/*
 * Lets the signed-in user change their password. The submit handler checks the three fields in a
 * fixed order: old password present and matching the stored one, new password length and
 * characters, then the confirmation. Only when every check passes does it post the old and new
 * passwords to the server. On a result of 1 it resets the shared User session and opens the login
 * screen, on 401 it shows the logout dialog, and otherwise it toasts the server's message. The
 * activity is registered in MyApplication.activityList while it is alive.
 */
package com.jy365.jinhuazhuanji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.HttpResult;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.utils.DialogShowUtils;
import com.jy365.jinhuazhuanji.utils.ToastUtil;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordactivity extends BaseActivity {
    private ImageView icon_back;
    private EditText oldpassword, newpassword, againpassword;
    private Button submitBT;
    private RelativeLayout backRat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        // Added to the application-wide activity list here and removed in onDestroy, so these two
        // calls must stay paired.
        MyApplication.activityList.add(this);
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        initview();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    private void initview() {
        TextView titie = (TextView) findViewById(R.id.titie);
        titie.setText("修改密码");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oldpassword = (EditText) findViewById(R.id.oldpassword);
        newpassword = (EditText) findViewById(R.id.newpassword);
        againpassword = (EditText) findViewById(R.id.againpassword);
        submitBT = (Button) findViewById(R.id.submitBT);
    }

    private void initData() {
        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldpass = oldpassword.getText().toString();
                String newpass = newpassword.getText().toString();
                String againpass = againpassword.getText().toString();
                if (TextUtils.isEmpty(oldpass)) {
                    ToastUtil.showToast("请输入原始密码");
                    return;
                } else if (!MyApplication.myUser.getPassword().equals(oldpass)) {
                    ToastUtil.showToast("原始密码错误");
                    return;
                } else if (TextUtils.isEmpty(newpass)) {
                    ToastUtil.showToast("请输入新密码");
                    return;
                } else {
                    // Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 go to the
                    // length toast below.
                    if (newpass.length() >= 6 && newpass.length() <= 16){
                        for (int i = 0; i < newpass.length(); i++) {
                            // Each character is upper-cased before the range test, so lowercase
                            // letters pass as A to Z. For example, "abc123" becomes "ABC123" and
                            // passes, but "abc_12" stops at '_' with the letters-or-digits toast.
                            char psw = newpass.toUpperCase().charAt(i);
                            if ((psw < '0' || psw > '9') && (psw < 'A' || psw > 'Z')){
                                showToast("密码只能是数字或者字母");
                                return;
                            }
                        }
                        // The confirmation field is checked only after the new password has passed
                        // the length and character rules.
                        if (TextUtils.isEmpty(againpass)) {
                            ToastUtil.showToast("请再次输入新密码");
                            return;
                        }else if (!newpass.equals(againpass)) {
                            ToastUtil.showToast("两次密码不一致");
                            return;
                        }
                    }else {
                        showToast("密码长度必须为 6~16个字符");
                        return;
                    }
                }

                // Reached only when none of the branches above returned early.
                getSetUserPassword(oldpass, newpass);
            }
        });
    }

    /**
     * Posts the SetUserPassword method with the user id and both passwords as parameters, and the
     * session sign as the ASPXAUTH header.
     */
    public void getSetUserPassword(String oldpass, String newpass) {
        String url = "https://portal.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<>();
        // String concatenation turns a null sign into the text "null" rather than throwing.
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("method", "SetUserPassword");
        stringMap.put("UserID", MyApplication.myUser.getUserID());
        stringMap.put("oldpwd", oldpass);
        stringMap.put("newpwd", newpass);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParams(stringMap).setRequestType(1).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                // A reply that parses to null ends the handler without any toast or navigation.
                if (result == null) {
                    return;
                }
                if (401 == result.getResult()) {
                    DialogShowUtils.showLoginOutDialog(ModifyPasswordactivity.this);
                } else if (result.getResult() == 1) {
                    showToast("修改成功");
                    // The singleton session is reset before LoginActivity starts, so the user has
                    // to sign in again with the new password, and finish() removes this screen
                    // from the back stack.
                    User.getInstance().reset();
                    Intent intent = new Intent(ModifyPasswordactivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (result != null) {
                        if (result.getMessage() != null) {
                            String message = result.getMessage();
                            Toast.makeText(ModifyPasswordactivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a network failure the raw retDetail text is shown to the user.
                showToast(info.getRetDetail());
            }
        });

    }
}
