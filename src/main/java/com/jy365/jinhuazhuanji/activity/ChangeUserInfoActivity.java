/*
 * Loads the signed-in account's profile from the training server into a form, lets the user edit
 * it with text fields, radio buttons and wheel pickers, and posts the result back. On creation,
 * initData starts five independent asynchronous POSTs to the same endpoint, each carrying the
 * ASPXAUTH header from the User sign and a "method" parameter. One request fills the form; the
 * other four fill the grade, degree, nation and party option lists. Each option request keeps a
 * bean list and a name list index-aligned, so a picker position maps to a bean whose numeric code
 * is stored in a code field. On submit, UserInfo validates the form and sends those codes through
 * getUpdateUserInfo.
 */
package com.jy365.jinhuazhuanji.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.GetDegreeBean;
import com.jy365.jinhuazhuanji.bean.HttpResult;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.bean.UserInfoBean;
import com.jy365.jinhuazhuanji.utils.DialogShowUtils;
import com.jy365.jinhuazhuanji.utils.LogUtils;
import com.jy365.jinhuazhuanji.utils.PickerUtil;
import com.jy365.jinhuazhuanji.utils.ToastUtil;
import com.jy365.jinhuazhuanji.utils.Validator;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.lvfq.pickerview.TimePickerView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Registers itself as the click listener for the five picker rows, and onClick dispatches on the
 * view id.
 */
public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * UserInfo refuses to submit unless one of these two buttons is checked.
     */
    private RadioButton boy, girl;

    private RelativeLayout backRat;
    private EditText name_userinfo, GroupId_userinfo, IdCard_userinfo, Email_userinfo, Business_userinfo, Tel_userinfo;
    /**
     * Picker-backed values are TextViews because the user chooses them from a list instead of
     * typing them.
     */
    private TextView Grade_userinfo, sex_userinfo, sex_userinfom, Degree_userinfo, Nation_userinfo, Party_userinfo, Birthday_userinfo;

    private Button submitBT;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout userinfo_Gradelayout, userinfo_birthlayout, userinfo_degreelayout, Nation_userinfolayout, Party_userinfolayout;
    /**
     * Each name list feeds one wheel picker, and index i must describe the same entry as index i
     * of the matching bean list declared further down.
     */
    private List<String> Degree_list = new ArrayList<>();//学历
    private List<String> GetGrade_list = new ArrayList<>();//评级
    private List<String> Nation_list = new ArrayList<>();//民族
    private List<String> Zzsf_list = new ArrayList<>();//政治面貌

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // The activity is added to the shared MyApplication.activityList here and removed in
        // onDestroy, so the list only holds live instances.
        MyApplication.activityList.add(this);
        // initview must run before initData, because initData sets the submit listener on submitBT
        // and its callbacks write into the views found here.
        initview();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pull-to-refresh is enabled on each start; GetUserInfo disables it 500 ms after a
        // successful load.
        swipeRefreshLayout.setEnabled(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    private void initview() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.message_swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED);
        // The spinner shows at once while the profile loads, and is cleared by either outcome of
        // GetUserInfo.
        swipeRefreshLayout.setRefreshing(true);
        // The birthday picker uses these values; "yyyy-MM-dd" matches the text GetUserInfo writes
        // after reformatting the server date.
        type = TimePickerView.Type.YEAR_MONTH_DAY;
        format = "yyyy-MM-dd";
        boy = (RadioButton) findViewById(R.id.boy_userinfo);
        girl = (RadioButton) findViewById(R.id.girl_userinfo);
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        name_userinfo = (EditText) findViewById(R.id.name_userinfo);
        GroupId_userinfo = (EditText) findViewById(R.id.GroupId_userinfo);
        groupname_Rlayout = (RelativeLayout) findViewById(R.id.groupname_Rlayout);
        IdCard_userinfo = (EditText) findViewById(R.id.IdCard_userinfo);
        Email_userinfo = (EditText) findViewById(R.id.Email_userinfo);
        Grade_userinfo = (TextView) findViewById(R.id.Grade_userinfo);
        Business_userinfo = (EditText) findViewById(R.id.Business_userinfo);
        sex_userinfo = (TextView) findViewById(R.id.sex_userinfo);
        Degree_userinfo = (TextView) findViewById(R.id.Degree_userinfo);
        Nation_userinfo = (TextView) findViewById(R.id.Nation_userinfo);
        Party_userinfo = (TextView) findViewById(R.id.Party_userinfo);
        Birthday_userinfo = (TextView) findViewById(R.id.Birthday_userinfo);
        Tel_userinfo = (EditText) findViewById(R.id.Tel_userinfo);
        // Switches the field to a phone-number keypad.
        Tel_userinfo.setInputType(InputType.TYPE_CLASS_PHONE);
        submitBT = (Button) findViewById(R.id.submitBT);
        userinfo_birthlayout = (LinearLayout) findViewById(R.id.userinfo_birthlayout);
        userinfo_degreelayout = (LinearLayout) findViewById(R.id.userinfo_degreelayout);
        Nation_userinfolayout = (LinearLayout) findViewById(R.id.Nation_userinfolayout);
        Party_userinfolayout = (LinearLayout) findViewById(R.id.Party_userinfolayout);
        userinfo_Gradelayout = (LinearLayout) findViewById(R.id.userinfo_Gradelayout);
        userinfo_birthlayout.setOnClickListener(this);
        userinfo_degreelayout.setOnClickListener(this);
        Party_userinfolayout.setOnClickListener(this);
        Nation_userinfolayout.setOnClickListener(this);
        userinfo_Gradelayout.setOnClickListener(this);
        ((TextView) findViewById(R.id.titie)).setText("个人信息修改");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        // The back icon closes the screen without sending any edits.
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // All five requests run asynchronously, with no guaranteed order among their responses.
        GetUserInfo();
        GetGradeList();
        GetDegreeList();
        GetUserNationList();
        GetUserZzsfinfoList();

        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo();
            }
        });


    }

    /**
     * Reads every field, checks the optional ID card and email formats, requires a sex choice, and
     * passes the values on; any failed check shows a toast and returns without a request.
     */
    private void UserInfo() {
        String Name = name_userinfo.getText().toString();
        String GroupId = GroupId_userinfo.getText().toString();
        String IdCard = IdCard_userinfo.getText().toString();
        String Email = Email_userinfo.getText().toString();
        String Grade = Grade_userinfo.getText().toString();
        String Business = Business_userinfo.getText().toString();
        String Nation = Nation_userinfo.getText().toString();
        String Degree = Degree_userinfo.getText().toString();
        String Party = Party_userinfo.getText().toString();
        // The placeholder "选择" means no date was chosen, so an empty string is sent instead of the
        // placeholder.
        String Birthday = "选择".equals(Birthday_userinfo.getText().toString()) ? "" : Birthday_userinfo.getText().toString();
        String Tel = Tel_userinfo.getText().toString();

        // The ID card is optional, so it is validated only when non-empty; an empty field passes
        // straight through.
        if (!TextUtils.isEmpty(IdCard) && !Validator.isIDCard(IdCard)) {
            Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same rule applies to email: it is checked only when something was typed.
        if (!TextUtils.isEmpty(Email) && !Validator.isEmail(Email)) {
            Toast.makeText(this, "电子邮箱格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sex is mandatory, unlike the ID card and email.
        String Sex;
        if (boy.isChecked()) {
            Sex = "男";
        } else if (girl.isChecked()) {
            Sex = "女";
        } else {
            ToastUtil.showToast("请选择性别");
            return;
        }
        // Picker fields are sent as numeric codes turned into strings, not as their display text.
        // A code that was never set stays -1 and is sent as "-1". A grade picked with code 3 is
        // sent as "3".
        getUpdateUserInfo(Name, GroupId, IdCard, Email, "" + GradeCode, Business, Sex, "" + NationCode, "" + degreeCode, "" + ZzsfCode, Birthday, Tel);

    }

    /**
     * Posts the edited profile with method getUpdateUserinfo for the account in
     * MyApplication.myUser, using the same header and endpoint as the loaders.
     */
    public void getUpdateUserInfo(String Name, String GroupId, String IdCard, String Email, String Grade, String Business, String Sex, String Nation,
                                  String Degree, String Party, String Birthday, String Tel) {
        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<String, String>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("method", "getUpdateUserinfo");
        stringMap.put("Account", MyApplication.myUser.getUserID());
        stringMap.put("Name", Name);
        stringMap.put("GroupId", GroupId);
        stringMap.put("IdCard", IdCard);
        stringMap.put("Email", Email);
        stringMap.put("Grade", Grade);
        stringMap.put("Business", Business);
        stringMap.put("Sex", Sex);
        stringMap.put("Nation", Nation);
        stringMap.put("Degree", Degree);
        stringMap.put("Party", Party);
        stringMap.put("Birthday", Birthday);
        stringMap.put("Tel", Tel);
        HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHeads(map)
                .addParams(stringMap)
                .build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                LogUtils.e("getUpdateUserInfo", info.getRetDetail());
                // The body is parsed into an HttpResult. A result of 401 opens the logged-out
                // dialog. A result of 1 means success. Any other value shows the server message,
                // or nothing when the message is null.
                HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                if (401 == result.getResult()) {
                    DialogShowUtils.showLoginOutDialog(ChangeUserInfoActivity.this);
                } else if (result.getResult() == 1) {
                    showToast("修改成功");
                    // The screen closes only after a successful save, so a failed save leaves the
                    // user's edits on screen.
                    finish();
                } else {
                    if (null != result.getMessage()) {
                        String message = result.getMessage();
                        Toast.makeText(ChangeUserInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.e("getUpdateUserInfo", info.getRetDetail());
                // On transport failure, the raw detail text from HttpInfo is shown to the user.
                showToast(info.getRetDetail());
            }
        });


    }

    /**
     * Parses dates in the server's "yyyy/MM/dd HH:mm:ss" shape. For example, "1990/05/01 00:00:00"
     * parses, while "1990-05-01" throws ParseException. A new SimpleDateFormat is built on each
     * call.
     */
    Date getDateWithDateString(String dateStr) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return simpleDateFormat.parse(dateStr);
    }

    /**
     * Fetches the profile with method getUserInfo and copies each field into the form. It also
     * seeds the four code fields, so untouched pickers resend their current values on submit.
     */
    public void GetUserInfo() {

        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<String, String>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("method", "getUserInfo");
        stringMap.put("Account", MyApplication.myUser.getUserID());
        HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHeads(map)
                .addParams(stringMap)
                .build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {

                // After 500 ms the spinner stops and pull-to-refresh is disabled, so the form
                // cannot be pulled again once loaded.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }
                }, 500);

                String result = info.getRetDetail();
                LogUtils.e("GetUserInfo", result);
                // The response is a JSON array whose first element is the profile. With an empty
                // array, get(0) throws JSONException and no field is filled.
                JSONArray jsonArray = new JSONArray(result);

                UserInfoBean userInfoBean = JsonUitl.stringToObject(jsonArray.get(0).toString(), UserInfoBean.class);
                LogUtils.e("GetUserInfo", userInfoBean.getName() + " ");
                if (null != userInfoBean) {
                    name_userinfo.setText(userInfoBean.getName());
                    // The group row is shown only when a group name exists. INVISIBLE hides it but
                    // keeps its space in the layout.
                    if (!TextUtils.isEmpty(userInfoBean.getGroupName())) {
                        GroupId_userinfo.setText("" + userInfoBean.getGroupName());
                        groupname_Rlayout.setVisibility(View.VISIBLE);
                    } else {
                        groupname_Rlayout.setVisibility(View.INVISIBLE);
                    }
                    IdCard_userinfo.setText(userInfoBean.getIdcard());
                    // Moves the cursor to the end of the prefilled text, so typing appends to it.
                    IdCard_userinfo.setSelection(IdCard_userinfo.length());
                    Email_userinfo.setText(userInfoBean.getEmail());
                    Email_userinfo.setSelection(Email_userinfo.length());
                    Business_userinfo.setText(userInfoBean.getBusiness());
                    Business_userinfo.setSelection(Business_userinfo.length());
                    // Codes arrive as strings and are parsed to ints. A missing code leaves the
                    // field at -1, and parseInt throws NumberFormatException on non-numeric text.
                    if (!TextUtils.isEmpty(userInfoBean.getGrade()))
                        GradeCode = Integer.parseInt(userInfoBean.getGrade());
                    // The placeholder "选择" stands in for an empty name. UserInfo treats that
                    // placeholder as empty only for the birthday.
                    if (TextUtils.isEmpty(userInfoBean.getGradeName()))
                        Grade_userinfo.setText("选择");
                    else
                        Grade_userinfo.setText(userInfoBean.getGradeName());
                    if (!TextUtils.isEmpty(userInfoBean.getDegree()))
                        degreeCode = Integer.parseInt(userInfoBean.getDegree());
                    if (TextUtils.isEmpty(userInfoBean.getDegreeName()))
                        Degree_userinfo.setText("选择");
                    else
                        Degree_userinfo.setText(userInfoBean.getDegreeName());
                    if (!TextUtils.isEmpty(userInfoBean.getNation()))
                        NationCode = Integer.parseInt(userInfoBean.getNation());
                    if (TextUtils.isEmpty(userInfoBean.getNationName()))
                        Nation_userinfo.setText("选择");
                    else
                        Nation_userinfo.setText(userInfoBean.getNationName());
                    if (!TextUtils.isEmpty(userInfoBean.getParty()))
                        ZzsfCode = Integer.parseInt(userInfoBean.getParty());
                    if (TextUtils.isEmpty(userInfoBean.getPartyName()))
                        Party_userinfo.setText("选择");
                    else
                        Party_userinfo.setText(userInfoBean.getPartyName());

                    // The raw birthday is shown first, and the try block then tries to reformat
                    // it.
                    if (TextUtils.isEmpty(userInfoBean.getBirthday()))
                        Birthday_userinfo.setText("选择");
                    else
                        Birthday_userinfo.setText(userInfoBean.getBirthday());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    // When parsing fails, the text set just above stays. For example, an empty or
                    // null birthday throws inside this try, so the placeholder "选择" remains.
                    try {
                        date = getDateWithDateString(userInfoBean.getBirthday());
                        Birthday_userinfo.setText(sdf.format(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("GetUserInfo", "" + userInfoBean.getTel());
                    Tel_userinfo.setText(userInfoBean.getTel());
                    Tel_userinfo.setSelection(Tel_userinfo.length());
                    // When the server value matches neither literal, neither button is checked,
                    // and the user must choose one before submitting.
                    if ("男".equals(userInfoBean.getSEX())) {
                        boy.setChecked(true);
                    }
                    if ("女".equals(userInfoBean.getSEX())) {
                        girl.setChecked(true);
                    }
                }


            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Failure stops the spinner but leaves pull-to-refresh enabled.
                swipeRefreshLayout.setRefreshing(false);
                showToast(info.getRetDetail());
            }
        });

    }

    /**
     * Set in initview and passed to the birthday picker on each opening.
     */
    String format = "";
    TimePickerView.Type type = null;

    @Override
    public void onClick(View v) {
        // Each picker row hides the keyboard and opens a wheel over its name list. On selection it
        // shows the chosen name and copies the matching bean's code into the code field that
        // UserInfo sends.
        switch (v.getId()) {
            case R.id.userinfo_Gradelayout:
                hideSoftInput();
                // When the grade list has not loaded yet, the wheel opens over an empty list.
                PickerUtil.alertBottomWheelOption(this, (ArrayList<String>) GetGrade_list, new PickerUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        Grade_userinfo.setText(GetGrade_list.get(postion));
                        // The picker position is also used to index the bean list. This works only
                        // because GetGradeList drops the same blank entries from both lists.
                        GetDegreeBean mmgetDegreeBean = GradeBeenlist.get(postion);
                        // Each list reads its code from a different getter: getGrade here,
                        // getNation, getDegree_id and getParty below.
                        GradeCode = mmgetDegreeBean.getGrade();
                        // Replaces the placeholder's look with the normal text color once a value
                        // is chosen.
                        Grade_userinfo.setTextColor(Color.parseColor("#666666"));
                    }
                });
                break;
            case R.id.Nation_userinfolayout:
                hideSoftInput();
                PickerUtil.alertBottomWheelOption(this, (ArrayList<String>) Nation_list, new PickerUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        Nation_userinfo.setText(Nation_list.get(postion));
                        GetDegreeBean mgetDegreeBean = NationBeenlist.get(postion);
                        // Nation codes come from getNation on the bean at the same position in
                        // NationBeenlist.
                        NationCode = mgetDegreeBean.getNation();
                        Nation_userinfo.setTextColor(Color.parseColor("#666666"));
                    }
                });
                break;
            case R.id.userinfo_degreelayout:
                hideSoftInput();
                PickerUtil.alertBottomWheelOption(this, (ArrayList<String>) Degree_list, new PickerUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        Degree_userinfo.setText(Degree_list.get(postion));
                        GetDegreeBean mgetDegreeBean = DegreeBeenlist.get(postion);
                        // Degree uses getDegree_id as its code, unlike the other three lists.
                        degreeCode = mgetDegreeBean.getDegree_id();
                        Degree_userinfo.setTextColor(Color.parseColor("#666666"));
                    }
                });
                break;
            case R.id.Party_userinfolayout:
                hideSoftInput();
                PickerUtil.alertBottomWheelOption(this, (ArrayList<String>) Zzsf_list, new PickerUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        Party_userinfo.setText(Zzsf_list.get(postion));
                        GetDegreeBean mgetDegreeBean = ZzsfBeenlist.get(postion);
                        // Party codes come from getParty on the bean at the same position in
                        // ZzsfBeenlist.
                        ZzsfCode = mgetDegreeBean.getParty();
                        Party_userinfo.setTextColor(Color.parseColor("#666666"));
                    }
                });
                break;

            case R.id.userinfo_birthlayout:
                hideSoftInput();
                // The picker starts from the text currently shown, possibly the placeholder. The
                // chosen date is stored as text only, with no code, and UserInfo reads it back.
                PickerUtil.alertTimerPicker(this, type, format, Birthday_userinfo.getText().toString(), new PickerUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        Birthday_userinfo.setText(date);
                    }
                });
                break;

        }
    }

    /**
     * 隐藏系统键盘
     */
    private void hideSoftInput() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘之前，首先判断一下键盘是否处于开启状态，如果是开启状态，则关闭键盘，如果是关闭状态，则什么都不执行
        boolean isActiveOpen = imm.isActive();
        // The focused view supplies the window token needed to close the keyboard; with nothing
        // focused, no call is made.
        View focusView = getCurrentFocus();
        if (isActiveOpen && focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取学历
     */
    List<GetDegreeBean> DegreeBeenlist = new ArrayList<GetDegreeBean>();

    /**
     * Loads the degree options with method getDegreeList into DegreeBeenlist and Degree_list.
     */
    public void GetDegreeList() {
        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<String, String>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("method", "getDegreeList");
        HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHeads(map)
                .addParams(stringMap)
                .build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();
                JSONArray jsonArray1 = new JSONArray(result);
                // Replaces the bean list reference with the parsed list, while Degree_list is
                // appended to in place.
                DegreeBeenlist = JsonUitl.stringToList(jsonArray1.toString(), GetDegreeBean.class);
                // Blank-named entries are removed so the two lists stay index-aligned. For
                // example, beans [A, blank, C] yield names [A, C] and beans [A, C], so position 1
                // maps to C.
                for (int i = 0; i < DegreeBeenlist.size(); i++) {
                    GetDegreeBean mgetDegreeBean = DegreeBeenlist.get(i);
                    String degreeName = mgetDegreeBean.getDegree_Name();
                    if (!TextUtils.isEmpty(degreeName)) {
                        Degree_list.add(degreeName);
                    } else {
                        // Stepping i back after removal makes the next bean, which shifted into
                        // slot i, get checked instead of skipped.
                        DegreeBeenlist.remove(i--);
                    }
                }
            }

            // Failure is ignored, so the degree picker opens over an empty list.
            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });

    }

    /**
     * 获取评级
     */

    List<GetDegreeBean> GradeBeenlist = new ArrayList<GetDegreeBean>();

    /**
     * Loads the grade options with method getGradeList. It filters blank grade names the same way
     * the degree loader does, to keep the positions aligned.
     */
    public void GetGradeList() {
        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<String, String>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("method", "getGradeList");
        HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHeads(map)
                .addParams(stringMap)
                .build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();
                LogUtils.e("getNodeVieo", result);
                JSONArray jsonArray1 = new JSONArray(result);
                // Replaces the list that onClick indexes into when a grade is picked.
                GradeBeenlist = JsonUitl.stringToList(jsonArray1.toString(), GetDegreeBean.class);

                for (int i = 0; i < GradeBeenlist.size(); i++) {
                    GetDegreeBean mgetDegreeBean = GradeBeenlist.get(i);
                    String gradeName = mgetDegreeBean.getGrade_Name();
                    if (!TextUtils.isEmpty(gradeName)) {
                        GetGrade_list.add(gradeName);
                    } else {
                        // Removing the bean and stepping i back keeps GradeBeenlist the same
                        // length as GetGrade_list.
                        GradeBeenlist.remove(i--);
                    }
                }

            }

            // Failure is ignored, so the grade picker stays empty.
            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });

    }

    /**
     * Codes sent on submit. Each starts at -1, is then taken from the loaded profile, and is
     * overwritten by a picker choice.
     */
    int degreeCode = -1, GradeCode = -1, ZzsfCode = -1, NationCode = -1;

    /**
     * 获取民族
     */

    List<GetDegreeBean> NationBeenlist = new ArrayList<GetDegreeBean>();

    /**
     * Loads the nation options with method getUserNation, keeping NationBeenlist aligned with
     * Nation_list by dropping blank names.
     */
    public void GetUserNationList() {
        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<String, String>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("method", "getUserNation");
        HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHeads(map)
                .addParams(stringMap)
                .build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();
                LogUtils.e("getNodeVieo", result);
                JSONArray jsonArray1 = new JSONArray(result);
                NationBeenlist = JsonUitl.stringToList(jsonArray1.toString(), GetDegreeBean.class);

                for (int i = 0; i < NationBeenlist.size(); i++) {
                    GetDegreeBean mgetDegreeBean = NationBeenlist.get(i);
                    // A nation bean counts as usable only when getNationName is non-empty.
                    String nationName = mgetDegreeBean.getNationName();
                    if (!TextUtils.isEmpty(nationName)) {
                        Nation_list.add(nationName);
                    } else {
                        NationBeenlist.remove(i--);
                    }
                }

            }

            // Failure is ignored, so the nation picker stays empty.
            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });

    }

    /**
     * 获取政治面貌
     */

    List<GetDegreeBean> ZzsfBeenlist = new ArrayList<GetDegreeBean>();

    /**
     * Loads the party options with method getUserZzsfinfo, keeping ZzsfBeenlist aligned with
     * Zzsf_list by dropping blank names.
     */
    public void GetUserZzsfinfoList() {
        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<String, String>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("method", "getUserZzsfinfo");
        HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHeads(map)
                .addParams(stringMap)
                .build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();
                LogUtils.e("getNodeVieo", result);
                JSONArray jsonArray1 = new JSONArray(result);
                ZzsfBeenlist = JsonUitl.stringToList(jsonArray1.toString(), GetDegreeBean.class);

                for (int i = 0; i < ZzsfBeenlist.size(); i++) {
                    GetDegreeBean mgetDegreeBean = ZzsfBeenlist.get(i);
                    // A party bean counts as usable only when getPartyName is non-empty.
                    String partyName = mgetDegreeBean.getPartyName();
                    if (!TextUtils.isEmpty(partyName)) {
                        Zzsf_list.add(partyName);
                    } else {
                        // Stepping i back keeps the entry that moved into slot i from being
                        // skipped.
                        ZzsfBeenlist.remove(i--);
                    }
                }

            }

            // Failure is ignored, so the party picker stays empty.
            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });

    }

    /**
     * Found in initview and shown or hidden by GetUserInfo according to whether a group name
     * exists.
     */
    RelativeLayout groupname_Rlayout;
    /**
     * Made visible in initview and wired to finish the screen.
     */
    ImageView icon_back;
}
