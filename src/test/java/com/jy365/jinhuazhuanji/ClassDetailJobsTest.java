/*
 * Robolectric tests for the class detail screen and the lists around it. They run in the phone
 * configuration except where a qualifier changes the screen size. They log user 1001 in, reach
 * screens by clicking and TestSupport.startNext, and use waitFor for answers, images and pages
 * that arrive asynchronously. Paging is driven by swiping a list to its end, and each list is
 * expected to load a further page and then show 数据已加载完毕 once nothing more comes.
 */
package com.jy365.jinhuazhuanji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.jy365.jinhuazhuanji.activity.FaceAttendanceActivity;
import com.jy365.jinhuazhuanji.activity.FaceDetectExpActivity;
import com.jy365.jinhuazhuanji.activity.FaceIpadAttendanceActivity;
import com.jy365.jinhuazhuanji.activity.FaceLivenessExpActivity;
import com.jy365.jinhuazhuanji.activity.MainActivtity;
import com.jy365.jinhuazhuanji.activity.MonitorListActivity;
import com.jy365.jinhuazhuanji.activity.SignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class detail, my classes, sign list, monitoring, notices. */
@RunWith(Host.class)
public class ClassDetailJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
    }

    @Test
    public void classDetailShowsTheClassAndItsButtonsOpenItsScreens() throws Exception {
        Activity detail = detail();
        List<String> texts = TestSupport.texts(detail.getWindow().getDecorView());
        // Dates are given as day offsets from today through TestSupport.day, so the expectations
        // hold on any run. The description keeps the leading spaces it is shown with.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("专业技术人员公需科目培训班", "       数字经济与创新驱动发展专题培训。",
                TestSupport.day(-2) + " - " + TestSupport.day(3), TestSupport.day(-20) + " - " + TestSupport.day(-3))));
        // Waits until Glide has put the class picture in place.
        TestSupport.waitFor(() -> loaded(detail.findViewById(R.id.pxDetailIv)));
        assertEquals(SignActivity.class.getName(), tap(detail, R.id.px_lookTv).getComponent().getClassName());
        assertEquals(MonitorListActivity.class.getName(), tap(detail, R.id.px_videotape).getComponent().getClassName());
        Intent attendance = tap(detail, R.id.px_camera);
        assertEquals(FaceAttendanceActivity.class.getName(), attendance.getComponent().getClassName());
        assertEquals("1", attendance.getStringExtra("Id"));
        // The face sign-in button may open either the detection screen or the liveness screen, so
        // both are accepted. It passes the class as trainId, while the attendance camera passes it
        // as Id.
        Intent face = tap(detail, R.id.px_face_swiping);
        assertTrue(Arrays.asList(FaceDetectExpActivity.class.getName(), FaceLivenessExpActivity.class.getName())
                .contains(face.getComponent().getClassName()));
        assertEquals("1", face.getStringExtra("trainId"));
    }

    /**
     * With the xlarge qualifier the same button must open the tablet attendance screen, which
     * takes the class as Id.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void onALargeScreenFaceSignInOpensTheTabletAttendance() throws Exception {
        Intent face = tap(detail(), R.id.px_face_swiping);
        assertEquals(FaceIpadAttendanceActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("1", face.getStringExtra("Id"));
    }

    /**
     * The unfinished segment must list four classes, and a row's sign-up must report that the user
     * has already signed up. The second segment must list three finished ones and end its paging
     * with the all-loaded toast.
     */
    @Test
    public void myClassesSegmentPicksUnfinishedOrFinishedClassesWithPagingAndSignUp() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        TestSupport.tab(main, R.id.btn_me);
        TestSupport.waitFor(() -> main.findViewById(R.id.me_classTv) != null);
        main.findViewById(R.id.me_classTv).performClick();
        Activity mine = TestSupport.startNext(main);
        RecyclerView rv = mine.findViewById(R.id.courseRv);
        // Lets half a second of frames and delayed loads pass before waiting on the adapter.
        pass(500);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        List<String> texts = TestSupport.texts(rv);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("专业技术人员公需科目培训班", "公务员依法行政能力提升培训班", "已报名")));
        rv.getChildAt(1).findViewById(R.id.px_sifn).performClick();
        TestSupport.waitFor(() -> "您已报名该培训班".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewGroup) mine.findViewById(R.id.segmentControlView)).getChildAt(1).performClick();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        texts = TestSupport.texts(rv);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("工程技术人员职业道德培训班", "档案管理人员业务培训班", "已结束")));
        scrollToEnd(rv);
        TestSupport.waitFor(() -> "数据已加载完毕".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The header counts are three on the first tab and two on the second. The second tab's rows
     * alternate a name and a yyyy-MM-dd HH:mm:ss sign-in time, so two rows give four texts.
     */
    @Test
    public void signListTabsShowTheirHeadCountsAndRowsWithPaging() throws Exception {
        Activity detail = detail();
        Activity sign = TestSupport.signList(detail);
        RecyclerView rv = sign.findViewById(R.id.courseRv);
        assertEquals("(3人)", ((TextView) sign.findViewById(R.id.fish_signman_tv)).getText().toString());
        assertEquals("(2人)", ((TextView) sign.findViewById(R.id.isfish_signman_Tv)).getText().toString());
        assertEquals(Arrays.asList("张伟", "李娜", "王芳"), TestSupport.texts(rv));
        sign.findViewById(R.id.isfish_sign_La).performClick();
        TestSupport.waitFor(() -> TestSupport.signListAnswers() == 3);
        List<String> texts = TestSupport.texts(rv);
        assertTrue(texts.toString(), texts.size() == 4 && texts.get(0).equals("杨帆") && texts.get(2).equals("赵敏")
                && texts.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        scrollToEnd(rv);
        TestSupport.waitFor(() -> "数据已加载完毕".equals(ShadowToast.getTextOfLatestToast()));

        // 未签到 tapped, then 已签到 again before 未签到's answer is handled: that late answer leaves 已签到's rows
        synchronized (getMainLooper().getQueue()) {
            sign.findViewById(R.id.fish_sign_La).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // Sleeps until a message, the 未签到 answer, is waiting unhandled on the main looper.
        while (shadowOf(getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        synchronized (getMainLooper().getQueue()) {
            sign.findViewById(R.id.isfish_sign_La).performClick();
            shadowOf(getMainLooper()).idle();
            // Right after switching back, before its own answer, the list must hold three items.
            assertEquals(3, rv.getAdapter().getItemCount());
        }
        // Once the fifth answer is handled, the rows must equal the earlier second-tab rows, so
        // the late first-tab answer changed nothing.
        TestSupport.waitFor(() -> TestSupport.signListAnswers() == 5);
        assertEquals(texts, TestSupport.texts(rv));
    }

    /**
     * The first page has 11 items, newest first, with times a tenth and a fifth of a day ago.
     * Tapping a row opens its photo, the next page adds 2 for 13, and a further scroll finds
     * nothing more.
     */
    @Test
    public void monitoringListPagesItsPhotosAndOpensOne() throws Exception {
        Activity list = monitoring(detail());
        RecyclerView rv = list.findViewById(R.id.monitor_Rv);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("杨帆", TestSupport.day(-0.1), "赵敏", TestSupport.day(-0.2)), TestSupport.texts(rv).subList(0, 4));
        rv.getChildAt(0).performClick();
        Activity photo = TestSupport.startNext(list);
        assertTrue(photo.getIntent().getStringExtra("Url").endsWith("/photo-1-0.png"));
        TestSupport.waitFor(() -> loaded(photo.findViewById(R.id.notice_noDataPhotoView)));
        scrollToEnd(rv);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 13);
        scrollToEnd(rv);
        TestSupport.waitFor(() -> "数据已加载完毕".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The camera result is faked with a bitmap in the data extra, the form that
     * ACTION_IMAGE_CAPTURE returns. After the upload, the reopened list must show the uploader's
     * photo, dated today, at the top.
     */
    @Test
    public void liveMonitoringUploadsAPhotoThatTheListThenShows() throws Exception {
        Activity detail = detail();
        Activity list = monitoring(detail);
        list.findViewById(R.id.monitor_zhaoxiangji).performClick();
        Activity live = TestSupport.startNext(list);
        Intent camera = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", BitmapFactory.decodeFile(TestSupport.picture(7).getPath())));
        live.findViewById(R.id.live_uploadBtn).performClick();
        TestSupport.waitFor(() -> live.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = monitoring(detail).findViewById(R.id.monitor_Rv);
        assertEquals(Arrays.asList("张伟", TestSupport.day(0), "杨帆"), TestSupport.texts(rv).subList(0, 3));
    }

    /**
     * The first notice must open a detail page loading its web address. The next page answer is
     * then set to empty: that scroll must give exactly one toast and leave 11 items, and scrolling
     * again must load 13.
     */
    @Test
    public void noticesPageAndOpenTheirDetailPage() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        TestSupport.tab(main, R.id.btn_course);
        TestSupport.waitFor(() -> main.findViewById(R.id.notice_infoRv) != null);
        RecyclerView rv = main.findViewById(R.id.notice_infoRv);
        TestSupport.waitFor(() -> rv.getChildCount() > 1);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("关于开展专业技术人员公需科目培训的通知", "作者: 市人社局", TestSupport.day(-1)), TestSupport.texts(rv.getChildAt(0)));
        rv.getChildAt(0).performClick();
        Activity article = TestSupport.startNext(main);
        assertEquals("公告详情", ((TextView) article.findViewById(R.id.titie)).getText().toString());
        assertEquals("http://training.example/notice/1.html", shadowOf((WebView) article.findViewById(R.id.web_wv)).getLastLoadedUrl());
        ShadowToast.reset();
        TestSupport.next("getNoticeInfoList", "");
        scrollToEnd(rv);
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(11, rv.getAdapter().getItemCount());
        scrollToEnd(rv);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 13);
        scrollToEnd(rv);
        TestSupport.waitFor(() -> "数据已加载完毕".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in, opens the class list from home (更多) and taps class 1, which user 1001 signed up for. */
    private static Activity detail() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        main.findViewById(R.id.more_px).performClick();
        Activity list = TestSupport.startNext(main);
        RecyclerView rv = list.findViewById(R.id.notice_infoRv);
        // Waits for more than one row so the list has been filled from the server before tapping.
        TestSupport.waitFor(() -> rv.getChildCount() > 1);
        rv.getChildAt(0).performClick();
        return TestSupport.startNext(list);
    }

    /** Opens the monitoring list from the class detail (现场监控) and waits for its first page. */
    private static Activity monitoring(Activity detail) throws Exception {
        detail.findViewById(R.id.px_videotape).performClick();
        Activity list = TestSupport.startNext(detail);
        RecyclerView rv = list.findViewById(R.id.monitor_Rv);
        TestSupport.waitFor(() -> rv.getChildCount() > 1);
        return list;
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns and consumes the intent the click recorded, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the given time pass on the main thread (frames, delayed loads). */
    private static void pass(long millis) {
        // Runs queued and delayed main-thread work as if that much time had passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Swipes the list up until it shows its last row and lets it come to rest, as a user does to load the next page. */
    private static void scrollToEnd(RecyclerView rv) {
        do {
            // Each swipe starts 10 pixels above the bottom and moves 3000 upward. Repeating while
            // the list can still scroll down reaches the last row even when one swipe is not
            // enough.
            TestSupport.swipe(rv, rv.getHeight() - 10, -3000);
        } while (rv.canScrollVertically(1));
    }

    /** Whether Glide has put a downloaded picture into the view. */
    private static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        // Glide's cross-fade wraps the picture in a TransitionDrawable whose layer 1 is the new
        // image, so that layer is the one checked. A placeholder alone does not count.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideBitmapDrawable;
    }

}
