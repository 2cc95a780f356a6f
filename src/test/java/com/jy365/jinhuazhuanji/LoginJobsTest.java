/*
 * Drives the login screen and the main screen against the test servers through TestSupport, which
 * resets them before each test. A test builds a login screen with loginScreen, which also waits
 * for the threads the screen starts. It then types and taps as a user would, and checks toasts,
 * dialogs, the intents the screen started, or the server state. The servers can be told to give
 * one call a set answer (TestSupport.next), which lets a test choose a case the seed data lacks.
 */
package com.jy365.jinhuazhuanji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jy365.jinhuazhuanji.activity.LoginActivity;
import com.jy365.jinhuazhuanji.activity.MainActivtity;
import com.jy365.jinhuazhuanji.activity.WebActivity;
import com.jy365.jinhuazhuanji.fragment.HomeFragment;
import com.jy365.jinhuazhuanji.fragment.MeFragment;
import com.jy365.jinhuazhuanji.fragment.NoticeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login, remember password, agreement links, update check, main tabs. */
@RunWith(Host.class)
public class LoginJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
    }

    /** A login screen as the app opens it, after the thread it starts (the update check) has ended. */
    private static LoginActivity loginScreen() throws InterruptedException {
        // The snapshot is taken before the activity is built, so only threads that the screen
        // starts count as new.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        joinNew(before);
        return login;
    }

    /** Runs the main looper, waits until the plain threads started since {@code before} have ended, runs what they posted. */
    private static void joinNew(Set<Thread> before) throws InterruptedException {
        // Runs what is already posted first, so that work which starts a thread from the main
        // looper has started it before the scan.
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // "Thread-" is the prefix Java gives unnamed threads, so pool or named library threads
            // are never waited for. A thread still running after 20 s is left running, and the
            // test goes on.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(20000);
            }
        }
        // Runs the callbacks the joined threads posted, such as a dialog they show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(LoginActivity login, String account, String password, String expected) {
        TestSupport.submit(login, account, password);
        // Polls until the latest toast matches exactly, and fails after 20 s. The latest toast
        // stays from the previous step, so each expected text must differ from the one before.
        TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongLoginsTellWhy() throws Exception {
        LoginActivity login = loginScreen();
        toast(login, "1001", "", "用户名或者密码不能为空！");
        toast(login, "1001", "654321", "密码错误");
        toast(login, "9999", "123456", "账号不存在");
        toast(login, "1005", "123456", "账号停用");
        // None of the four failed logins may have opened another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loggedInElsewhereIsKickedOut() throws Exception {
        // this phone keeps the user's face picture from an earlier face registration
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("face_image", TestSupport.picture(4).getPath()).commit();
        // Built after the picture path is saved, so the screen and the login that follows see it.
        LoginActivity login = loginScreen();
        TestSupport.submit(login, "1004", "123456");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "账号在别的地方登录，是否踢出?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // Snapshot taken before the tap, so joinNew waits for any plain thread that the
        // confirmation starts.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        joinNew(before);
        // getNextStartedActivity also removes the intent, so it is read only once.
        assertEquals(MainActivtity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // islogin 1: the server now counts this phone (no device id under Robolectric) as the logged-in one
        assertEquals("", TestSupport.state().getJSONObject("users").getJSONObject("1004").getString("mac"));
    }

    @Test
    public void anEmptyFaceInTheAnswerMeansNoFaceYet() throws Exception {
        String answer = ",\"Username\":\"张伟\",\"Contrast_Photo\":\"\",\"face_Token\":\"\"}";
        // Only the next ValidateUser call gets this answer: Result 1 with an empty Contrast_Photo
        // and face_Token. The second login queues its own answer (Result 6) below.
        TestSupport.next("ValidateUser", "{\"Result\":1" + answer);
        LoginActivity login = loginScreen();
        TestSupport.submit(login, "1001", "123456");
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The pattern accepts either FaceDetectExpActivity or FaceLivenessExpActivity, in any
        // package.
        assertTrue(shadowOf(login).getNextStartedActivity().getComponent().getClassName().matches(".*Face(Detect|Liveness)ExpActivity"));
        TestSupport.next("ValidateUser", "{\"Result\":6" + answer);
        LoginActivity kick = loginScreen();
        TestSupport.submit(kick, "1001", "123456");
        // Result 6 brings the same kick-out question as the seed user 1004. Confirming it must
        // still lead to the face screen when the photo is empty.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "账号在别的地方登录，是否踢出?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(kick).peekNextStartedActivity() != null);
        assertTrue(shadowOf(kick).getNextStartedActivity().getComponent().getClassName().matches(".*Face(Detect|Liveness)ExpActivity"));
    }

    @Test
    public void rememberedPasswordIsFilledInUntilSwitchedOff() throws Exception {
        LoginActivity login = loginScreen();
        // The first tap switches remembering on before the login.
        login.findViewById(R.id.rememberpw_iv).performClick();
        TestSupport.submit(login, "1001", "123456");
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // A new screen must fill both fields from what the first login saved.
        LoginActivity again = loginScreen();
        assertEquals("1001", ((EditText) again.findViewById(R.id.username)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.pwd)).getText().toString());
        again.findViewById(R.id.rememberpw_iv).performClick();
        // No typing here: the fields already hold the saved account and password.
        again.findViewById(R.id.login_bt).performClick();
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        LoginActivity third = loginScreen();
        // Switching remembering off and logging in again leaves both fields empty on the next
        // screen.
        assertEquals("", ((EditText) third.findViewById(R.id.username)).getText().toString());
        assertEquals("", ((EditText) third.findViewById(R.id.pwd)).getText().toString());
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        LoginActivity login = loginScreen();
        TextView line = (TextView) login.findViewById(R.id.user_privacy_agreement);
        Spanned text = (Spanned) line.getText();
        String[][] pages = {{"用户隐私政策协议", "user_privacy_agreement.html"}, {"用户协议", "user_agreement.html"}};
        // links[i] is paired with pages[i], so the spans must come back in this order: the privacy
        // policy first, then the user agreement.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            ClickableSpan link = links[i];
            assertTrue(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().startsWith(pages[i][0]));
            link.onClick(line);
            WebActivity web = TestSupport.startNext(login);
            assertEquals(pages[i][0], ((TextView) web.findViewById(R.id.titie)).getText().toString());
            WebView view = (WebView) web.findViewById(R.id.web_wv);
            assertEquals("file:///android_asset/" + pages[i][1], shadowOf(view).getLastLoadedUrl());
            // Opening the asset throws IOException if the page is not among the app's assets.
            web.getAssets().open(pages[i][1]).close();
        }
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        loginScreen();
        // With the seed data, the check finds nothing to offer, so no dialog is shown.
        assertNull("same version: nothing to offer", ShadowAlertDialog.getLatestAlertDialog());
        // Puts a new description on the update server: versionName 1.1 and the text 新功能, which the
        // next check reads.
        HttpURLConnection c = (HttpURLConnection) new URL("http://update.example:8080/update/app/androidupdate.ini").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("versionName=1.1\ncontent=新功能\n".getBytes(UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        LoginActivity login = loginScreen();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新功能", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work show the download progress.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress must be a separate dialog, not the offer left showing.
        assertTrue(progress.isShowing() && progress != offer);
        // Done when the install intent is started and the progress has closed.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null && !progress.isShowing());
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's content URI must give exactly the bytes the server sent for the download.
        assertEquals("stand-in apk", new String(RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(install.getData()).readAllBytes(), UTF_8));
    }

    @Test
    public void tabsSwitchFragments() throws Exception {
        // Logs in and builds the main screen it opens.
        MainActivtity main = TestSupport.login("1001", "123456");
        tab(main, R.id.btn_course, NoticeFragment.class);
        tab(main, R.id.btn_me, MeFragment.class);
        tab(main, R.id.btn_home, HomeFragment.class);
    }

    private static void tab(MainActivtity main, int button, Class<?> shown) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only fragments already added to the manager are checked. The fragment's class name is
        // the failure message, so a failure names the fragment that was wrongly shown or hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), f.getClass() == shown, f.isVisible());
        }
        // Exactly the tapped button must be selected, out of the three tab buttons.
        for (int id : new int[]{R.id.btn_home, R.id.btn_course, R.id.btn_me}) {
            assertEquals(id == button, main.findViewById(id).isSelected());
        }
    }
}
