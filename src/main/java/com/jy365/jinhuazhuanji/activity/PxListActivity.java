/*
 * Shows a paged list of training classes fetched from the server ten at a time and lets the user
 * sign up for one. onCreate builds the views, wires the listeners, then asks for page 1.
 * Pull-to-refresh resets currentPage to 1, and scrolling to a stop on the last row raises it and
 * asks for the next page. Both paths go through getTrainingList, whose callbacks fill the adapter,
 * settle the footer status and switch between the list and the no-data image. A tap on a row
 * stores its index in position and calls getClassSignUp, which marks that row signed up and raises
 * its count when the server answers 1.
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
import android.widget.Toast;

import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.adapter.PxItemAdapter;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.HttpResult;
import com.jy365.jinhuazhuanji.bean.PxbInfo;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.utils.DialogShowUtils;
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

/**
 * Receives row taps through PxItemAdapter.pxListener; initViews registers this activity with the
 * adapter as that listener.
 */
public class PxListActivity extends BaseActivity implements PxItemAdapter.pxListener {
    RelativeLayout backRat;
    SwipeRefreshLayout noticeSrlt;
    RecyclerView noticeRv;
    ImageView noDataIv;
    RelativeLayout searchRat;
    /**
     * Next page to request, starting at 1. A refresh sets it to 1, a load-more raises it before
     * sending, and a failed load-more lowers it again.
     */
    private int currentPage = 1;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Index of the last tapped row. onpxItemClick writes it and getClassSignUp reads it to pick
     * the PxbInfo that the reply updates.
     */
    int position;
    PxItemAdapter pxItemAdapter;
    /**
     * List handed to the adapter's constructor; onpxItemClick and getClassSignUp read the tapped
     * class from it by index.
     */
    private List<PxbInfo> mpxbInfos = new ArrayList<>();
    /**
     * Holds the count last written back to a row after a successful sign-up.
     */
    private int  signUpCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_px);
        //将此activity加入list
        MyApplication.activityList.add(this);
        // Views must be looked up before initListener attaches handlers to them, and the adapter
        // must exist before loadDatas starts filling it.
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
        searchRat = (RelativeLayout) findViewById(R.id.searchRat);
        noDataIv = (ImageView) findViewById(R.id.notice_noDataIv);
        backRat = (RelativeLayout) findViewById(R.id.backRat);

        noticeSrlt = (SwipeRefreshLayout) findViewById(R.id.notice_infoSrlt);
        noticeSrlt.setColorSchemeColors(Color.RED);
        noticeRv = (RecyclerView) findViewById(R.id.notice_infoRv);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        noticeRv.setItemAnimator(new DefaultItemAnimator());
        noticeRv.setLayoutManager(mLinearLayoutManager);
        pxItemAdapter = new PxItemAdapter(this, mpxbInfos);
        noticeRv.setAdapter(pxItemAdapter);
        pxItemAdapter.setOnpxItemClickListner(this);
        // NO_LOAD_MORE is the same status the load callbacks set after every reply, so the footer
        // starts in its settled state.
        pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);

        // Turns the spinner on from a posted task, so it runs later on the UI thread instead of
        // inside onCreate; the first reply to getTrainingList turns it off.
        noticeSrlt.post(new Runnable() {
            @Override
            public void run() {
                noticeSrlt.setRefreshing(true);
            }
        });
    }

    public void initListener() {
        initPullRefresh();
        initLoadMoreListener();
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PxListActivity.this, SearchActivity.class);
                // SearchActivity reads this key and builds its list adapter only when the value is
                // "px".
                intent.putExtra("SRARCH_TYPE", "px");
                startActivity(intent);
            }
        });
    }

    public void initPullRefresh() {
        noticeSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload waits 500 ms and then asks for page 1 again. The Handler is built in
                // this listener's callback, so it posts back to that same thread's queue.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getTrainingList(currentPage);
                    }
                }, 500);
            }
        });
    }

    /**
     * 初始化加载更多
     */
    private void initLoadMoreListener() {
        noticeRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 判断是否已经停止滚动并到达最后一项
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == pxItemAdapter.getItemCount()) {
                    if (!noticeSrlt.isRefreshing()) {
                        pxItemAdapter.changeMoreStatus(PxItemAdapter.PULLUP_LOAD_MORE);
                        // The page counter advances before the request is sent; a failed request
                        // gives it back.
                        currentPage = currentPage + 1;
                        getTrainingList(currentPage);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Updated on every scroll step so that the idle check above compares against the
                // row that is really last on screen.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    public void loadDatas() {
        // First load of the screen, made while currentPage is still 1.
        getTrainingList(currentPage);
    }

    /**
     * The currentPage parameter shadows the field. The callbacks use the parameter to know which
     * page this reply is for, and the field to see whether a newer request has moved on.
     */
    public void getTrainingList(final int currentPage) {
        String url = "https://training.example/ipad/default.aspx";

        Map<String, String> map = new HashMap<>();
        // The session sign goes as a header, and the paging and user fields as form parameters;
        // each page asks for 10 classes.
        map.put("ASPXAUTH", User.getInstance().getSign() + "");

        Map<String, String> sMap = new HashMap<>();
        sMap.put("method", "GetTrainingClass");
        sMap.put("Page", currentPage + "");
        sMap.put("pagecount", "10");
        sMap.put("UserID", MyApplication.myUser.getUserID());
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(map)
                                .addParams(sMap)
                                .build(),
                        new Callback() {

                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                // Clears the spinner, whichever page answered.
                                if (noticeSrlt.isRefreshing()) {
                                    noticeSrlt.setRefreshing(false);
                                }
                                String result = info.getRetDetail();
                                JSONObject object = new JSONObject(result);
                                object.optString("totalCount");
                                // getJSONArray throws if ClassInfoList is absent or not an array,
                                // so the adapter is only touched for a reply that carries the
                                // list.
                                JSONArray array = object.getJSONArray("ClassInfoList");
                                List<PxbInfo> datas = JsonUitl.stringToList(array.toString(), PxbInfo.class);
                                // Page 1 goes through AddHeaderItem and later pages through
                                // AddFooterItem. An empty later page means the server has no more
                                // classes, which the toast reports.
                                if (currentPage == 1) {
                                    noticeSrlt.setRefreshing(false);
                                    pxItemAdapter.AddHeaderItem(datas);
                                } else {
                                    pxItemAdapter.AddFooterItem(datas);
                                    if (datas.size() == 0) {
                                        pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                        showToast("数据已加载完毕");
                                    }
                                }
                                // Every handled reply ends with the footer back at NO_LOAD_MORE,
                                // ready for the next scroll to the end.
                                pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                //隐藏、显示暂无数据
                                setEmptyNoData(noticeRv, noDataIv, pxItemAdapter.getItemCount() - 1);

                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                if (noticeSrlt.isRefreshing()) {
                                    noticeSrlt.setRefreshing(false);
                                }
                                // A failed load-more gives its page back, so the next load-more
                                // asks for it again.
                                if (currentPage > 1 && PxListActivity.this.currentPage == currentPage) {
                                    PxListActivity.this.currentPage = currentPage - 1;
                                }
                                pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                // The failure detail from the request is shown as the toast text.
                                showToast(info.getRetDetail());
                                setEmptyNoData(noticeRv, noDataIv, pxItemAdapter.getItemCount() - 1);
                            }
                        });
    }

    /**
     * Switches between the list and the no-data image. Only a count of exactly 0 shows the image;
     * any other value, negative included, shows the list.
     */
    public void setEmptyNoData(RecyclerView rv, ImageView noDataIv, int count) {
        if (count == 0) {
            rv.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
        }
    }

    //报名
    @Override
    public void onpxItemClick(int position) {
      // Called by the adapter with the index of the tapped row.
      this.position=  position;
        // The item id must parse as an integer. The tapped position is kept in a field so the
        // request can take that row's class, which the reply updates.
        getClassSignUp(Integer.valueOf(mpxbInfos.get(position).getId()));
    }


    /**
     * ClassID is the tapped row's id, while the row itself is taken from position. Both must refer
     * to the same entry, which onpxItemClick arranges by setting position just before the call.
     */
    public void getClassSignUp(int ClassID) {
        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");

        Map<String, String> sMap = new HashMap<>();
        sMap.put("method", "GetClassSignUp");
        sMap.put("ClassID", ClassID+"");
        sMap.put("userid", MyApplication.myUser.getUserID());
        // Captured before the request, so the reply updates this row even if another tap changes
        // position first.
        final PxbInfo pxbInfo = mpxbInfos.get(position);

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(map)
                                .addParams(sMap)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                                // A result of 401 opens the logged-out dialog instead of updating
                                // anything.
                                if(401==result.getResult()){
                                    DialogShowUtils.showLoginOutDialog(PxListActivity.this);
                                }else{
                                    // A result of 1 marks the row as signed up and raises its
                                    // count by one, e.g. RScount "5" becomes "6". The whole list
                                    // is then redrawn so the row shows the change.
                                    if (result.getResult()==1) {
                                        showToast("报名成功");
                                        pxbInfo.setIspass("1");
                                        String rsCount = pxbInfo.getRScount();
                                        signUpCount = Integer.parseInt(rsCount)+1;
                                        pxbInfo.setRScount(signUpCount + "");
                                        pxItemAdapter.notifyDataSetChanged();
                                    } else {
                                        // Any other result shows the server's message, if it sent
                                        // one.
                                        if (result.getMessage()!=null) {
                                            String msg = result.getMessage();
                                            Toast.makeText(PxListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    }
                            }
                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // A failed request only toasts the detail; the row stays as it
                                // was.
                                showToast(info.getRetDetail());
                            }
                        });


    }
}
