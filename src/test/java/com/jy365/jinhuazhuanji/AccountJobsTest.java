/*
 * Robolectric tests that drive the account screens by clicking views. They then check toasts,
 * dialogs, started activities and the stored state of the server the app talks to, which they read
 * through TestSupport.state(). Each test starts in the phone configuration and, through the
 * helpers at the end, logs user 1001 in and walks from the main screen to the me tab, settings,
 * and the profile or password form. Server answers arrive asynchronously, so checks that depend on
 * them poll with waitFor instead of asserting at once. getNextStartedActivity consumes the intents
 * it returns, so the order of assertStarts calls matters.
 */
package com.jy365.jinhuazhuanji;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jy365.jinhuazhuanji.activity.ChangeUserInfoActivity;
import com.jy365.jinhuazhuanji.activity.FeedbackActivity;
import com.jy365.jinhuazhuanji.activity.LoginActivity;
import com.jy365.jinhuazhuanji.activity.MainActivtity;
import com.jy365.jinhuazhuanji.activity.ModifyPasswordactivity;
import com.jy365.jinhuazhuanji.activity.MyClassActivity;
import com.jy365.jinhuazhuanji.activity.SetActivity;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.sharedPreferences.UserPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import static com.jy365.jinhuazhuanji.TestSupport.startNext;
import static com.jy365.jinhuazhuanji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me tab, exit, settings, profile, password, feedback, the 401 dialog. */
@RunWith(Host.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
    }

    /**
     * The test waits for the name because the profile arrives asynchronously. Confirming the exit
     * dialog must make the server drop the login entry, record the exit in UserPreferences, clear
     * MyApplication.myUser, start LoginActivity and finish the main screen.
     */
    @Test
    public void meTabShowsTheUserOpensItsEntriesAndLogsOut() throws Exception {
        MainActivtity main = me();
        TextView name = main.findViewById(R.id.me_nameTv);
        waitFor(() -> name.getText().toString().equals("张伟"));
        assertEquals("总学分：36", ((TextView) main.findViewById(R.id.me_creditTv)).getText().toString());
        assertTrue(main.findViewById(R.id.btn_me).isSelected());
        assertStarts(main, R.id.me_classTv, MyClassActivity.class);
        assertStarts(main, R.id.me_feedbackTv, FeedbackActivity.class);
        assertStarts(main, R.id.me_setTv, SetActivity.class);
        main.findViewById(R.id.me_exitTv).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录吗？", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !loggedIn("1001"));
        assertTrue(new UserPreferences().isExit(main));
        assertNull(MyApplication.myUser);
        assertStarts(main, 0, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * Only an ACTION_DOWN back event is sent. The confirmation dialog must appear from it alone,
     * and confirming must log out on the server and finish the activity.
     */
    @Test
    public void backKeyOnTheMainScreenAsksThenLogsOutAndCloses() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        assertTrue(loggedIn("1001"));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定退出吗？", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !loggedIn("1001"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsOpenProfileAndPasswordAndClearTheCache() throws Exception {
        SetActivity set = settings();
        assertStarts(set, R.id.changeUserInfoRat, ChangeUserInfoActivity.class);
        assertStarts(set, R.id.modifypassword, ModifyPasswordactivity.class);
        // A file is created first, and the assertion on mkdirs and createNewFile guarantees the
        // cache is not already empty, so the final zero-length check shows that clearing removed
        // something.
        File cached = new File(set.getCacheDir(), "pictures/1.png");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        set.findViewById(R.id.setClearCacheRat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        // Runs 1.5 seconds of main-thread time so work delayed after the confirm can run before
        // the toast is read.
        shadowOf(set.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, set.getCacheDir().list().length);
    }

    /**
     * Checks the loaded values, changes each picker, the birthday, the email and the sex, and
     * submits. It then reopens the profile to prove the server kept every change, not just that
     * the form showed it.
     */
    @Test
    public void profileLoadsPicksAndKeepsTheChange() throws Exception {
        SetActivity set = settings();
        ChangeUserInfoActivity form = profile(set);
        assertEquals("330702198506120119", text(form, R.id.IdCard_userinfo));
        assertEquals("中级", text(form, R.id.Grade_userinfo));
        assertEquals("1985-06-12", text(form, R.id.Birthday_userinfo));
        assertTrue(((RadioButton) form.findViewById(R.id.boy_userinfo)).isChecked());
        pick(form, R.id.userinfo_Gradelayout, R.id.Grade_userinfo, "正高级");
        pick(form, R.id.userinfo_degreelayout, R.id.Degree_userinfo, "博士研究生");
        pick(form, R.id.Nation_userinfolayout, R.id.Nation_userinfo, "畲族");
        pick(form, R.id.Party_userinfolayout, R.id.Party_userinfo, "群众");
        form.findViewById(R.id.userinfo_birthlayout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 1 is February and the field must read
        // 1990-02-03.
        date.updateDate(1990, 1, 3);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(form, R.id.Birthday_userinfo).equals("1990-02-03"));
        ((EditText) form.findViewById(R.id.Email_userinfo)).setText("zw@example.org");
        ((RadioButton) form.findViewById(R.id.girl_userinfo)).setChecked(true);
        form.findViewById(R.id.submitBT).performClick();
        waitFor(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        ChangeUserInfoActivity again = profile(set);
        assertEquals(Arrays.asList("正高级", "博士研究生", "畲族", "群众", "1990-02-03", "zw@example.org"),
                Arrays.asList(text(again, R.id.Grade_userinfo), text(again, R.id.Degree_userinfo), text(again, R.id.Nation_userinfo),
                        text(again, R.id.Party_userinfo), text(again, R.id.Birthday_userinfo), text(again, R.id.Email_userinfo)));
        assertTrue(((RadioButton) again.findViewById(R.id.girl_userinfo)).isChecked());
    }

    @Test
    public void profileWithUnsetValuesFillsTheFormAndPicksTheRightCode() throws Exception {
        MainActivtity main = me();
        waitFor(() -> ((TextView) main.findViewById(R.id.me_nameTv)).getText().toString().equals("张伟"));
        // The profile answer has empty Grade, Degree, Nation and Party values, and the degree list
        // starts with an entry whose name is empty.
        TestSupport.next("getUserInfo", "[{\"Name\":\"张伟\",\"Grade\":\"\",\"Degree\":\"\",\"Nation\":\"\",\"Party\":\"\",\"Tel\":\"13905790001\"}]");
        TestSupport.next("getDegreeList", "[{\"Degree_id\":1,\"Degree_Name\":\"\"},{\"Degree_id\":3,\"Degree_Name\":\"本科\"},{\"Degree_id\":4,\"Degree_Name\":\"硕士研究生\"}]");
        main.findViewById(R.id.me_setTv).performClick();
        ChangeUserInfoActivity form = profile(startNext(main));
        // Blank values must show the placeholder 选择 on their rows.
        assertEquals(Arrays.asList("13905790001", "选择", "选择"),
                Arrays.asList(text(form, R.id.Tel_userinfo), text(form, R.id.Grade_userinfo), text(form, R.id.Birthday_userinfo)));
        pick(form, R.id.userinfo_degreelayout, R.id.Degree_userinfo, "硕士研究生");
        ((RadioButton) form.findViewById(R.id.boy_userinfo)).setChecked(true);
        form.findViewById(R.id.submitBT).performClick();
        waitFor(form::isFinishing);
        JSONObject state = TestSupport.state();
        // The saved Degree must be the chosen entry's Degree_id, 4, not its position in the list
        // that is shown.
        assertEquals("4", state.getJSONObject("users").getJSONObject("1001").getString("Degree"));
        // Neither profile method name may appear in the state's cleartext entry.
        assertFalse(state.get("cleartext").toString().matches(".*(getuserinfo|getupdateuserinfo).*"));
    }

    @Test
    public void profileRejectsMalformedIdAndEmailAndNoSex() throws Exception {
        // Inputs are broken one at a time, so each submit must stop at the next check with its own
        // toast and never finish the form.
        ChangeUserInfoActivity form = profile(settings());
        EditText id = form.findViewById(R.id.IdCard_userinfo), email = form.findViewById(R.id.Email_userinfo);
        // Seventeen digits with no check character fails the ID pattern. Adding X makes it pass,
        // so the email check is reached.
        id.setText("33070219850612011");
        form.findViewById(R.id.submitBT).performClick();
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        id.setText("33070219850612011X");
        email.setText("zhangwei@example");
        form.findViewById(R.id.submitBT).performClick();
        assertEquals("电子邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        // Clearing the email must let that check pass, which leaves only the missing sex to
        // report.
        email.setText("");
        ((RadioGroup) form.findViewById(R.id.boy_userinfo).getParent()).clearCheck();
        form.findViewById(R.id.submitBT).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /**
     * After a successful change the screen returns to login. Logging in with the old password must
     * then fail with 密码错误 and the new one must succeed, and the call must not appear in the
     * cleartext entry.
     */
    @Test
    public void passwordChangeGoesBackToLoginAndOnlyTheNewPasswordWorks() throws Exception {
        ModifyPasswordactivity screen = password(settings());
        submitPassword(screen, "123456", "abc123", "abc123");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertStarts(screen, 0, LoginActivity.class);
        assertTrue(screen.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("1001");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        login.findViewById(R.id.login_bt).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestSupport.login("1001", "abc123") instanceof MainActivtity);
        assertFalse(TestSupport.state().get("cleartext").toString().contains("setuserpassword"));
    }

    @Test
    public void passwordLocalRulesStopBeforeTheServer() throws Exception {
        ModifyPasswordactivity screen = password(settings());
        // Each row holds the old password, the new one, the repeated new one and the expected
        // toast. The length bound is 6 to 16, so abc12 fails with 5 characters and
        // abcdefgh123456789 fails with 17, while abc_123 fails on the underscore.
        String[][] cases = {{"", "abc123", "abc123", "请输入原始密码"}, {"654321", "abc123", "abc123", "原始密码错误"},
                {"123456", "", "", "请输入新密码"}, {"123456", "abc12", "abc12", "密码长度必须为 6~16个字符"},
                {"123456", "abcdefgh123456789", "abcdefgh123456789", "密码长度必须为 6~16个字符"},
                {"123456", "abc_123", "abc_123", "密码只能是数字或者字母"}, {"123456", "abc123", "", "请再次输入新密码"},
                {"123456", "abc123", "abc124", "两次密码不一致"}};
        for (String[] c : cases) {
            // Resetting before each case makes the latest toast belong to that case alone.
            ShadowToast.reset();
            submitPassword(screen, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        // After all eight rejected attempts, the stored password must still be the original.
        assertEquals("123456", TestSupport.state().getJSONObject("users").getJSONObject("1001").getString("pwd"));
    }

    /**
     * Publishing with an empty title, and then with a title but empty content, must each be
     * refused with a toast. The full submission must finish the screen and be stored as the first
     * message with the user id, title and content.
     */
    @Test
    public void feedbackNeedsTitleAndContentAndTheServerKeepsIt() throws Exception {
        MainActivtity main = me();
        main.findViewById(R.id.me_feedbackTv).performClick();
        FeedbackActivity feedback = startNext(main);
        EditText title = feedback.findViewById(R.id.title);
        feedback.findViewById(R.id.publish).performClick();
        assertEquals("请输入反馈标题", ShadowToast.getTextOfLatestToast());
        title.setText("签到问题");
        feedback.findViewById(R.id.publish).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.content)).setText("人脸签到偶尔失败");
        feedback.findViewById(R.id.publish).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject kept = TestSupport.state().getJSONArray("messages").getJSONObject(0);
        assertFalse(TestSupport.state().get("cleartext").toString().contains("addmessage"));
        assertEquals("1001 签到问题 人脸签到偶尔失败", kept.getString("userid") + " " + kept.getString("Title") + " " + kept.getString("Content"));
    }

    @Test
    public void loggedOutElsewhereShows401DialogThatReturnsToLogin() throws Exception {
        SetActivity set = settings();
        ModifyPasswordactivity screen = password(set);
        // Sets user 1001's login status to 0 on the server, so the password screen's next request
        // must be answered with the expired-login dialog.
        new URL("http://training.example/ipad/default.aspx?method=UpdateLoginStatus&userid=1001&islogin=0").openStream().close();
        submitPassword(screen, "123456", "abc123", "abc123");
        // Polls because the dialog appears only after the asynchronous answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        dialog.findViewById(R.id.btn_confim).performClick();
        assertStarts(screen, 0, LoginActivity.class);
        // Confirming leads back to login, and the rejected request must leave the password
        // unchanged.
        assertEquals("123456", TestSupport.state().getJSONObject("users").getJSONObject("1001").getString("pwd"));
    }

    /** Logs 1001 in and taps the me tab. */
    private static MainActivtity me() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        TestSupport.tab(main, R.id.btn_me);
        // Idles the main looper so the work posted by the tab switch has run before callers look
        // up views on the me page.
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static SetActivity settings() throws Exception {
        MainActivtity main = me();
        // Opens settings from the me tab and returns the screen the click started.
        main.findViewById(R.id.me_setTv).performClick();
        return startNext(main);
    }

    private static ChangeUserInfoActivity profile(SetActivity set) throws Exception {
        set.findViewById(R.id.changeUserInfoRat).performClick();
        ChangeUserInfoActivity form = startNext(set);
        // Waits for the name so the profile request has been answered before the form is used.
        waitFor(() -> text(form, R.id.name_userinfo).equals("张伟"));
        return form;
    }

    private static ModifyPasswordactivity password(SetActivity set) throws Exception {
        set.findViewById(R.id.modifypassword).performClick();
        return startNext(set);
    }

    private static void submitPassword(Activity screen, String old, String next, String again) {
        ((EditText) screen.findViewById(R.id.oldpassword)).setText(old);
        ((EditText) screen.findViewById(R.id.newpassword)).setText(next);
        ((EditText) screen.findViewById(R.id.againpassword)).setText(again);
        screen.findViewById(R.id.submitBT).performClick();
    }

    /** Opens a picker row (again, until the server's list has come) and chooses the item. */
    private static void pick(Activity form, int row, int shows, String item) {
        // Each attempt clicks the row again and dismisses any list that lacks the item, so the
        // loop ends only once the list loaded from the server contains it.
        waitFor(() -> {
            form.findViewById(row).performClick();
            AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
            int i = Arrays.asList(shadowOf(list).getItems()).indexOf(item);
            if (i < 0) {
                list.dismiss();
                return false;
            }
            shadowOf(list).clickOnItem(i);
            return true;
        });
        assertEquals(item, text(form, shows));
    }

    /** Taps the view (none: 0) and checks the screen it starts. */
    private static void assertStarts(Activity from, int view, Class<?> screen) {
        // An id of 0 skips the click, for checking a screen that an earlier action already
        // started.
        if (view != 0) {
            from.findViewById(view).performClick();
        }
        // getNextStartedActivity removes the intent it returns, so consecutive calls check
        // consecutive starts.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A user counts as logged in while the server state has a mac entry for them.
     */
    private static boolean loggedIn(String user) {
        try {
            return TestSupport.state().getJSONObject("users").getJSONObject(user).has("mac");
        } catch (Exception e) {
            // getJSONObject throws the checked JSONException, which is wrapped as an
            // AssertionError so callers need not declare it.
            throw new AssertionError(e);
        }
    }
}
