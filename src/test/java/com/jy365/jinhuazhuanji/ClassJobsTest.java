/*
 * Drives the app under Robolectric through the home screen's class list, the full class list, the
 * search screen and one face-binding flow, and checks row texts and toasts against the server data
 * each test starts from. Each test logs in as account 1001 and moves between screens by clicking
 * views and launching the next started activity with TestSupport.startNext. The private helpers
 * are the shared steps: signUp taps a row's sign-up button and waits for a given toast, row
 * scrolls a list so a position has a bound view, and pull runs a swipe-to-refresh to its end.
 */
package com.jy365.jinhuazhuanji;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.jy365.jinhuazhuanji.activity.LoginActivity;
import com.jy365.jinhuazhuanji.activity.MainActivtity;
import com.jy365.jinhuazhuanji.activity.PxDetailActivity;
import com.jy365.jinhuazhuanji.activity.PxListActivity;
import com.jy365.jinhuazhuanji.activity.SearchActivity;
import com.jy365.jinhuazhuanji.bean.PxbInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static com.jy365.jinhuazhuanji.TestSupport.texts;
import static com.jy365.jinhuazhuanji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's classes and entrances, sign-up, the class list and the search. */
@RunWith(Host.class)
public class ClassJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
    }

    @Test
    public void homeShowsTheFirstThreeClassesAndTheEntrancesAndRefreshReloads() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        RecyclerView rv = main.findViewById(R.id.pxRv);
        // Waiting on the child count makes sure the asynchronous load has bound all three home
        // rows before their texts are read.
        waitFor(() -> rv.getChildCount() == 3);
        // Dates come from TestSupport.day offsets from today, so the expectations hold on any run
        // day. Row texts come in order: name, training period, sign-up deadline, sign-up count,
        // status, button label; this first class's deadline day(-3) has already passed.
        assertEquals(Arrays.asList("专业技术人员公需科目培训班", "培训时间: " + TestSupport.day(-2) + " - " + TestSupport.day(3), "报名时间: 截止到" + TestSupport.day(-3),
                "6人报名", "进行中", "已报名"), texts(rv.getChildAt(0)));
        assertEquals(Arrays.asList("公务员依法行政能力提升培训班", "培训时间: " + TestSupport.day(-1) + " - " + TestSupport.day(5), "报名时间: 截止到" + TestSupport.day(2),
                "3人报名", "进行中", "已报名"), texts(rv.getChildAt(1)));
        assertEquals(Arrays.asList("卫生专业技术人员继续教育培训班", "培训时间: " + TestSupport.day(10) + " - " + TestSupport.day(14), "报名时间: 截止到" + TestSupport.day(7),
                "1人报名", "未开始", "报名"), texts(rv.getChildAt(2)));
        // The grid's entrance labels in position order; FaceJobsTest's home helper taps them by
        // index (0 register face, 1 ID upload, 2 verify face).
        assertEquals(Arrays.asList("注册人脸", "身份证上传", "认证人脸"), texts(main.findViewById(R.id.homeNSGv)));

        main.findViewById(R.id.more_px).performClick();
        PxListActivity list = TestSupport.startNext(main);
        RecyclerView listRv = list.findViewById(R.id.notice_infoRv);
        // The full class list's first page holds 11 items.
        waitFor(() -> listRv.getAdapter().getItemCount() == 11);
        // Position 2 of the full list is the same class as the third home row, as the count and
        // button checked on the home row afterwards show.
        signUp(row(listRv, 2), "报名成功");
        // Refreshing home reloads from the server, so a sign-up made on another screen appears:
        // the count goes from 1 to 2 and the button switches.
        pull(main.findViewById(R.id.home_Swiperlt));
        waitFor(() -> texts(rv.getChildAt(2)).contains("已报名"));
        assertTrue(texts(rv.getChildAt(2)).contains("2人报名"));
    }

    @Test
    public void signUpFromHomeCountsIsKeptAndFollowsTheRules() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        RecyclerView rv = main.findViewById(R.id.pxRv);
        waitFor(() -> rv.getChildCount() == 3);
        // The third class's deadline day(7) lies ahead and the user is not signed up, so sign-up
        // succeeds and the row updates in place.
        signUp(rv.getChildAt(2), "报名成功");
        assertTrue(texts(rv.getChildAt(2)).containsAll(Arrays.asList("2人报名", "已报名")));
        // The first class is both past its deadline and already signed up, yet the answer is the
        // period-ended toast, so the deadline is checked before the signed-up state; the second
        // class (deadline day(2)) gets the already-signed-up toast.
        signUp(rv.getChildAt(0), "该培训班报名时间结束");
        signUp(rv.getChildAt(1), "您已报名该培训班");
        main.findViewById(R.id.more_px).performClick();
        RecyclerView listRv = TestSupport.startNext(main).findViewById(R.id.notice_infoRv);
        waitFor(() -> listRv.getAdapter().getItemCount() == 11);
        // The full list, loaded fresh, shows the same count and button, so the sign-up was stored
        // on the server and not only in the home adapter.
        assertTrue(texts(row(listRv, 2)).containsAll(Arrays.asList("2人报名", "已报名")));
    }

    @Test
    public void classListPagesRefreshesAndAnswersTaps() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        main.findViewById(R.id.more_px).performClick();
        PxListActivity list = TestSupport.startNext(main);
        RecyclerView rv = list.findViewById(R.id.notice_infoRv);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // An upward fling (velocity -3000) starting near the bottom reaches the list's end and
        // loads the next page: 11 items grow to 14.
        TestSupport.swipe(rv, rv.getHeight() - 10, -3000);
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        TestSupport.swipe(rv, rv.getHeight() - 10, -3000);
        // A second fling finds no more data: the loaded-all toast appears and the count stays at
        // 14.
        waitFor(() -> "数据已加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, rv.getAdapter().getItemCount());

        signUp(row(rv, 3), "该培训班报名时间未开始");
        signUp(row(rv, 9), "报名成功");
        assertTrue(texts(row(rv, 9)).containsAll(Arrays.asList("1人报名", "已报名")));
        // The refresh brings the list back to a first page of 11, yet row 9 keeps its sign-up,
        // which shows it was saved on the server.
        pull(list.findViewById(R.id.notice_infoSrlt));
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertTrue(texts(row(rv, 9)).containsAll(Arrays.asList("1人报名", "已报名")));
        assertTrue(texts(row(rv, 4)).containsAll(Arrays.asList("已结束", "已报名")));
        assertTrue(texts(row(rv, 6)).contains("审核中"));

        // Tapping a row answers by its state: not signed up or under review gives a toast, while
        // signed-up row 0 opens the detail screen with its PxbInfo passed as the "pxb_info" extra.
        row(rv, 2).performClick();
        assertEquals("该培训班未报名，请报名", ShadowToast.getTextOfLatestToast());
        row(rv, 6).performClick();
        assertEquals("该培训班报名审核中", ShadowToast.getTextOfLatestToast());
        row(rv, 0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PxDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", ((PxbInfo) detail.getSerializableExtra("pxb_info")).getId());
    }

    @Test
    public void searchListsMatchingClassesWithPagingAndSignUp() throws Exception {
        MainActivtity main = TestSupport.login("1001", "123456");
        main.findViewById(R.id.more_px).performClick();
        PxListActivity list = TestSupport.startNext(main);
        list.findViewById(R.id.searchRat).performClick();
        SearchActivity search = TestSupport.startNext(list);
        EditText box = search.findViewById(R.id.searchContentEt);
        RecyclerView rv = search.findViewById(R.id.searchRv);
        View noData = search.findViewById(R.id.noDataIv);
        // Searching with an empty box only gives the please-enter toast.
        search.findViewById(R.id.searchBtn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("公务员");
        search.findViewById(R.id.searchBtn).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("公务员依法行政能力提升培训班", texts(row(rv, 0)).get(0));
        assertEquals("公务员公文写作培训班", texts(row(rv, 1)).get(0));

        box.setText("无此培训班");
        search.findViewById(R.id.searchBtn).performClick();
        // With no match the no-data image shows and the list is hidden.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());

        box.setText("培训班");
        search.findViewById(R.id.searchBtn).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        TestSupport.swipe(rv, rv.getHeight() - 10, -3000);
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        TestSupport.swipe(rv, rv.getHeight() - 10, -3000);
        waitFor(() -> "数据已加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        signUp(row(rv, 2), "报名成功");
        assertTrue(texts(row(rv, 2)).containsAll(Arrays.asList("2人报名", "已报名")));

        // Clearing the text alone, with no search tap, leaves the adapter with one item and keeps
        // the no-data image hidden.
        box.setText("");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void homeFaceBindingIsToldAfterTheUserLeftTheScreen() throws Exception {
        // Login and main screen are built by hand instead of through TestSupport.login so that the
        // test holds main's ActivityController and can destroy it. It also waits until APIService
        // holds an access token before tapping.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.submit(login, "1001", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<MainActivtity> home = Robolectric.buildActivity(MainActivtity.class, shadowOf(login).getNextStartedActivity()).setup();
        waitFor(() -> home.get().findViewById(R.id.homeNSGv) != null && APIService.getInstance().getAccessToken() != null);
        ((GridView) home.get().findViewById(R.id.homeNSGv)).getChildAt(0).findViewById(R.id.homeFlgIv).performClick();
        // Hands back the face screen's result directly, with a picture path in "file_path", as a
        // finished capture would.
        shadowOf(home.get()).receiveResult(shadowOf(home.get()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("file_path", TestSupport.picture(6).getPath()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        // Main is destroyed right after the confirm tap; the success toast still appears, so the
        // binding answer is reported after the screen is gone.
        home.pause().stop().destroy();
        waitFor(() -> "人脸绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the row's 报名 and waits for the toast. */
    private static void signUp(View row, String toast) {
        // Reset so that an earlier toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        row.findViewById(R.id.px_sifn).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row at a position of the list, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Idling the main looper lets layout bind a view holder for the scrolled-to position;
        // without it findViewHolderForAdapterPosition can find no holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list down; Robolectric does not draw, so the spinner's animation end is handed on as drawing would. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // A downward swipe from y 10 at velocity 4000 pulls the layout into its refreshing state.
        TestSupport.swipe(layout, 10, 4000);
        assertTrue(layout.isRefreshing());
        // onAnimationEnd is protected in View, so it is reached by reflection and called on each
        // ImageView child, the spinner, letting the layout carry on with the refresh.
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                end.invoke(layout.getChildAt(i));
            }
        }
        // One second of idling lets the reload run and rebind the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

}
