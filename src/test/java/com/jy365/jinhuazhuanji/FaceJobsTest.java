/*
 * Exercises the face flows: registering a face at login, binding and verifying from the home grid,
 * ID card upload, class sign-in on phone and large screens, and the two face-capture screens
 * themselves. The camera is steered by the "standin.camera" system property: camera() sets it to a
 * picture file, and setUp and tearDown clear it, so a face screen started with no picture times
 * out. Server data is read back through user(), and TestSupport.next gives a named call a chosen
 * answer to drive failure branches. shoot() runs the face screen a caller started and passes its
 * result back, while dialog() and tap() read and press the latest dialog.
 */
package com.jy365.jinhuazhuanji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy365.jinhuazhuanji.activity.FaceAttendanceActivity;
import com.jy365.jinhuazhuanji.activity.FaceDetectExpActivity;
import com.jy365.jinhuazhuanji.activity.FaceIpadAttendanceActivity;
import com.jy365.jinhuazhuanji.activity.FaceLivenessExpActivity;
import com.jy365.jinhuazhuanji.activity.IDActivtity;
import com.jy365.jinhuazhuanji.activity.LoginActivity;
import com.jy365.jinhuazhuanji.activity.MainActivtity;
import com.jy365.jinhuazhuanji.activity.PxDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(Host.class)
public class FaceJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        // System properties are JVM-wide, so clearing here and in tearDown keeps one test's
        // picture out of the next.
        System.clearProperty("standin.camera");
        TestSupport.waitFor(() -> APIService.getInstance().getAccessToken() != null);
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.camera");
    }

    @Test
    public void loginWithoutAFaceRegistersTheShotAndTheNextLoginGoesStraightToTheMainScreen() throws Exception {
        // Login is driven by hand because account 1002 has no registered face, so logging in
        // starts a face screen instead of the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("1002");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        login.findViewById(R.id.login_bt).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // No picture is set yet, so the capture times out and the timeout dialog shows.
        shoot(login);
        assertTrue(dialog().contains("人脸采集超时，请重试！"));
        camera(TestSupport.picture(5));
        login.findViewById(R.id.login_bt).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shoot(login);
        // Cancelling the confirm dialog starts a new capture, so a second shot follows before
        // confirming.
        tap("取消");
        shoot(login);
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_face_image)).getDrawable());
        tap("确认");
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("人脸注册成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivtity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Registration stores the uploaded photo's path and a 32-character lowercase hex face
        // token for the user.
        assertTrue(user("1002").getString("Contrast_Photo").contains("/files/up"));
        assertTrue(user("1002").getString("face_Token").matches("[0-9a-f]{32}"));
        assertTrue(TestSupport.login("1002", "123456") instanceof MainActivtity);
    }

    @Test
    public void homeRegisterFaceBindsTheShot() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        String old = user("1001").getString("Contrast_Photo");
        camera(TestSupport.picture(6));
        // The first bind attempt gets an empty answer from the faceset add call and shows the
        // network-failure toast; the second succeeds and replaces the stored contrast photo.
        TestSupport.next("/rest/2.0/face/v3/faceset/user/add", "");
        home(main, 0);
        shoot(main);
        tap("确认");
        TestSupport.waitFor(() -> "-1:网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        home(main, 0);
        shoot(main);
        tap("确认");
        TestSupport.waitFor(() -> "人脸绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(old, user("1001").getString("Contrast_Photo"));
    }

    @Test
    public void homeVerifyFaceRecordsTheExamPhotoOfARegisteredFaceOnly() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        // With the user's own registered face the check passes, the exam-photo dialog shows, and
        // the server records ExamPhotoTime.
        camera(face("1001"));
        home(main, 2);
        shoot(main);
        TestSupport.waitFor(() -> dialog().contains("考试照片已记录"));
        assertTrue(user("1001").has("ExamPhotoTime"));
        // Failure branches in turn: an unregistered picture gives the face-auth-failed toast, an
        // empty search answer gives the network-failure toast, and a matching face whose
        // exam-photo answer fails gives the record-failed toast.
        camera(TestSupport.picture(7));
        home(main, 2);
        shoot(main);
        TestSupport.waitFor(() -> "-1:人脸认证失败".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.next("/rest/2.0/face/v3/search", "");
        home(main, 2);
        shoot(main);
        TestSupport.waitFor(() -> "-1:网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        camera(face("1001"));
        // the exam photo call gets an answer that is not JSON
        TestSupport.next("SetUserExamPhoto", "busy");
        home(main, 2);
        shoot(main);
        TestSupport.waitFor(() -> "考试照片记录失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMainScreenRecreatedShowsOneScreenPerTab() throws Exception {
        TestSupport.login("1001", "123456");
        // A second main screen is built so the test holds a controller to recreate it.
        ActivityController<MainActivtity> main = Robolectric.buildActivity(MainActivtity.class).setup();
        TestSupport.tab(main.get(), R.id.btn_me);
        main.recreate();
        TestSupport.waitFor(() -> true);
        // After recreation exactly one fragment view is visible and the me tab is still selected;
        // switching to home then shows the view holding the entrance grid.
        assertEquals(1, shown(main.get()).size());
        assertTrue(main.get().findViewById(R.id.btn_me).isSelected());
        TestSupport.tab(main.get(), R.id.btn_home);
        TestSupport.waitFor(() -> true);
        assertEquals(1, shown(main.get()).size());
        assertNotNull(shown(main.get()).get(0).findViewById(R.id.homeNSGv));
    }

    @Test
    public void idCardUploadSendsBothPhotosAndReturnsOne() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        home(main, 1);
        IDActivtity id = TestSupport.startNext(main);
        // Uploading with no photos chosen only gives the choose-both-photos toast.
        id.findViewById(R.id.id_uploadBtn).performClick();
        assertEquals("请选择身份证正反面照片", ShadowToast.getTextOfLatestToast());
        pick(id, R.id.id_frontIv, TestSupport.picture(8));
        pick(id, R.id.id_backIv, TestSupport.picture(9));
        id.findViewById(R.id.id_uploadBtn).performClick();
        TestSupport.waitFor(id::isFinishing);
        // The screen finishes with result code 1, and each card photo is stored as an uploaded
        // file path.
        assertEquals(1, shadowOf(id).getResultCode());
        JSONObject u = user("1001");
        assertTrue(u.getString("Card_Photo1").contains("/files/up"));
        assertTrue(u.getString("Card_Photo2").contains("/files/up"));
    }

    @Test
    public void classFaceSignInSignsTheUserInAndTheSignListShowsTheTime() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        camera(face("1001"));
        PxDetailActivity px = classDetail(main);
        px.findViewById(R.id.px_face_swiping).performClick();
        TestSupport.startNext(px);
        TestSupport.waitFor(() -> dialog().contains("签到成功"));
        Activity sign = TestSupport.signList(px);
        sign.findViewById(R.id.isfish_sign_La).performClick();
        TestSupport.waitFor(() -> TestSupport.texts(sign.getWindow().getDecorView()).contains("张伟"));
        List<String> texts = TestSupport.texts(sign.getWindow().getDecorView());
        // In the sign-list texts the text after the user's name is the sign-in time, which must
        // start with today's date.
        assertTrue(texts.toString(), texts.get(texts.indexOf("张伟") + 1).startsWith(today()));
    }

    @Test
    public void eitherFaceScreenReturnsAShotOrATimeOutAndShowsEachSignInResultWithItsOwnText() throws Exception {
        // The same sequence runs for both capture screens.
        for (Class<? extends Activity> screen : List.of(FaceDetectExpActivity.class, FaceLivenessExpActivity.class)) {
            System.clearProperty("standin.camera");
            Activity face = Robolectric.buildActivity(screen).setup().get();
            TestSupport.waitFor(face::isFinishing);
            // With no picture set the screen finishes with result code 500.
            assertEquals(500, shadowOf(face).getResultCode());
            camera(TestSupport.picture(3));
            Activity shot = Robolectric.buildActivity(screen).setup().get();
            TestSupport.waitFor(shot::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(shot).getResultCode());
            assertNotNull(BitmapFactory.decodeFile(shadowOf(shot).getResultIntent().getStringExtra("file_path")));
            camera(TestSupport.picture(2));
            // Launched with "isTimeOut" false and a "trainId", the screen signs in itself; picture
            // 2 is not a registered face, so the failure dialog shows.
            Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("isTimeOut", false).putExtra("trainId", "1")).setup();
            TestSupport.waitFor(() -> dialog().contains("人脸认证失败"));
            camera(face("1001"));
            TestSupport.next("GetStudentSigninInfo", "busy");
            // Each confirm tap on the result dialog runs another capture with the picture set just
            // before: a non-JSON sign-in answer gives sign-in failed, account 1004's face is not
            // on the class roster, and 1001's face signs in.
            tap("确认");
            TestSupport.waitFor(() -> dialog().contains("签到失败"));
            camera(face("1004"));
            tap("确认");
            TestSupport.waitFor(() -> dialog().contains("您不在该培训班名单中，签到失败"));
            camera(face("1001"));
            tap("确认");
            TestSupport.waitFor(() -> dialog().contains("签到成功"));
        }
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenAttendanceSignsAFaceInAndMovesItsPersonToTheTop() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        camera(TestSupport.picture(2));
        PxDetailActivity px = classDetail(main);
        px.findViewById(R.id.px_face_swiping).performClick();
        FaceIpadAttendanceActivity pad = TestSupport.startNext(px);
        RecyclerView roster = pad.findViewById(R.id.faceattendance_Rv);
        TestSupport.waitFor(() -> dialog().contains("人脸认证失败") && rows(roster).size() == 5);
        // Signed-in people come first in the roster, each name followed by its mark.
        assertEquals(List.of("杨帆 ✓", "赵敏 ✓", "张伟 ✗", "李娜 ✗", "王芳 ✗"), rows(roster));
        camera(face("1001"));
        TestSupport.next("GetStudentSigninInfo", "busy");
        tap("确认");
        TestSupport.waitFor(() -> dialog().contains("签到失败"));
        // A States "0" answer shows the server's own message; a States "1" answer shows sign-in
        // success.
        TestSupport.next("GetStudentSigninInfo", "{\"States\":\"0\",\"Message\":\"签到未开始\"}");
        tap("确认");
        TestSupport.waitFor(() -> dialog().contains("签到未开始"));
        TestSupport.next("GetStudentSigninInfo", "{\"States\":\"1\",\"StudentInfoList\":[]}");
        tap("确认");
        TestSupport.waitFor(() -> dialog().contains("签到成功"));
        tap("确认");
        TestSupport.waitFor(() -> dialog().contains("签到成功"));
        TestSupport.waitFor(() -> rows(roster).get(0).equals("张伟 ✓"));
        assertEquals(List.of("张伟 ✓", "杨帆 ✓", "赵敏 ✓", "李娜 ✗", "王芳 ✗"), rows(roster));
        // Tapping a roster row fills the person panel; a person not signed in shows the account
        // prefixed with ":" and the not-signed-in text.
        roster.getChildAt(0).performClick();
        assertEquals(List.of("张伟", "1001"), info(pad).subList(0, 2));
        assertTrue(info(pad).get(2).startsWith(today()));
        roster.getChildAt(3).performClick();
        assertEquals(List.of("李娜", ":1002", "未签到"), info(pad));
        // a class with nobody on its roster: the answer is handled without failing (the HTTP helper logs a callback that throws)
        TestSupport.next("GetClassUserInfo", "[]");
        px.findViewById(R.id.px_face_swiping).performClick();
        TestSupport.startNext(px);
        // The "sx" log entry ending in " []" shows the empty roster answer arrived, and an empty
        // OkHttpUtil log shows its callback did not throw.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("sx").stream().anyMatch(l -> l.msg.endsWith(" []")));
        assertTrue(ShadowLog.getLogsForTag("OkHttpUtil").isEmpty());
    }

    @Test
    public void phoneAttendanceShowsTheRosterAndAFaceSignInUpdatesIt() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        PxDetailActivity px = classDetail(main);
        px.findViewById(R.id.px_camera).performClick();
        ActivityController<FaceAttendanceActivity> attendance = Robolectric.buildActivity(FaceAttendanceActivity.class,
                shadowOf(px).getNextStartedActivity()).setup();
        RecyclerView roster = attendance.get().findViewById(R.id.face_attendanceRv);
        TestSupport.waitFor(() -> rows(roster).size() == 5);
        assertEquals(List.of("杨帆 ✓", "赵敏 ✓", "张伟 ✗", "李娜 ✗", "王芳 ✗"), rows(roster));
        camera(face("1001"));
        attendance.get().findViewById(R.id.face_signBtn).performClick();
        // Main is paused while the face screen runs and resumed afterwards; after the resume the
        // user's row is expected at the top, now signed in.
        attendance.pause();
        TestSupport.startNext(attendance.get());
        TestSupport.waitFor(() -> dialog().contains("签到成功"));
        attendance.resume();
        TestSupport.waitFor(() -> rows(roster).get(0).equals("张伟 ✓"));
    }

    /** The screens the main screen's fragment container shows. */
    private static List<View> shown(MainActivtity main) {
        ViewGroup container = main.findViewById(R.id.fragment_container);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only visible children count, so hidden fragment views do not add to the total.
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(container.getChildAt(i));
            }
        }
        return shown;
    }

    /** Points the stand-in camera at a picture. */
    private static void camera(File picture) {
        System.setProperty("standin.camera", picture.getPath());
    }

    /** The picture of a registered user's face, as the server keeps it. */
    private static File face(String account) throws Exception {
        // Copies the user's face picture from the server's files path into a temp file so the
        // camera property can point at it.
        File file = File.createTempFile("face" + account, ".png");
        try (InputStream in = new URL("http://training.example/files/face-" + account + ".png").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Opens the face screen that {@code from} started for a result, lets the camera shoot and hands the result back. */
    private static void shoot(Activity from) throws Exception {
        // The intent is peeked before startNext so the same intent can be given to receiveResult
        // as the request being answered.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        Activity face = TestSupport.startNext(from);
        TestSupport.waitFor(face::isFinishing);
        shadowOf(from).receiveResult(intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
    }

    /** Taps entry {@code i} of the home grid. */
    private static void home(MainActivtity main, int i) {
        GridView grid = main.findViewById(R.id.homeNSGv);
        grid.getChildAt(i).findViewById(R.id.homeFlgIv).performClick();
    }

    /** Opens the first class of the home list (class 1). */
    private static PxDetailActivity classDetail(MainActivtity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.pxRv);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        return TestSupport.startNext(main);
    }

    /** Taps {@code view} of the ID screen and picks {@code picture} in the gallery it opens. */
    private static void pick(Activity id, int view, File picture) {
        id.findViewById(view).performClick();
        // Answers the gallery request with a file Uri as the result data.
        shadowOf(id).receiveResult(shadowOf(id).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The roster's names with their marks (✓ signed in, ✗ not). */
    private static List<String> rows(RecyclerView roster) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < roster.getChildCount(); i++) {
            View row = roster.getChildAt(i);
            // Children without a mark view are skipped, so only person rows are listed.
            if (row.findViewById(R.id.face_item_staceIm) == null) {
                continue;
            }
            // The mark is read from the resource the background was created from: R.mipmap.right
            // gives ✓, anything else ✗.
            int mark = shadowOf(row.findViewById(R.id.face_item_staceIm).getBackground()).getCreatedFromResId();
            rows.add(((TextView) row.findViewById(R.id.face_item_nameTv)).getText() + (mark == R.mipmap.right ? " ✓" : " ✗"));
        }
        return rows;
    }

    /** Name, account and sign-in time of the large screen's person panel. */
    private static List<String> info(Activity pad) {
        List<String> info = new ArrayList<>();
        for (int id : new int[]{R.id.face_nameTv, R.id.face_idTv, R.id.Face_dataTv}) {
            info.add(((TextView) pad.findViewById(id)).getText().toString());
        }
        return info;
    }

    /** The texts of the dialog shown last, if it is showing. */
    private static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty list when there is no dialog or it was dismissed, so wait conditions
        // stay false instead of failing.
        return d != null && d.isShowing() ? TestSupport.texts(d.getWindow().getDecorView()) : List.of();
    }

    /** Taps the view showing {@code text} in the dialog shown last. */
    private static void tap(String text) {
        // If no view shows the text, find returns null and the click throws, failing the test at
        // that step.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Depth-first search in child order; the first TextView whose text equals the given text
     * exactly is returned.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A user as the server keeps it. */
    private static JSONObject user(String account) throws Exception {
        return TestSupport.state().getJSONObject("users").getJSONObject(account);
    }

    private static String today() {
        // Formats today in the local time zone as year-month-day, to compare as a prefix of
        // sign-in times.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
