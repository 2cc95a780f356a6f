/*
 * Shows notices in a RecyclerView followed by one load-more footer row. Callers fill the list with
 * AddHeaderItem on refresh or AddFooterItem on paging, and move the footer through its three
 * states with changeMoreStatus; each of these calls rebinds every row. getItemCount reports one
 * more than the notice count, and getItemViewType marks that last position as the footer, so
 * onCreateViewHolder and onBindViewHolder branch on holder type. Tapping a notice opens the
 * article screen and passes the notice content as the URL.
 */
package com.jy365.jinhuazhuanji.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.activity.ArticleDetialActivity;
import com.jy365.jinhuazhuanji.bean.Notice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//公告适配器
public class NoticeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;    //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    /**
     * Footer states read by onBindViewHolder; pass one of these to changeMoreStatus.
     */
    public static final int PULLUP_LOAD_MORE = 0;   //上拉加载更多
    public static final int LOADING_MORE = 1;   //正在加载中
    public static final int NO_LOAD_MORE = 2;   //没有加载更多 隐藏
    /**
     * Starts at PULLUP_LOAD_MORE, so the footer shows its pull-up prompt until the caller changes
     * it.
     */
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    Context mContext;
    LayoutInflater mInflater;

    List<Notice> mDatas;

    public NoticeItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = new ArrayList<>();
    }

    /**
     * Parses server timestamps in the slash-separated form with time of day; any other form throws
     * ParseException, which onBindViewHolder catches.
     */
    Date getDateWithDateString(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }

    /**
     * viewType only ever comes from getItemViewType, so one of the two branches always runs and
     * the holder returned is never null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.layout_notice_item, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // position is below mDatas.size() here, because the one position equal to the size is
            // the footer.
            final Notice notice = mDatas.get(position);
            itemViewHolder.noticeAuthorTv.setText("作者: " + notice.getNoticeAuthor());
            itemViewHolder.noticeTitleTv.setText(notice.getNoticetitle());
            // The parsed timestamp is shown as a dotted year.month.day date, without the time of
            // day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Log.e("abcd", "日期为：" + notice.getNoticecreatedate());
            try {

                Date date = getDateWithDateString(notice.getNoticecreatedate());
                itemViewHolder.noticeTimeTv.setText(sdf.format(date));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentInfo = new Intent(mContext, ArticleDetialActivity.class);
                    intentInfo.putExtra("URL", notice.getNoticeContent());
                    intentInfo.putExtra("Title", "公告详情");
                    // The Context may not be an Activity, and Android needs this flag to start an
                    // activity from such a context.
                    intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentInfo);
                }
            });
        }
        else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Because changeMoreStatus rebinds all rows, this switch reruns whenever the status
            // changes; NO_LOAD_MORE hides the whole loading layout.
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    //隐藏加载更多
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }

        }
    }
    /**
     * The footer is always the last position: with 3 notices the count is 4, positions 0 to 2 are
     * items and 3 is the footer; with no notices, position 0 is the footer alone.
     */
    @Override
    public int getItemViewType(int position) {
        //在这里进行判断，如果我们的position是最后一个，就显示footerview
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
    //下拉刷新数据
    public void AddHeaderItem(List<Notice> items) {
        // Clearing first makes a refresh replace the list rather than prepend to it.
        mDatas.clear();
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }

    //清空适配器
    public void clearItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    //上拉加载更多
    public void AddFooterItem(List<Notice> items) {
        // Appends a page after the rows already loaded.
        mDatas.addAll(mDatas.size(), items);
        notifyDataSetChanged();
    }

    //修改上拉状态
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // The extra one is the footer row.
        return mDatas.size() + 1;
    }

    /**
     * Holds the three text views of a notice row, looked up once when the row is inflated.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView noticeTitleTv,noticeAuthorTv,noticeTimeTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            noticeTitleTv = (TextView) itemView.findViewById(R.id.noticeTitleTv);
            noticeAuthorTv = (TextView) itemView.findViewById(R.id.noticeAuthorTv);
            noticeTimeTv = (TextView) itemView.findViewById(R.id.noticeTimeTv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView mTvLoadText;
        ProgressBar mPbLoad;
        LinearLayout mLoadLayout;
        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvLoadText = (TextView)itemView.findViewById(R.id.tvLoadText);
            mPbLoad = (ProgressBar)itemView.findViewById(R.id.pbLoad);
            mLoadLayout = (LinearLayout)itemView.findViewById(R.id.loadLayout);
        }
    }
}
