/*
 * Builds the "me" tab. It shows the user's name and total credit once UserInfoPresenter reports
 * back, and opens the class, feedback and settings screens. After a confirmation dialog, it logs
 * the user out: it reports the logged-out status on a background thread, clears stored
 * preferences, opens the login screen and closes the host activity.
 */
package com.jy365.jinhuazhuanji.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.activity.FeedbackActivity;
import com.jy365.jinhuazhuanji.activity.LoginActivity;
import com.jy365.jinhuazhuanji.activity.MyClassActivity;
import com.jy365.jinhuazhuanji.activity.SetActivity;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.UserInfoBean;
import com.jy365.jinhuazhuanji.http.UpdateLoginStatus;
import com.jy365.jinhuazhuanji.presenter.UserInfoPresenter;
import com.jy365.jinhuazhuanji.sharedPreferences.UserPreferences;
import com.jy365.jinhuazhuanji.utils.AppUtils;
import com.jy365.jinhuazhuanji.widget.ChnnelCallBack;

public class MeFragment extends Fragment implements ChnnelCallBack.UserInfoInterface, View.OnClickListener {
    /**
     * Filled by responseUserInfo once the presenter delivers user data.
     */
    TextView me_nameTv, me_creditTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        me_nameTv = (TextView) view.findViewById(R.id.me_nameTv);
        me_creditTv = (TextView) view.findViewById(R.id.me_creditTv);
        view.findViewById(R.id.me_classTv).setOnClickListener(this);
        view.findViewById(R.id.me_feedbackTv).setOnClickListener(this);
        view.findViewById(R.id.me_setTv).setOnClickListener(this);
        view.findViewById(R.id.me_exitTv).setOnClickListener(this);
        // Requested on every view creation; the result arrives through responseUserInfo.
        new UserInfoPresenter(this, getActivity()).GetUserInfo();
        return view;
    }

    @Override
    public void responseUserInfo(UserInfoBean mUserInfoBean) {
        // A null result leaves both labels unchanged.
        if (mUserInfoBean != null) {
            me_nameTv.setText(mUserInfoBean.getName());
            me_creditTv.setText("总学分：" + mUserInfoBean.getTotalCredit());
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves all four rows and dispatches by view id.
        switch (view.getId()) {
            case R.id.me_classTv://我的培训班
                startActivity(new Intent(getActivity(), MyClassActivity.class));
                break;
            case R.id.me_feedbackTv://意见反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.me_setTv://设置
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.me_exitTv://退出登录
                new AlertDialog.Builder(getActivity()).setTitle("确定退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Captured on the main thread before the background thread starts
                                // and before preferences are cleared.
                                final String userId = MyApplication.myUser.getUserID();
                                // The status update (status "0" plus the device IMEI) runs on its
                                // own thread so connect() does not block the UI, and its result is
                                // not checked.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        new UpdateLoginStatus(userId, "0", AppUtils.getImei()).connect();
                                    }
                                }.start();
                                // Local data is cleared right away, without waiting for the status
                                // update to finish.
                                new UserPreferences().clearPreferences(getActivity());
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                // Finishing the host activity leaves the login screen as the
                                // visible one.
                                getActivity().finish();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }
    }
}
