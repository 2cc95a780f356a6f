/*
 * Lists face-attendance sign-in records in a RecyclerView, each row showing the user name and
 * time, followed by one load-more footer row. The footer starts hidden and is shown only after
 * changeMoreStatus sets another state. AddHeaderItem replaces the list, AddFooterItem appends to
 * it, and each such call rebinds every row; getItemViewType treats the last position as the
 * footer.
 */
package com.jy365.jinhuazhuanji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.bean.FaceAttendacceInfo;

import java.util.ArrayList;
import java.util.List;

//签到适配器
public class SignItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;    //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    public static final int PULLUP_LOAD_MORE = 0;   //上拉加载更多
    public static final int LOADING_MORE = 1;   //正在加载中
    public static final int NO_LOAD_MORE = 2;   //没有加载更多 隐藏
    /**
     * Unlike the notice and training adapters, this one starts at NO_LOAD_MORE, so the footer is
     * hidden until changeMoreStatus is called.
     */
    private int mLoadMoreStatus = NO_LOAD_MORE;
    Context mContext;
    LayoutInflater mInflater;

    List<FaceAttendacceInfo> mDatas;

    /**
     * The adapter owns its list; callers fill it only through the Add methods.
     */
    public SignItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = new ArrayList<>();
    }

    public void clearItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * viewType comes only from getItemViewType, so the holder returned is never null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.layout_sign_item, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(itemView);
        }

        return holder;
    }
    public String  clickId="";
    public int  clickposition;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Only item positions reach here, so position is a valid index into mDatas.
            final FaceAttendacceInfo mFaceAttendacceInfo = mDatas.get(position);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            Log.e("abcd",mFaceAttendacceInfo.getUSER_NAME()+"   11"+mDatas.size());
            // A null name or time is shown as empty text, so a recycled row does not keep the
            // previous record's values.
            if (mFaceAttendacceInfo.getUSER_NAME() != null) {
                itemViewHolder.sign_NameTv.setText(mFaceAttendacceInfo.getUSER_NAME() +"");
            }else{
                itemViewHolder.sign_NameTv.setText("");
            }

            if(mFaceAttendacceInfo.getTime()!=null){
                itemViewHolder.sign_dataTv.setText(mFaceAttendacceInfo.getTime());
            }else{
                itemViewHolder.sign_dataTv.setText("");
            }

        }

        else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Runs again on each changeMoreStatus call, which rebinds all rows; NO_LOAD_MORE hides
            // the loading layout.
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
     * With 5 records the count is 6: positions 0 to 4 are records and 5 is the footer; an empty
     * list gives the footer alone at position 0.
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
    public void AddHeaderItem(List<FaceAttendacceInfo> items) {
        // Clears before inserting so a refresh replaces the previous records.
        mDatas.clear();
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }


    //上拉加载更多
    public void AddFooterItem(List<FaceAttendacceInfo> items) {
        // Adds a page after the records already loaded.
        mDatas.addAll(mDatas.size(), items);
        notifyDataSetChanged();
    }

    //修改上拉状态
    public void changeMoreStatus(int status) {
        // Stores the footer state; the rebind that follows shows it.
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return mDatas.size() + 1;
    }


    /**
     * Looks up the row's image and two text views once per inflated row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView sign_NameTv,sign_dataTv;
        ImageView sign_ImgIv;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            sign_ImgIv= (ImageView) itemView.findViewById(R.id.sign_ImgIv);
            sign_NameTv = (TextView) itemView.findViewById(R.id.sign_NameTv);
            sign_dataTv = (TextView) itemView.findViewById(R.id.sign_dataTv);
        }
    }

    /**
     * Views of the shared load-more footer layout.
     */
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
