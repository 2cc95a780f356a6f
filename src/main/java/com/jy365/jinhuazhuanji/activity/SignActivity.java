/*
 * Sign-in list for one class, whose id comes from the launching intent's "Id" extra, split into a
 * not-signed tab (state 0) and a signed tab (state 1). The field type holds the state of the shown
 * tab. Tab taps, pull-to-refresh and scrolling to the end all call getSigninListRequest with that
 * state, a page number and a page size of 10. Each reply sets the headcounts on both tabs, then
 * either hands page 1 to AddHeaderItem or appends later pages with AddFooterItem, and finally
 * switches between the list and an empty-state image. currentPage is shared by all three triggers
 * and by the failure handler that rolls it back.
 */
package com.jy365.jinhuazhuanji.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.segmentcontrolview.library.SegmentControlView;

import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.adapter.SignItemAdapter;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.FaceAttendacceInfo;
import com.jy365.jinhuazhuanji.bean.User;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignActivity extends BaseActivity {
    private ImageView noDataIv;//无数据提示
    private RelativeLayout searchRat,backRat;//搜索按钮
    private SwipeRefreshLayout myCourseSrlt;//下拉刷新
    private RecyclerView courseRv;//签到列表
    LinearLayout fishsignLa,isfishsignLa;
    TextView fish_sign_Underline,isfish_signman_Underline,isfish_signman_Tv,isfish_sign_Tv;//下划线
    private TextView fish_sign_tv, fish_signman_tv;//顶部标题文字
    private LinearLayoutManager mLinearLayoutManager;
    private SignItemAdapter signItemAdapter;
    private SegmentControlView segmentControlView;
    private int currentPage = 1;    //当前页码
    /**
     * These two are the States values sent to the server; type is compared against them to pick a
     * tab and to drop stale replies.
     */
    private int notSignedStates = 0; //0未签到 1已签到
    private int signedStates = 1;//已签到
    /**
     * Stays null when the intent has no "Id" extra; it is read on every request, so it must be set
     * before the first one in initView.
     */
    private String classid;
    /**
     * Defaults to 0, so requests made before any tab switch use notSignedStates.
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysign);
        MyApplication.activityList.add(this);
        initView();
        initListener();
        // initView has already asked for page 1 through fishsignLa, so this line and loadDatas
        // make onCreate request the first not-signed page twice: one request right away and one
        // 500 ms later.
        this.currentPage=1;
        loadDatas();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (!"".equals(signItemAdapter.clickId)) {
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }
    public void initView() {
        fish_sign_Underline=(TextView)findViewById(R.id.fish_sign_Underline);
        isfish_signman_Underline =(TextView)findViewById(R.id.isfish_signman_Underline );
        fishsignLa=(LinearLayout)findViewById(R.id.fish_sign_La);
        fish_sign_tv=(TextView)findViewById(R.id.fish_sign_tv);
        fish_signman_tv=(TextView)findViewById(R.id.fish_signman_tv);
        isfish_sign_Tv=(TextView)findViewById(R.id.isfish_sign_Tv);
        isfish_signman_Tv=(TextView)findViewById(R.id.isfish_signman_Tv);
        isfishsignLa=(LinearLayout)findViewById(R.id.isfish_sign_La);
        noDataIv = (ImageView) findViewById(R.id.noDataIv);
        noDataIv = (ImageView) findViewById(R.id.noDataIv);
        searchRat = (RelativeLayout) findViewById(R.id.mycourse_searchRat);//搜索按钮
        backRat = (RelativeLayout) findViewById(R.id.backRat);//back
        myCourseSrlt = (SwipeRefreshLayout) findViewById(R.id.myCourseSrlt);
        myCourseSrlt.setColorSchemeColors(Color.RED);
        //初始状态开启刷新
        myCourseSrlt.post(new Runnable() {
            @Override
            public void run() {
                myCourseSrlt.setRefreshing(true);
            }
        });
        courseRv = (RecyclerView) findViewById(R.id.courseRv);
        this.mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.courseRv.setItemAnimator(new DefaultItemAnimator());
        this.courseRv.setLayoutManager(this.mLinearLayoutManager);
        this.signItemAdapter = new SignItemAdapter(this);
        this.courseRv.setAdapter(this.signItemAdapter);
        // The list starts with load-more off; a scroll to the end switches it on and every reply
        // switches it off again.
        this.signItemAdapter.changeMoreStatus(SignItemAdapter.NO_LOAD_MORE);
        Intent intent=getIntent();
        if(intent!=null){
            this.classid=intent.getStringExtra("Id");
        }
        // Must stay after classid is read, because it selects the not-signed tab and sends its
        // first request at once.
        fishsignLa();
    }
    public void loadDatas() {
        // The handler belongs to the UI thread; type is read when the runnable runs, 500 ms later,
        // so a tab tapped in between decides which list is asked for.
        final android.os.Handler handler = new android.os.Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.e("abcd","handtype==="+type);
                if(type==0){
                    getSigninListRequest(notSignedStates, classid, currentPage,10);
                }else {
                    getSigninListRequest(signedStates, classid, currentPage,10);
                }
            }
        };
        handler.postDelayed(runnable, 500);
    }

    public void initListener() {
        initPullRefresh();//初始化下啦刷新
        initLoadMoreListener();//初始化上拉加载更多
        fishsignLa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fishsignLa();
            }
        });
        isfishsignLa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isfishsignLa();
            }
        });
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Restyles the first tab as active, then resets the page, turns the spinner on and sets type
     * before sending, so the reply passes the states check in onSuccess.
     */
    private void fishsignLa(){
        fish_sign_tv.setTextColor(Color.parseColor("#386CD7"));
        fish_signman_tv.setTextColor(Color.parseColor("#386CD7"));
        isfish_sign_Tv.setTextColor(Color.parseColor("#333333"));
        isfish_signman_Tv.setTextColor(Color.parseColor("#333333"));
        fish_sign_Underline.setBackgroundColor(getResources().getColor(R.color.TitleBackground));
        isfish_signman_Underline.setBackgroundColor(Color.argb(0,79,79,79));
        currentPage = 1;
        myCourseSrlt.setRefreshing(true);
        type=notSignedStates;
        getSigninListRequest(notSignedStates, classid, currentPage,10);
    }
    /**
     * Mirror of fishsignLa for the signed tab: same reset order, with signedStates in type and in
     * the request.
     */
    private void isfishsignLa(){
        fish_sign_tv.setTextColor(Color.parseColor("#333333"));
        fish_signman_tv.setTextColor(Color.parseColor("#333333"));
        isfish_sign_Tv.setTextColor(Color.parseColor("#386CD7"));
        isfish_signman_Tv.setTextColor(Color.parseColor("#386CD7"));
        fish_sign_Underline.setBackgroundColor(Color.argb(0,79,79,79));
        isfish_signman_Underline.setBackgroundColor(getResources().getColor(R.color.TitleBackground));
        currentPage = 1;
        myCourseSrlt.setRefreshing(true);
        type=signedStates;
        getSigninListRequest(signedStates, classid, currentPage,10);
    }
    /**
     * 下拉刷新
     */
    public void initPullRefresh() {
        this.myCourseSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset to page 1 and the choice of tab happen 500 ms after the pull, inside
                // the runnable, using the type current at that moment.
                android.os.Handler handler = new android.os.Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        currentPage =1;
                        Log.e("abcd","下拉type==="+type);
                        if(type==0){
                            getSigninListRequest(notSignedStates, classid, currentPage,10);
                        }else {
                            getSigninListRequest(signedStates, classid, currentPage,10);
                        }
                    }
                };
                handler.postDelayed(runnable, 500);
            }
        });
    }

    /**
     * RV上拉时候加载更多
     */
    private void initLoadMoreListener() {
        this.courseRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll in onScrolled and read when scrolling stops.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped, the last item is visible and no refresh
                // is running. Example: with 11 items (positions 0 to 10) and position 10 visible,
                // 10 + 1 == 11 triggers the next page; currentPage rises before the request, and
                // onFailure takes it back.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == SignActivity.this.signItemAdapter.getItemCount() && !SignActivity.this.myCourseSrlt.isRefreshing()) {
                    SignActivity.this.signItemAdapter.changeMoreStatus(SignItemAdapter.PULLUP_LOAD_MORE);
                    currentPage += 1;
                    Log.e("abcd","上拉type==="+type);
                    if(type==0){
                        getSigninListRequest(notSignedStates, classid, currentPage,10);
                    }else {
                        getSigninListRequest(signedStates, classid, currentPage,10);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 获取签到列表
     */
    public void getSigninListRequest(final int states,String classid,final int page,int pagecount) {
        // Posts the query as form parameters with an ASPXAUTH header; string concatenation turns a
        // null sign into the text "null" instead of failing.
        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());

        Map<String, String> params = new HashMap<>();
        params.put("method", "GetSigninInfo");
        params.put("ClassID",classid);
        params.put("States",states+"");
        params.put("page",page+"");
        params.put("pageCount",pagecount+"");

        HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHeads(heads).addParams(params).build();
        // states and page are final so the callbacks can check which request a reply belongs to.
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                // A late reply for the tab no longer shown is dropped.
                if (states != type) {
                    return;
                }
                // The spinner is turned off on every response for the shown tab, whether it succeeds
                // or fails.
                if (SignActivity.this.myCourseSrlt.isRefreshing()) {
                    SignActivity.this.myCourseSrlt.setRefreshing(false);//关闭刷新状态
                }
                // optString yields an empty string for a missing count, but getJSONArray throws
                // when StudentInfoList is absent, which leaves onSuccess before the adapter or the
                // empty view is touched. Both counts are written on every reply, whichever tab is
                // shown.
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String notSigninCount=jsonObject.optString("notSignin");
                fish_signman_tv.setText("("+notSigninCount+"人)");
                String signinCount=jsonObject.optString("Signin");
                isfish_signman_Tv.setText("("+signinCount+"人)");
                JSONArray jsonArray = jsonObject.getJSONArray("StudentInfoList");
                List<FaceAttendacceInfo> myAttendList = JsonUitl.stringToList(jsonArray.toString(), FaceAttendacceInfo.class);
                Log.e("abcd",myAttendList.size()+"  888");
                // The page this request asked for picks the branch: a page-1 result goes to
                // AddHeaderItem and later pages go through AddFooterItem.
                if (page == 1) {
                    SignActivity.this.myCourseSrlt.setRefreshing(false);
                    signItemAdapter.AddHeaderItem(myAttendList);
                } else {
                    signItemAdapter.AddFooterItem(myAttendList);
                    // Only a later page can end the list: an empty page beyond the first is where
                    // the end-of-data toast appears.
                    if (myAttendList.size() == 0) {
                        signItemAdapter.changeMoreStatus(SignItemAdapter.NO_LOAD_MORE);
                        showToast("数据已加载完毕");
                    }
                }
                signItemAdapter.changeMoreStatus(SignItemAdapter.NO_LOAD_MORE);
                // The adapter's count minus one is passed as the size, so an adapter count of 1
                // shows the empty image; a count of 11 gives 10 and shows the list.
                setEmptyNoData(courseRv, noDataIv, signItemAdapter.getItemCount() - 1);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (SignActivity.this.myCourseSrlt.isRefreshing()) {
                    SignActivity.this.myCourseSrlt.setRefreshing(false);//关闭刷新状态
                }
                SignActivity.this.myCourseSrlt.setRefreshing(false);
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (states == type && page > 1 && page == currentPage) {
                    // Example: page 3 fails while currentPage is 3, so it drops to 2 and the next
                    // scroll asks for 3 again. If a tab switch or refresh has already moved
                    // currentPage or type, the rollback is skipped.
                    currentPage = page - 1;
                }
                signItemAdapter.changeMoreStatus(SignItemAdapter.NO_LOAD_MORE);
                // Unlike onSuccess, this handler does not check the tab: for any failed request
                // the spinner is stopped, the message shown and the empty view updated.
                showToast(info.getRetDetail());
                setEmptyNoData(courseRv, noDataIv, signItemAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * 设置无数据时候的布局
     */
    public void setEmptyNoData(RecyclerView recyclerview, ImageView noDataIv, int size) {
        // Only zero counts as empty; any other value, negative included, shows the list and hides
        // the image.
        if (size == 0) {
            recyclerview.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
        }
    }
}
