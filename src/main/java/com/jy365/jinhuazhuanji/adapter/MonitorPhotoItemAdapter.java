/*
 * Shows one photo row per PxbInfo entry plus a trailing load-more footer, using the same
 * count-plus-one and last-position footer scheme as the monitor list. Each data row loads the
 * photo URL from MyApplication.myUser, so the image does not depend on the row's PxbInfo. That
 * load bypasses Glide's disk cache, so the image is fetched again on each bind. Tapping a row only
 * shows a toast. The PxbInfo list is shared with the caller: clearItems and the Add methods change
 * it in place, changeDataAdapter replaces it, and each is followed by a full rebind.
 */
package com.jy365.jinhuazhuanji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.PxbInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonitorPhotoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Held by reference; its size plus one is the row count.
     */
    List<PxbInfo> mDatas;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean isShowScreen;
    private pxListener listener;
    /**
     * Footer display mode; it is read only when the last position is bound.
     */
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;


    public void setIsShowScreen(boolean isShowScreen) {
        this.isShowScreen = isShowScreen;
        notifyDataSetChanged();
    }

    public MonitorPhotoItemAdapter(Context context, List<PxbInfo> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    public void clearItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 通过String对象生成Date对象
     */
    Date getDateWithDateString(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Expects "yyyy-MM-dd HH:mm:ss" in the default locale and time zone; a non-matching start
        // throws ParseException.
        return dateFormat.parse(dateString);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than TYPE_ITEM or TYPE_FOOTER.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.layout_monitorphoto_item, parent, false);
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

            // Read by position with no offset, since the footer always takes the last position.
            final PxbInfo pxbInfo = mDatas.get(position);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toast says the feature is under development; no navigation happens.
                    Toast.makeText(mContext,"正在开发中......",Toast.LENGTH_SHORT).show();
                }
            });
            // The URL comes from MyApplication.myUser, not from pxbInfo. The icon_photo image
            // shows while loading and on failure.
            Glide.with(mContext)
                    .load(MyApplication.myUser.getUrl_Photo())
                    .diskCacheStrategy(DiskCacheStrategy.NONE) //禁用掉Glide的缓存功能
                    .placeholder(R.mipmap.icon_photo)
                    .dontAnimate()
                    .error(R.mipmap.icon_photo)
                    .into(itemViewHolder.photoIv);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            try {
                Date dateStartTime = getDateWithDateString(pxbInfo.getStartDate());
                Date dateEndTime = getDateWithDateString(pxbInfo.getEndDate());
                Date signStartTime = getDateWithDateString(pxbInfo.getSignStartDate());
                Date signEndTime = getDateWithDateString(pxbInfo.getSignEndDate());

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // PULLUP_LOAD_MORE and LOADING_MORE show the footer with text. NO_LOAD_MORE hides its
            // inner layout while the row is still counted.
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
        // Adds one for the footer, so an empty list yields a single footer row.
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
        // For example, with 2 entries the count is 3, so position 2 is the footer and positions 0
        // to 1 are photo rows.
        if (position+ 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        ImageView photoIv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.photoIv = (ImageView) itemView.findViewById(R.id.photoIv);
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


    public void AddHeaderItem(List<PxbInfo> items) {
        // This replaces the contents rather than prepending: after the clear, inserting at index 0
        // leaves only the given items.
        mDatas.clear();
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<PxbInfo> items) {
        // Appends after the existing entries. With 4 rows and 2 new items there are 6 data rows
        // plus the footer.
        mDatas.addAll(mDatas.size(), items);
        notifyDataSetChanged();
    }

    /**
     * 更改加载更多的状态
     * @param status
     */
    public void changeMoreStatus(int status) {
        // Any int is accepted; a value outside the three constants matches no case and leaves the
        // footer as it was.
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    public void changeDataAdapter(List<PxbInfo> pxbInfos){
        // Swaps the reference, so later clearItems and Add calls change pxbInfos rather than the
        // constructor's list.
        this.mDatas=pxbInfos;
        notifyDataSetChanged();
    }
}
