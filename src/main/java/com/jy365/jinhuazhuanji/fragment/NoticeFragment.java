/*
 * Shows a paged list of notices in a pull-to-refresh RecyclerView, and swaps the list for a
 * no-data image when no notices are loaded. onCreateView wires the views and listeners, then
 * requests page 1. Pull-to-refresh resets currentPage to 1, and scrolling to the last item while
 * idle increments it; both paths end in getNoticeList. That method posts the page with the user's
 * sign as a header. Its callbacks hand the result to the adapter and update the empty view.
 * currentPage is shared by the listeners and callbacks, and a failed later page rolls it back.
 */
package com.jy365.jinhuazhuanji.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.adapter.NoticeItemAdapter;
import com.jy365.jinhuazhuanji.bean.Notice;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.http.GobalConstants;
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

public class NoticeFragment extends Fragment {

    SwipeRefreshLayout          noticeSrlt;
    RecyclerView                noticeRv;
    ImageView                   noDataIv;
    RelativeLayout              backRat;
    LinearLayoutManager         mLinearLayoutManager;
    NoticeItemAdapter           noticeItemAdapter;
    /**
     * 1-based number of the last page requested; changed by refresh, load-more and the failure
     * rollback.
     */
    private int                 currentPage = 1;
    /**
     * Root view kept across onCreateView calls so the layout is inflated only once per fragment
     * instance.
     */
    private View                view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only inflation is skipped on reuse; initViews and initListener still run each time,
        // creating a new adapter and rebinding every listener.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_notice, container, false);
        }
        initViews();
        initListener();
        loadDatas();
        return view;
    }

    public  void initViews(){
        noDataIv = (ImageView) view.findViewById(R.id.notice_noDataIv);
        backRat = (RelativeLayout) view.findViewById(R.id.backRat);
        noticeSrlt = (SwipeRefreshLayout) view.findViewById(R.id.notice_infoSrlt);
        noticeSrlt.setColorSchemeColors(Color.RED);
        noticeRv = (RecyclerView) view.findViewById(R.id.notice_infoRv);

        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        noticeRv.setItemAnimator(new DefaultItemAnimator());
        noticeRv.setLayoutManager(mLinearLayoutManager);
        noticeItemAdapter = new NoticeItemAdapter(getActivity());
        noticeRv.setAdapter(noticeItemAdapter);
        // The adapter starts in NO_LOAD_MORE; the scroll listener switches it to PULLUP_LOAD_MORE
        // only when it requests a later page.
        noticeItemAdapter.changeMoreStatus(NoticeItemAdapter.NO_LOAD_MORE);
        // setRefreshing is posted so it runs after layout, letting the spinner show for the
        // initial load started from onCreateView.
        noticeSrlt.post(new Runnable() {
            @Override
            public void run() {
                noticeSrlt.setRefreshing(true);
            }
        });
    }

    public void initListener(){
        initPullRefresh();
        initLoadMoreListener();

        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void initPullRefresh(){
        noticeSrlt.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits 500 ms, then resets the page to 1 and requests it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        getNoticeList(currentPage);
                    }
                },500);
            }
        });
    }


    /**
     * Load-more fires when scrolling stops with the last adapter position visible and no refresh
     * running, e.g. getItemCount() of 11 and a last visible position of 10 gives 10 + 1 == 11, so
     * page currentPage + 1 is requested.
     */
    private void initLoadMoreListener() {
        noticeRv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Written by onScrolled on every scroll and read when the scroll state changes.
            int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if ((newState == RecyclerView.SCROLL_STATE_IDLE)
                        && lastVisibleItem + 1 == noticeItemAdapter.getItemCount()
                        && !noticeSrlt.isRefreshing()) {

                    noticeItemAdapter
                            .changeMoreStatus(NoticeItemAdapter.PULLUP_LOAD_MORE);

                    currentPage++;
                    getNoticeList(currentPage);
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


    public void loadDatas() {
        getNoticeList(currentPage);
    }

    /**
     * The parameter shadows the field, so the callbacks see the page this request was for, while
     * NoticeFragment.this.currentPage may already have moved on.
     */
    public void getNoticeList(final int currentPage) {
        String url = GobalConstants.URL.DEFAULTPREFIX;

        Map<String , String> map = new HashMap<>();
        map.put("ASPXAUTH",""+ User.getInstance().getSign());

        Map<String , String> stringMap = new HashMap<>();
        stringMap.put("method",GobalConstants.Method.getNoticeInfoList);
        stringMap.put("page",""+currentPage);
        // Each page holds up to 10 notices.
        stringMap.put("pagecount","10");

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(map)
                                .addParams(stringMap)
                                .build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {

                                if (noticeSrlt.isRefreshing()) {
                                    noticeSrlt.setRefreshing(false);
                                }

                                String result = info.getRetDetail();

                                JSONObject jsonObject = new JSONObject(result);

                                jsonObject.optString("totalCount");
                                // getJSONArray throws when NoticeInfoList is absent, which leaves
                                // onSuccess before the adapter and the empty view are updated.
                                JSONArray jsonArray = jsonObject.getJSONArray("NoticeInfoList");

                                List<Notice> noticeList = JsonUitl.stringToList(jsonArray.toString(), Notice.class);

                                // Page 1 results go to AddHeaderItem and later pages to
                                // AddFooterItem; an empty later page also shows a toast.
                                if (currentPage == 1){
                                    noticeSrlt.setRefreshing(false);
                                    noticeItemAdapter.AddHeaderItem(noticeList);
                                }else {
                                    noticeItemAdapter.AddFooterItem(noticeList);
                                    if (noticeList.size() == 0) {
                                        noticeItemAdapter
                                                .changeMoreStatus(NoticeItemAdapter.NO_LOAD_MORE);
                                        showToast("数据已加载完毕");
                                    }
                                }

                                // Every successful response leaves the adapter in NO_LOAD_MORE,
                                // whatever page it was for.
                                noticeItemAdapter
                                        .changeMoreStatus(NoticeItemAdapter.NO_LOAD_MORE);

                                // The adapter count minus one is passed, so an adapter that
                                // reports a single item is treated as empty.
                                setEmptyNoData(noticeRv, noDataIv,
                                        noticeItemAdapter.getItemCount() - 1);
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                if (noticeSrlt.isRefreshing()) {
                                    noticeSrlt.setRefreshing(false);
                                }
                                // Rolls back only for a later page, and only if no newer request
                                // has changed the field, e.g. a failed page 3 with the field still
                                // at 3 resets it to 2, so the next scroll asks for page 3 again.
                                if (currentPage > 1 && NoticeFragment.this.currentPage == currentPage) {
                                    NoticeFragment.this.currentPage = currentPage - 1;
                                }
                                noticeItemAdapter
                                        .changeMoreStatus(NoticeItemAdapter.NO_LOAD_MORE);
                                showToast(info.getRetDetail());

                                setEmptyNoData(noticeRv, noDataIv,
                                        noticeItemAdapter.getItemCount() - 1);
                            }
                        });

    }

    /**
     * Null or empty messages are ignored, so a failure with no detail shows no toast.
     */
    public void showToast(String meaasge) {
        if (TextUtils.isEmpty(meaasge) || "".equals(meaasge))
            return;
        Toast.makeText(getActivity(), meaasge, Toast.LENGTH_SHORT).show();
    }


    /**
     * A count of 0 hides the list and shows the image; any other value, including a negative one,
     * shows the list.
     */
    public void setEmptyNoData(RecyclerView recyclerView, ImageView imageView, int count) {

        if (count == 0) {
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }
}
