/*
 * Searches training classes by name and lists the matches ten per page, with the same refresh,
 * load-more and sign-up flow as PxListActivity. The launching intent's SRARCH_TYPE picks the list
 * type, and only "px" gets an adapter. search() takes the typed text, resets to page 1, shows a
 * progress dialog and stores the text in searchContent. Load-more reuses searchContent, while
 * pull-to-refresh reads the box again and makes that text the new searchContent. The getPxList
 * callbacks drop replies for stale text, fill the adapter, and roll the page back after a failed
 * load-more.
 */
package com.jy365.jinhuazhuanji.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.adapter.PxItemAdapter;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.HttpResult;
import com.jy365.jinhuazhuanji.bean.PxbInfo;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.utils.DialogShowUtils;
import com.jy365.jinhuazhuanji.utils.ProgressDlgUtil;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.base.BaseActivity;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends com.jylib.base.BaseActivity implements PxItemAdapter.pxListener{
    RecyclerView searchRv;
    SwipeRefreshLayout searchSrlt;
    Button searchBtn;// 搜索按钮
    EditText searchContentEt;// 搜索内容
    ImageView noDataIv;// 暂无数据
    RelativeLayout clearRat;// 清空输入框
    RelativeLayout searchBackRat;// 返回上一页面
    /**
     * Count last written back to a row after a successful sign-up.
     */
    private int  signUpCount;
    /**
     * View made visible once a search is started.
     */
    private View search_View;
    /**
     * Used to hide the soft keyboard when a search starts.
     */
    private InputMethodManager mInputMethodManager;
    /**
     * Next page to request. Search and refresh set it to 1, a load-more raises it before sending,
     * and a failed load-more lowers it again.
     */
    private int indexPage = 1;
    PxItemAdapter pxItemAdapter;
    private List<PxbInfo> mpxbInfos = new ArrayList<>();
    /**
     * Index of the last tapped row; getClassSignUp reads it to pick the row that the reply
     * updates.
     */
    int position;
    /**
     * Progress dialog from the latest search(); the request callbacks dismiss it.
     */
    ProgressDialog pd;
    /**
     * Read from the launching intent in onCreate, and checked for "px" on every request and scroll
     * path.
     */
    String searchType;// 搜索类型
    /**
     * Text whose results are listed; getPxList ignores successful replies for any other text.
     */
    String searchContent = "";// 列表所搜索的内容
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //将此activity加入list
        MyApplication.activityList.add(this);
        // Views are found before listeners are attached. The adapter is built after both, once
        // searchType has been read.
        initViews();
        initListener();
        // The extra must be present, because equals is called on it directly. Only "px" builds the
        // adapter, registers this activity as its tap listener and puts the footer in
        // NO_LOAD_MORE.
        searchType = getIntent().getStringExtra("SRARCH_TYPE");
        if (searchType.equals("px")) {
            pxItemAdapter = new PxItemAdapter(this, mpxbInfos);
            pxItemAdapter.setOnpxItemClickListner(this);
            searchRv.setAdapter(pxItemAdapter);
            pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    /**
     * Subtracts one from the adapter count, as the list screen does. An adapter count of 1 gives 0
     * and shows the no-data image, and 11 gives 10 and shows the list.
     */
    public void setNoEmptyData(final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        int dataCount = adapter.getItemCount() - 1;
        if (dataCount == 0) {
            noDataIv.setVisibility(View.VISIBLE);
            searchRv.setVisibility(View.GONE);
        } else {
            noDataIv.setVisibility(View.GONE);
            searchRv.setVisibility(View.VISIBLE);
        }
    }

    public void initViews() {
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        searchSrlt = (SwipeRefreshLayout) findViewById(R.id.searchSrlt);
        searchSrlt.setColorSchemeColors(Color.RED);
        search_View = findViewById(R.id.search_View);
        noDataIv = (ImageView) findViewById(R.id.noDataIv);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        searchContentEt = (EditText) findViewById(R.id.searchContentEt);
        searchRv = (RecyclerView) findViewById(R.id.searchRv);
        clearRat = (RelativeLayout) findViewById(R.id.clearRat);
        searchBackRat = (RelativeLayout) findViewById(R.id.searchBackRat);

        // The adapter is attached later in onCreate, once searchType is known.
        searchRv.setLayoutManager(new LinearLayoutManager(this));
    }

    public void initListener() {
        searchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box clears the listed rows and hides the no-data image;
                // searchContent keeps the old text.
                if (s.length() == 0) {
                    if (searchType.equals("px")) {
                        if (pxItemAdapter != null) {
                            pxItemAdapter.clearItems();
                        }
                    }
                    noDataIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchBackRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        initPullRefresh();
        initLoadMoreListener();
    }

    public void search() {
        String toSearch = searchContentEt.getText().toString();
        // Empty text only prompts the user; no request is sent and the current list stays.
        if (TextUtils.isEmpty(toSearch)) {
            showToast("请输入搜索内容");
        } else {
            if (mInputMethodManager.isActive()) {
                mInputMethodManager.hideSoftInputFromWindow(searchContentEt.getWindowToken(), 0);
            }
            // A new search starts from page 1 and its text becomes the listed text, so successful
            // replies for an older search are dropped in getPxList.
            indexPage = 1;
            searchContent = toSearch;
            search_View.setVisibility(View.VISIBLE);
            // The getPxList callbacks dismiss this dialog once a reply for this text is handled or
            // a request fails.
            pd = ProgressDlgUtil.showPD(this,"正在搜索...");
            if (searchType.equals("px")) {
                getPxList(toSearch,indexPage);
            }
        }
    }

    /**
     * The parameters are final so the callbacks can compare them with the fields: content against
     * searchContent, and indexPage against the indexPage field.
     */
    public void getPxList(final String content,final int indexPage){
        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");

        Map<String, String> sMap = new HashMap<>();
        sMap.put("method", "GetTrainingClass");
        // Name filter sent with the page request; ten classes are asked for per page.
        sMap.put("TrainName", content);
        sMap.put("pageCount", "10");
        sMap.put("page", indexPage + "");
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
                                // A late reply for a text no longer listed is dropped.
                                if (!content.equals(searchContent)) {
                                    return;
                                }
                                // Only a reply for the listed text gets this far and closes the
                                // dialog and the spinner.
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                if (searchSrlt.isRefreshing()) {
                                    searchSrlt.setRefreshing(false);
                                }
                                String result = info.getRetDetail();
                                JSONObject object = new JSONObject(result);
                                object.optString("totalCount");
                                // getJSONArray throws if ClassInfoList is missing or not an array,
                                // which leaves the list untouched.
                                JSONArray array = object.getJSONArray("ClassInfoList");
                                List<PxbInfo> datas = JsonUitl.stringToList(array.toString(), PxbInfo.class);
                                // This branch reads the indexPage argument, not the activity field,
                                // so each reply is handled as the page it asked for.
                                if (indexPage == 1) {
                                    searchSrlt.setRefreshing(false);
                                    pxItemAdapter.AddHeaderItem(datas);
                                } else {
                                    pxItemAdapter.AddFooterItem(datas);
                                    // An empty later page means there are no more matches, which
                                    // the toast reports.
                                    if (datas.size() == 0) {
                                        pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                        showToast("数据已加载完毕");
                                    }
                                }
                                // The footer always returns to NO_LOAD_MORE once a reply is
                                // handled.
                                pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                setNoEmptyData(pxItemAdapter);
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                if (searchSrlt.isRefreshing()) {
                                    searchSrlt.setRefreshing(false);
                                }
                                // A failed load-more gives its page back, so the next load-more
                                // asks for it again.
                                if (indexPage > 1 && SearchActivity.this.indexPage == indexPage && content.equals(searchContent)) {
                                    SearchActivity.this.indexPage = indexPage - 1;
                                }
                                pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                // The failure detail is shown as the toast text.
                                showToast(info.getRetDetail());
                               setNoEmptyData(pxItemAdapter);
                            }
                        });
    }

    public void initPullRefresh() {
        searchSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 500 ms delay the refresh restarts at page 1, using whatever text is in
                // the box at that moment, which then becomes the listed text.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        indexPage = 1;
                        String s = searchContentEt.getText().toString();
                        searchContent = s;
                        // getList sends nothing unless the search type is "px".
                        getList(s, indexPage);
                    }
                }, 500);
            }
        });
    }

    /**
     * 初始化加载更多
     */
    private void initLoadMoreListener() {
        searchRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the px type has an adapter, so other types skip the load-more check.
                if (!searchType.equals("px")) {
                    return;
                }
                // 判断是否已经停止滚动并到达最后一项
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == pxItemAdapter.getItemCount()) {
                    if (!searchSrlt.isRefreshing()) {
                        pxItemAdapter.changeMoreStatus(PxItemAdapter.PULLUP_LOAD_MORE);
                        loadType(lastVisibleItem, newState, pxItemAdapter);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Updated on every scroll step for the idle check above.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Only indexPage is used here. The counter advances before the request and takes the listed
     * text, not the input box's. The arguments are not read.
     */
    public void loadType(int lastVisibleItem, int newState, RecyclerView.Adapter adapter) {
        indexPage = indexPage + 1;
        getList(searchContent, indexPage);
    }

    /**
     * Routes by searchType; any value other than "px" sends nothing.
     */
    public void getList(String content, int indexPage) {
        if (searchType.equals("px")) {
            getPxList(content, indexPage);
        }
    }

    @Override
    public void onpxItemClick(int position) {
        // Called by the adapter with the index of the tapped row.
        this.position = position;
        // The item id must parse as an integer. The position is stored so the request takes the
        // class of the row that was tapped, which the reply updates.
        getClassSignUp(Integer.valueOf(mpxbInfos.get(position).getId()));
    }


    /**
     * ClassID comes from the row at position, which onpxItemClick sets just before this call.
     */
    public void getClassSignUp(int ClassID) {
        String url = "https://training.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");

        Map<String, String> sMap = new HashMap<>();
        sMap.put("method", "GetClassSignUp");
        sMap.put("ClassID", ClassID+"");
        sMap.put("userid", MyApplication.myUser.getUserID());
        // Taken before the request, so the reply updates this row even if another tap moves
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
                                // A result of 401 opens the logged-out dialog and changes nothing
                                // in the list.
                                if(401==result.getResult()){
                                    DialogShowUtils.showLoginOutDialog(SearchActivity.this);
                                }else{
                                    // A result of 1 marks the row signed up and adds one to its
                                    // count, e.g. "5" becomes "6", then redraws the list.
                                    if (result.getResult()==1) {
                                        showToast("报名成功");
                                        pxbInfo.setIspass("1");
                                        String rsCount = pxbInfo.getRScount();
                                        signUpCount = Integer.parseInt(rsCount)+1;
                                        pxbInfo.setRScount(signUpCount + "");
                                        pxItemAdapter.notifyDataSetChanged();
                                    } else {
                                        // Other results show the server's message when it sent
                                        // one.
                                        if (result.getMessage()!=null) {
                                            String msg = result.getMessage();
                                            Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // A failed request only toasts its detail; the row is left as it
                                // was.
                                showToast(info.getRetDetail());
                            }
                        });


    }
}
