/*
 * Shows FaceAttendacceInfo rows in a RecyclerView and adds one footer row after them that reports
 * the state of load-more paging. getItemCount returns the list size plus one, and getItemViewType
 * marks the last position as the footer. onCreateViewHolder inflates the layout that matches the
 * view type, and onBindViewHolder fills either a data row or the footer, based on mLoadMoreStatus.
 * The caller drives paging by passing one of the three status constants to changeMoreStatus. It
 * changes the data with AddHeaderItem, AddFooterItem, changeDataAdapter or clearItems, and each of
 * these redraws every row.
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

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.bean.FaceAttendacceInfo;

import java.util.List;

public class FaceIpadAttendanceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    List<FaceAttendacceInfo> mDatas;
    Context mContext;
    LayoutInflater mInflater;

    //上拉加载更多状态-默认为0
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    /**
     * 正在加载
     */
    public static final int LOADING_MORE = 1;
    /**
     * 没有加载更多 隐藏
     */
    public static final int NO_LOAD_MORE = 2;
    /**
     * 上拉加载更多
     */
    public static final int PULLUP_LOAD_MORE = 0;
    /**
     * The view-type values are only compared in onCreateViewHolder and onBindViewHolder's holder
     * checks. They are separate from the load status constants, even though the numbers overlap.
     */
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView

    private boolean isShowScreen;

    public void setIsShowScreen(boolean isShowScreen) {
        this.isShowScreen = isShowScreen;
        notifyDataSetChanged();
    }

    /**
     * 清除ITEM
     */
    public void clearItems(){
        // The footer row stays after this call, because getItemCount still adds one for it.
        mDatas.clear();
        notifyDataSetChanged();
    }

    private FaceListener listener;

    public interface FaceListener{
        void onFaceItemClick(int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        private ImageView face_img;
        private TextView face_item_nameTv;
        private ImageView face_item_staceIm;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            face_img = (ImageView) itemView.findViewById(R.id.face_item_img);
            face_item_staceIm= (ImageView) itemView.findViewById(R.id.face_item_staceIm);
            face_item_nameTv = (TextView) itemView.findViewById(R.id.face_item_nameTv);
        }
    }

    /**
     * Keeps a reference to datas and does not copy it, so the add and clear methods change the
     * caller's list.
     */
    public FaceIpadAttendanceItemAdapter(Context context, List<FaceAttendacceInfo> datas) {
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mDatas=datas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two known ones. getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView=mInflater.inflate(R.layout.layout_faceipad_item,parent,false);
            holder=new ItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            // The footer gets its own layout and holder, and onBindViewHolder checks the holder's
            // class to tell the two kinds apart.
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder){
            final ItemViewHolder itemViewHolder= (ItemViewHolder) holder;

            // Only positions below mDatas.size() reach this branch, because the last position is
            // always the footer.
            final FaceAttendacceInfo info=mDatas.get(position);

            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onFaceItemClick(position);
                    }
                }
            });
            itemViewHolder.face_item_nameTv.setText(info.getUSER_NAME());
            if (info.getResult_Photo()==null){
                itemViewHolder.face_img.setBackgroundResource(R.mipmap.ico_head_default);
            }else {
                itemViewHolder.face_img.setBackgroundResource(R.mipmap.ico_head_default);
            }

            // A Result of 0 shows the error icon and 1 shows the right icon. Any other value sets
            // no background in this call.
            if (info.getResult()==0){
                itemViewHolder.face_item_staceIm.setBackgroundResource(R.mipmap.error);
            }else if (info.getResult()==1){
                itemViewHolder.face_item_staceIm.setBackgroundResource(R.mipmap.right);
            }
        }  else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // A status that is none of the three constants changes neither the footer text nor its
            // visibility.
            switch (mLoadMoreStatus){
                case PULLUP_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("正加载更多...");
                    break;

                case NO_LOAD_MORE:
                    // Hides only the footer's inner layout. The footer row itself stays in the
                    // adapter, because the count still includes it.
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void setOnFaceItemClickListner(FaceListener listner){
        this.listener = listner;
    }

    /**
     * With 4 data entries getItemCount is 5, so position 4 gives 4+1==5 and becomes the footer,
     * while positions 0 to 3 are data rows. With an empty list, position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        /**最后一个item设置为Footerview*/
        if(position + 1 == getItemCount()){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }

    /**
     * Clears first, so the list is replaced by items rather than having them put in front.
     */
    public void AddHeaderItem(List<FaceAttendacceInfo> items) {
        mDatas.clear();
        mDatas.addAll(0,items);
        notifyDataSetChanged();
    }
    /**
     * Adds items after the current data. The footer still comes last, because its position is
     * worked out from the new size.
     */
    public void AddFooterItem(List<FaceAttendacceInfo> items) {
        mDatas.addAll(mDatas.size(),items);
        notifyDataSetChanged();
    }

    /**
     * 改变加载更多状态
     * @param status
     */
    public void changeMoreStatus(int status){
        // Any int is accepted here. Only the three constants have an effect on the footer when it
        // is bound.
        mLoadMoreStatus=status;
        notifyDataSetChanged();
    }

    /**
     * adapter数据更新
     * @param infos
     */
    public void changeDataAdapter(List<FaceAttendacceInfo> infos){
        // Replaces the list reference itself, so from now on clearItems and the add methods change
        // infos and not the old list.
        mDatas=infos;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The extra one is the footer row, so the count is at least 1 even when there is no data.
        return mDatas.size()+1;
    }

    /**
     * footerView的ViewHolder
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        TextView mTvLoadText;//提示文字
        ProgressBar mPbLoad;//转圈动画
        LinearLayout mLoadLayout;//根布局
        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvLoadText=(TextView)itemView.findViewById(R.id.tvLoadText);
            mPbLoad=(ProgressBar)itemView.findViewById(R.id.pbLoad);
            mLoadLayout=(LinearLayout)itemView.findViewById(R.id.loadLayout);

        }
    }
}
