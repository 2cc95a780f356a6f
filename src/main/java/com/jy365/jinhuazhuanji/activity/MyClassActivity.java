/*
 * Shows the user's training classes in a paged list, with pull-to-refresh, load-more when the list
 * is scrolled to its end, and a segment control that switches the Finish filter. Every load goes
 * through getMyCourseRequest. Its reply stops the spinner and sends page 1 to AddHeaderItem and
 * later pages to AddFooterItem. The pull-to-refresh, load-more and segment-change callbacks share
 * currentPage and isFinish, and replies are checked against these fields. Tapping a row sends a
 * sign-up request for that row's class, and on success the reply marks that class and raises its
 * count in place.
 */
package com.jy365.jinhuazhuanji.activity;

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

import cn.carbs.android.segmentcontrolview.library.SegmentControlView;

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
import com.jylib.util.JsonUitl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyClassActivity extends BaseActivity implements PxItemAdapter.pxListener {
    private SwipeRefreshLayout myCourseSrlt;
    private RecyclerView courseRv;
    private LinearLayoutManager mLinearLayoutManager;
    private SegmentControlView segmentControlView;
    private ImageView noDataIv;
    private RelativeLayout searchRat,backRat;
    private PxItemAdapter pxItemAdapter;
    /**
     * Pages are 1-based. Every reload path resets this to 1 first. The reply callback reads its
     * page argument, not this field, to choose between replacing and appending.
     */
    private int currentPage=1;
    /**
     * The selected segment index, sent as the Finish parameter. Reply callbacks compare their own
     * copy with this field to spot replies for a segment no longer shown.
     */
    private int isFinish=0;
    private List<PxbInfo> mpxbInfos=new ArrayList<PxbInfo>();
    /**
     * Written only by the sign-up reply, which stores the count it just computed.
     */
    private int signUpCount;
    /**
     * Index of the last tapped row. getClassSignUp takes the class at this row when it sends the
     * request, and the reply updates that class.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse);
        // Registers in the shared activity list; onDestroy removes it, so the two calls must stay
        // paired.
        MyApplication.activityList.add(this);
        initView();
        initListener();
        // Already 1 from the initializer; setting it again keeps the first load on page 1 even if
        // the field is set earlier.
        currentPage=1;
        loadDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    public void initView(){
        noDataIv= (ImageView) findViewById(R.id.noDataIv);
        searchRat= (RelativeLayout) findViewById(R.id.mycourse_searchRat);
        backRat= (RelativeLayout) findViewById(R.id.backRat);
        segmentControlView = (SegmentControlView) findViewById(R.id.segmentControlView);
        myCourseSrlt = (SwipeRefreshLayout) findViewById(R.id.myCourseSrlt);
        myCourseSrlt.setColorSchemeColors(Color.RED);
        // The post runs after the view is attached, so the refresh spinner is visible during the
        // first delayed load.
        myCourseSrlt.post(new Runnable() {
            @Override
            public void run() {
                //UI的处理
                myCourseSrlt.setRefreshing(true);

            }
        });
        courseRv = (RecyclerView) findViewById(R.id.courseRv);
        mLinearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        courseRv.setItemAnimator(new DefaultItemAnimator());
        courseRv.setLayoutManager(mLinearLayoutManager);
        // The adapter is built on mpxbInfos, and onpxItemClick and getClassSignUp index this same
        // list by position.
        pxItemAdapter = new PxItemAdapter(this,mpxbInfos);
        courseRv.setAdapter(pxItemAdapter);
        pxItemAdapter.setOnpxItemClickListner(this);
        // The footer starts idle; the scroll listener switches it to loading only when the end of
        // the list is reached.
        pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);

    }
    public void loadDatas(){

        // Created on the thread running loadDatas, which is the main thread when called from
        // onCreate, so the runnable runs there after 500 ms.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isFinish and currentPage are read when the runnable runs, not when it was
                // posted, so a segment change during the delay is picked up.
                getMyCourseRequest(isFinish,currentPage,10);
            }
        },500);

    }

    public void initListener(){
        initPullRefresh();
        initLoadMoreListener();
        segmentControlView.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int newSelectedIndex) {
                // The segment index goes straight into the request, e.g. the second segment (index
                // 1) sends Finish "1".
                isFinish=newSelectedIndex;
                currentPage=1;
                myCourseSrlt.setRefreshing(true);
                // Unlike the first load and pull-to-refresh, this request goes out at once, with
                // no 500 ms delay.
                getMyCourseRequest(isFinish,currentPage,10);
            }
        });
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    public void initPullRefresh(){

        // The gesture has already shown the spinner; the reload waits 500 ms and restarts from
        // page 1 of the current segment.
        myCourseSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        currentPage=1;
                        getMyCourseRequest(isFinish,currentPage,10);

                    }
                },500);
            }
        });

    }

    /**
     * 添加上拉加载监听
     */
    private void initLoadMoreListener() {
        courseRv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops, the last visible row is the adapter's last
                // item, and no refresh is running. The refresh check keeps a load-more from
                // overlapping a page-1 reload. For example, with getItemCount 11, lastVisibleItem
                // must be 10.
                if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==pxItemAdapter.getItemCount()&&!myCourseSrlt.isRefreshing()){

                    // Shows the loading footer; every reply, success or failure, sets it back to
                    // NO_LOAD_MORE.
                    pxItemAdapter.changeMoreStatus(PxItemAdapter.PULLUP_LOAD_MORE);

                    // The page is advanced before the request goes out, so the reply's page check
                    // sees a page above 1 and appends.
                    currentPage++;
                    getMyCourseRequest(isFinish,currentPage, 10);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
                // Updated on every scroll event, so onScrollStateChanged sees the position at the
                // moment scrolling stops.
                lastVisibleItem=layoutManager.findLastVisibleItemPosition();
            }
        });
    }
    /**
     * 我的课程
     */
    public void getMyCourseRequest(final int isFinish,final int page, int pageCount){

        // isFinish and page are final so the callbacks can compare the values this request was
        // sent with against the fields when the reply arrives.
        String url="https://jxjy.rsj.jinhua.gov.cn/ipad/default.aspx";
        Map<String,String> map=new HashMap<>();
        // String concatenation turns a null sign into the text "null" rather than failing.
        map.put("ASPXAUTH",User.getInstance().getSign()+"");
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("method", "GetUserClassInfoList");
        // Every value sent, numbers included, is turned into a string.
        stringMap.put("UserID", MyApplication.myUser.getUserID());
        stringMap.put("Finish",isFinish+"");
        stringMap.put("page", page + "");
        stringMap.put("pageCount", pageCount + "");

        OkHttpUtil
                .Builder()
                .build(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(map)
                                .addParams(stringMap)
                                .build(),
                        new com.jylib.callback.Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                // A late reply for the segment no longer shown is dropped.
                                if (isFinish != MyClassActivity.this.isFinish) {
                                    return;
                                }
                                // Clears the spinner started by onCreate, the segment change or
                                // pull-to-refresh.
                                if(myCourseSrlt.isRefreshing()) {
                                    myCourseSrlt.setRefreshing(false);
                                }

                                String result = info.getRetDetail();
                                // A body that is not JSON, or has no ClassInfoList array, throws
                                // here; onSuccess declares Exception, so the error leaves this
                                // callback before the list or empty-state view change.
                                JSONObject jsonObject = new JSONObject(result);
                                jsonObject.optString("totalCount");
                                JSONArray jsonArray = jsonObject.getJSONArray("ClassInfoList");
                                    List<PxbInfo> pxbInfos= JsonUitl.stringToList(jsonArray.toString(),PxbInfo.class);
                                // Page 1 goes through AddHeaderItem; later pages go through
                                // AddFooterItem. For example, the first load sends page 1, and a
                                // scroll to the end then asks for page 2 and appends it.
                                if(page==1){
                                    myCourseSrlt.setRefreshing(false);
                                    pxItemAdapter.AddHeaderItem(pxbInfos);
                                }else {
                                    pxItemAdapter.AddFooterItem(pxbInfos);
                                    // An empty later page means the server has no more rows, so
                                    // the user is told that loading is finished.
                                    if (pxbInfos.size()==0) {
                                        pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                        showToast("数据已加载完毕");
                                    }
                                }
                                // Runs on every successful reply, so the loading footer never
                                // stays shown.
                                pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                // The adapter count minus one is passed, so an adapter count of 1
                                // counts as empty and shows the no-data image.
                                setEmptyNoData(courseRv,noDataIv,pxItemAdapter.getItemCount()-1);

                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                if (myCourseSrlt.isRefreshing()) {
                                    myCourseSrlt.setRefreshing(false);
                                }
                                myCourseSrlt.setRefreshing(false);
                                // A failed load-more gives its page back, so the next load-more
                                // asks for it again.
                                if (isFinish == MyClassActivity.this.isFinish && page > 1 && page == currentPage) {
                                    // For example, if page 3 fails while currentPage is still 3,
                                    // it drops back to 2 and the next scroll asks for 3 again. If
                                    // a refresh has already reset the page to 1, the page check
                                    // leaves it alone.
                                    currentPage = page - 1;
                                }
                                pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                // Shows the library's failure detail text as the toast.
                                showToast(info.getRetDetail());
                                setEmptyNoData(courseRv,noDataIv,pxItemAdapter.getItemCount()-1);
                            }
                        }
                );
    }

    /**
     * 更新UI的显示
     */
    public void setEmptyNoData(RecyclerView recyclerView, ImageView imageView, int count){
        // Zero rows hides the list and shows the empty image; any other count does the reverse.
        if(count==0){
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onpxItemClick(int position) {
        // Stored first because getClassSignUp reads the row through this field, not through its
        // argument.
        this.position=position;
       // The class id is held as a string; Integer.valueOf throws NumberFormatException if it is
       // not a number.
       getClassSignUp(Integer.valueOf(mpxbInfos.get(position).getId()));
    }
    /**
     * 培训班报名
     */
    public void getClassSignUp(int ClassID){

        String url="https://jxjy.rsj.jinhua.gov.cn/ipad/default.aspx";
        Map<String,String> map=new HashMap<>();
        map.put("ASPXAUTH",User.getInstance().getSign()+"");
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("method", "GetClassSignUp");
        stringMap.put("ClassID",ClassID+"");
        stringMap.put("userid", MyApplication.myUser.getUserID());
        // The row's object is captured when the request is sent, so the reply updates that class
        // even if another row is tapped meanwhile.
        final PxbInfo pxbInfo = mpxbInfos.get(position);

        OkHttpUtil.Builder()
                .build( MyClassActivity.this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(map)
                        .addParams(stringMap)
                        .build(),
                        new com.jylib.callback.Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                HttpResult result = JsonUitl.stringToObject(info.getRetDetail(),HttpResult.class);
                                // A result of 401 opens the logout dialog, 1 means signed up, and
                                // any other code shows the server's message when there is one.
                                if(401==result.getResult()){
                                    DialogShowUtils.showLoginOutDialog(MyClassActivity.this);
                                } else if(result.getResult()==1) {
                                    showToast("报名成功");
                                    //已报名
                                    pxbInfo.setIspass("1");
                                    String rsCount=pxbInfo.getRScount();
                                    // For example, an RScount of "5" becomes 6 and is written back
                                    // as "6"; parseInt throws on a null or non-numeric count.
                                    signUpCount=Integer.parseInt(rsCount)+1;
                                    pxbInfo.setRScount(""+signUpCount);
                                    // The list object was changed in place, so every row is
                                    // redrawn to show the new pass flag and count.
                                    pxItemAdapter.notifyDataSetChanged();
                                } else {
                                    if(result.getMessage()!=null) {
                                        String message = result.getMessage();
                                        Toast.makeText(MyClassActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // A network failure only shows the detail text; the row stays as
                                // it was.
                                showToast(info.getRetDetail());
                            }
                        });

    }
}
