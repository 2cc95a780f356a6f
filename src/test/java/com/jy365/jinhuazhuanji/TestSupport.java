package com.jy365.jinhuazhuanji;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jy365.jinhuazhuanji.activity.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the host's part (a phone with storage, granted permissions), the stand-in servers, waiting. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A phone whose user allowed the permissions, with storage, a freshly started app, and servers back at their seed data. */
    public static void phone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a new app process: Robolectric keeps library singletons between tests, and a picture load that an
        // earlier test left unfinished would hold every later load of the same address in Glide's engine
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        post("reset", "");
    }

    /** Runs the main looper until the condition holds (servers answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", intent != null);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return firstFrame(() -> Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Taps a tab of the main screen, which shows that tab. */
    public static void tab(Activity main, int id) {
        firstFrame(() -> main.findViewById(id).performClick());
    }

    /** Runs {@code step}, which opens a screen, and that screen's first frame; no server answer reaches the screen before it, as on a phone's network. */
    private static <T> T firstFrame(Supplier<T> step) {
        synchronized (Looper.getMainLooper().getQueue()) {
            T result = step.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return result;
        }
    }

    /** Logs in on a new login screen as a user types and taps; returns the screen it opens. */
    public static <T extends Activity> T login(String account, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, account, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return startNext(login);
    }

    /** Types the account and password into the login screen and taps 登录. */
    public static void submit(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(account);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.login_bt).performClick();
    }

    /** What the stand-in servers keep (users, classes, feedback messages), for what no screen reads back. */
    public static JSONObject state() throws Exception {
        try (InputStream in = new URL("http://training.example/stand-in/state").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** The stand-in servers give the next call of {@code on} (a method, or a path) this answer; "" breaks it off as a network failure. */
    public static void next(String on, String answer) throws Exception {
        post("next?on=" + on, answer);
    }

    private static void post(String hook, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://training.example/stand-in/" + hook).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertTrue(c.getResponseCode() == 200);
        c.disconnect();
    }

    /** The date the given number of days from now, as the lists show it. */
    public static String day(double days) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + (long) (days * 86400000)));
    }

    /** A finger put down on v at height y and drawn by dy, as a user swipes; then the animations run. */
    public static void swipe(View v, float y, float dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y + dy * Math.min(i, 10) / 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Opens the sign list from a class detail screen. It asks for its first page twice (at once and again after
     * 500 ms): this returns when both answers are in, so that a later answer is the one a test asked for.
     */
    public static Activity signList(Activity detail) throws Exception {
        detail.findViewById(R.id.px_lookTv).performClick();
        Activity sign = startNext(detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> signListAnswers() == 2);
        return sign;
    }

    /** Sign list answers handled so far (SignActivity logs each). */
    public static long signListAnswers() {
        return ShadowLog.getLogsForTag("abcd").stream().filter(l -> l.msg.endsWith("  888")).count();
    }

    /** The texts of the visible text views under {@code view}, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** A file the stand-in camera can see: black and white squares that differ by {@code seed}. */
    public static File picture(int seed) throws IOException {
        File file = File.createTempFile("camera" + seed, ".png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(seed);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                if (x % 8 == 0 && y % 8 == 0) {
                    img.setRGB(x, y, random.nextBoolean() ? 0xffffff : 0);
                } else {
                    img.setRGB(x, y, img.getRGB(x - x % 8, y - y % 8));
                }
            }
        }
        javax.imageio.ImageIO.write(img, "png", file);
        return file;
    }
}
