/*
 * Shows a paged list of photo records for one class, whose id arrives in the "Id" intent extra.
 * Pages of 10 are fetched with the GetPhotoInfo method. Page 1 comes from the first load or from
 * pull-to-refresh and goes through AddHeaderItem. Later pages are requested when scrolling stops
 * on the last item and go through AddFooterItem. The refresh listener, the scroll listener and the
 * failure callback all share the currentPage field, and the failure callback steps it back when a
 * load-more request fails. The camera area opens LiveMonitoringActivity for the same class, and an
 * image replaces the list when the adapter holds no photo items.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.adapter.MonitorItemAdapter;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.GetPhotoInfobean;
import com.jy365.jinhuazhuanji.bean.User;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorListActivity extends BaseActivity {
    RelativeLayout zhaoxiangji, backRat;
    RecyclerView monitorRv;
    SwipeRefreshLayout monitorSrlt;
    ImageView noDataIv;
    LinearLayoutManager mLinearLayoutManager;
    MonitorItemAdapter monitorItemAdapter;
    private String classid;
    /**
     * One-based number of the most recently requested page. A refresh resets it to 1, load more
     * increments it, and a failed load more decrements it again.
     */
    private int currentPage = 1;
    private List<GetPhotoInfobean> mGetPhotoInfobean = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        MyApplication.activityList.add(this);
        initViews();
        initListener();
        loadDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    public void initViews() {
        zhaoxiangji = (RelativeLayout) findViewById(R.id.monitor_zhaoxiangji);
        noDataIv = (ImageView) findViewById(R.id.notice_noDataIv);
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        monitorSrlt = (SwipeRefreshLayout) findViewById(R.id.monitor_Srlt);
        monitorSrlt.setColorSchemeColors(Color.RED);
        monitorRv = (RecyclerView) findViewById(R.id.monitor_Rv);
        mLinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        monitorRv.setItemAnimator(new DefaultItemAnimator());
        monitorRv.setLayoutManager(mLinearLayoutManager);
        // The adapter is built over mGetPhotoInfobean and starts with its footer in the
        // NO_LOAD_MORE state.
        monitorItemAdapter = new MonitorItemAdapter(this,mGetPhotoInfobean);
        monitorRv.setAdapter(monitorItemAdapter);
        monitorItemAdapter.changeMoreStatus(MonitorItemAdapter.NO_LOAD_MORE);
        // classid is read here, before loadDatas runs in onCreate, so the first request already
        // carries it; without the extra it stays null.
        Intent intent = getIntent();
        if (intent != null){
            classid = intent.getStringExtra("Id");
        }
        // Posted to the layout's queue so the spinner turns on after this setup finishes and stays
        // visible while the first page loads.
        monitorSrlt.post(new Runnable() {
            @Override
            public void run() {
                monitorSrlt.setRefreshing(true);
            }
        });
    }

    public void initListener() {
        // 初始化下拉刷新事件监听器
        initPullRefresh();
        // 初始化上拉加载更多事件监听器
        initLoadMoreListener();
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        zhaoxiangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MonitorListActivity.this,LiveMonitoringActivity.class);
                intent.putExtra("Id",classid);
                startActivity(intent);
            }
        });


    }

    /**
     * 初始化下拉刷新事件监听器
     */
    public void initPullRefresh() {
        monitorSrlt.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh request starts after 500 ms. The page reset to 1 happens
                        // inside the delayed runnable, together with the request.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                currentPage = 1;
                                getPhotoInfoList(classid,currentPage);
                            }
                        }, 500);
                    }
                });
    }
    /**
     * 初始化上拉加载更多事件监听器
     */
    private void initLoadMoreListener() {
        monitorRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当前状态为停止滑动 且 最后能看到的项索引值等于数据源集合大小
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && ((lastVisibleItem + 1) == monitorItemAdapter.getItemCount())){
                    //1） 隐藏正在加载更多，显示加载更多
                    if (!monitorSrlt.isRefreshing()){
                        monitorItemAdapter.changeMoreStatus(MonitorItemAdapter.PULLUP_LOAD_MORE);
                        //2) 加载下一页
                        currentPage ++ ;
                        getPhotoInfoList(classid,currentPage);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //记录最后可见项的位置
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // Stores the last visible position here so that onScrollStateChanged can compare
                // it with the adapter size once scrolling stops.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }
    public void loadDatas() {
        getPhotoInfoList(classid,currentPage);
    }
    /**
     * The currentPage parameter shadows the field. The callbacks compare against the requested
     * page, and they reach the field through MonitorListActivity.this.
     */
    public void getPhotoInfoList(String ClassID,final int currentPage) {
        String url = "https://portal.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("method", "GetPhotoInfo");
        stringMap.put("ClassID", ClassID);
        stringMap.put("Page", currentPage+"");
        stringMap.put("pagecount", "10");
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParams(stringMap).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                if (monitorSrlt.isRefreshing()){
                    monitorSrlt.setRefreshing(false);
                }
                String result = info.getRetDetail();
                // Both the JSONObject constructor and getJSONArray throw if the reply is not JSON
                // or has no GetPhotoInfoList array, so nothing below runs in that case.
                JSONObject jsonObject = new JSONObject(result);
                jsonObject.optString("PhotoCount");
                JSONArray jsonArray = jsonObject.getJSONArray("GetPhotoInfoList");
                List<GetPhotoInfobean> getPhotoInfobeen = JsonUitl.stringToList(jsonArray.toString(),GetPhotoInfobean.class);
                if (currentPage == 1){
                    //为首页加载 清空数据
                    monitorSrlt.setRefreshing(false);
                    //添加数据
                    monitorItemAdapter.AddHeaderItem(getPhotoInfobeen);
                } else {
                    //上滑加载更多
                    monitorItemAdapter.AddFooterItem(getPhotoInfobeen);
                    // An empty later page means the server has nothing more, so load more is
                    // switched off and the user is told.
                    if (getPhotoInfobeen.size() == 0){
                        //没有数据不能执行加载更多
                        monitorItemAdapter.changeMoreStatus(MonitorItemAdapter.NO_LOAD_MORE);
                        showToast("数据已加载完毕");
                    }
                }
                // After every successful response the footer goes back to NO_LOAD_MORE.
                monitorItemAdapter.changeMoreStatus(MonitorItemAdapter.NO_LOAD_MORE);
                // One adapter item is subtracted before the check, so a reported count of 1
                // becomes 0 and the no-data image is shown instead of the list.
                setEmptyNoData(monitorRv,noDataIv,monitorItemAdapter.getItemCount()-1);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (monitorSrlt.isRefreshing()){
                    monitorSrlt.setRefreshing(false);
                }
                //加载更多失败时退回页码，下次重新加载该页
                if (currentPage > 1 && MonitorListActivity.this.currentPage == currentPage){
                    MonitorListActivity.this.currentPage = currentPage - 1;
                }
                monitorItemAdapter.changeMoreStatus(MonitorItemAdapter.NO_LOAD_MORE);
                showToast(info.getRetDetail());
                setEmptyNoData(monitorRv,noDataIv,monitorItemAdapter.getItemCount()-1);
            }
        });

    }
    /**
     * Only a count of exactly 0 hides the list and shows the image; any other value, negatives
     * included, shows the list.
     */
    public void setEmptyNoData(RecyclerView recyclerView, ImageView noDataIv, int itemCount) {
        if (itemCount == 0){
            recyclerView.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
        }
    }
}
