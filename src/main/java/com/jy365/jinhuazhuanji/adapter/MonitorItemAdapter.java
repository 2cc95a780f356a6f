/*
 * Lists GetPhotoInfobean entries as rows of photo name and date, followed by one load-more footer
 * row. getItemCount reports the data size plus one, and getItemViewType marks the last position as
 * the footer. onCreateViewHolder therefore inflates the footer layout there, and onBindViewHolder
 * shows or hides it according to mLoadMoreStatus. Tapping a data row opens
 * MonitorPhotoListActivity with that entry's photo URL. The list is shared by reference:
 * clearItems and the Add methods change it in place, changeDataAdapter replaces it, and each of
 * them, like changeMoreStatus, triggers a full rebind.
 */
package com.jy365.jinhuazhuanji.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.activity.MonitorPhotoListActivity;
import com.jy365.jinhuazhuanji.bean.GetPhotoInfobean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonitorItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Held by reference and never copied, so the caller's later changes show up on the next
     * rebind.
     */
    List<GetPhotoInfobean> mDatas;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean isShowScreen;
    private pxListener listener;
    /**
     * Footer display mode; only the footer row bound at the last position reads it.
     */
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;


    public void setIsShowScreen(boolean isShowScreen) {
        this.isShowScreen = isShowScreen;
        notifyDataSetChanged();
    }

    public MonitorItemAdapter(Context context, List<GetPhotoInfobean> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    public void clearItems() {
        // This empties the caller's list. The footer remains, so the count drops to 1.
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 通过String对象生成Date对象
     */
    Date getDateWithDateString(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Expects "yyyy-MM-dd HH:mm:ss" in the default locale and time zone; text that cannot be
        // parsed from its start throws ParseException.
        return dateFormat.parse(dateString);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than TYPE_ITEM or TYPE_FOOTER.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.layout_monitor_item, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(itemView);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // The position maps straight into mDatas because the footer only ever takes the last
            // position.
            final GetPhotoInfobean getPhotoInfobean = mDatas.get(position);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MonitorPhotoListActivity.class);
                    // Only the URL string is passed, under the "Url" extra, not the whole bean.
                    intent.putExtra("Url",getPhotoInfobean.getPhotoUrl());
                    mContext.startActivity(intent);
                }
            });
            itemViewHolder.monitor_NameTv.setText(getPhotoInfobean.getPhotoName());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            try {
                // Only the date part of getPhotoTime is shown, as yyyy.MM.dd. On ParseException
                // the time text stays as the recycled view last showed it.
                Date photoDate = getDateWithDateString(getPhotoInfobean.getPhotoTime());
                itemViewHolder.monitor_TimeTv.setText(sdf.format(photoDate)+"");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // PULLUP_LOAD_MORE and LOADING_MORE show the footer with pull-up or loading text.
            // NO_LOAD_MORE hides its inner layout, but the row is still counted.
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
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer, so an empty list still gives a single footer row at position 0.
        return this.mDatas.size()+1;
    }

    public void setOnpxItemClickListner(pxListener listner){
        listener=listner;
    }
    public interface pxListener{
        public void onpxItemClick(int position);
    }
    @Override
    public int getItemViewType(int position) {
        // For example, with 3 entries the count is 4, so position 3 is the footer and positions 0
        // to 2 are data.
        if (position+ 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView  monitor_NameTv;
        TextView  monitor_TimeTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.monitor_NameTv = (TextView) itemView.findViewById(R.id.monitor_NameTv);
            this.monitor_TimeTv = (TextView) itemView.findViewById(R.id.monitor_TimeTv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView mTvLoadText;
        ProgressBar mPbLoad;
        LinearLayout mLoadLayout;
        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvLoadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            mPbLoad = (ProgressBar) itemView.findViewById(R.id.pbLoad);
            mLoadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
        }
    }


    public void AddHeaderItem(List<GetPhotoInfobean> items) {
        // This replaces the contents: clearing first means inserting at index 0 leaves exactly the
        // given items, followed by the footer.
        mDatas.clear();
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<GetPhotoInfobean> items) {
        // Appends after the existing entries, so the footer moves down to the new last position.
        mDatas.addAll(mDatas.size(), items);
        notifyDataSetChanged();
    }

    /**
     * 更改加载更多的状态
     * @param status
     */
    public void changeMoreStatus(int status) {
        // Any int is accepted; a value outside the three constants matches no case and leaves the
        // footer unchanged.
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    public void changeDataAdapter(List<GetPhotoInfobean> getPhotoInfobeen){
        // Swaps the reference, so later clearItems and Add calls change this new list.
        this.mDatas=getPhotoInfobeen;
        notifyDataSetChanged();
    }
}
