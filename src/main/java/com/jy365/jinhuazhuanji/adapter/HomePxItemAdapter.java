/*
 * Binds a list of PxbInfo training classes to RecyclerView rows, each showing an image, a name, a
 * sign-up count, formatted training and registration dates, a sign-up label and a run-state badge.
 * Tapping a row opens PxDetailActivity only when ispass is "1" and isShowScreen is false; the
 * other known ispass values show a toast instead. Tapping the sign-up label forwards the bound
 * position to the registered pxListener only when status is "1". The list is shared with the
 * caller by reference: clearItems, AddHeaderItem and AddFooterItem change it in place, and
 * changeDataAdapter replaces it. Each of these, like setIsShowScreen and changeMoreStatus, ends
 * with notifyDataSetChanged so every row is bound again.
 */
package com.jy365.jinhuazhuanji.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.activity.PxDetailActivity;
import com.jy365.jinhuazhuanji.bean.PxbInfo;
import com.jy365.jinhuazhuanji.utils.LogUtil;
import com.jy365.jinhuazhuanji.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomePxItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Held by reference and never copied, so changes made here and by the caller are both seen; it
     * must be non-null because getItemCount reads its size.
     */
    List<PxbInfo> mDatas;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * When true, row taps that would open the detail screen do nothing, but the toasts for other
     * ispass values still show.
     */
    private boolean isShowScreen;
    private pxListener listener;
    /**
     * Footer display mode, one of the three constants below; it is read only when a
     * FooterViewHolder is bound.
     */
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;


    public void setIsShowScreen(boolean isShowScreen) {
        // The row click handler reads this field at click time, so the new value also applies to
        // rows that are already bound.
        this.isShowScreen = isShowScreen;
        notifyDataSetChanged();
    }

    public HomePxItemAdapter(Context context, List<PxbInfo> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    public void clearItems() {
        // This empties the caller's own list, because mDatas is that same object.
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 通过String对象生成Date对象
     */
    Date getDateWithDateString(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Uses the default locale and time zone. Text that does not match the pattern at its start
        // throws ParseException, and any trailing text after a match is ignored.
        return dateFormat.parse(dateString);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than TYPE_ITEM or TYPE_FOOTER.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.layout_px_item, parent, false);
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

            // position indexes mDatas directly, with no header offset.
            final PxbInfo pxbInfo = mDatas.get(position);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ispass "1" opens the details screen and passes the whole PxbInfo under the
                    // "pxb_info" extra; "0" toasts that the class is not signed up, and "2" toasts
                    // that sign-up is under review.
                    if(pxbInfo.getIspass().equals("1")){
                        if(!isShowScreen){
                            Intent intent = new Intent(mContext, PxDetailActivity.class);
                            intent.putExtra("pxb_info",pxbInfo);
                            mContext.startActivity(intent);
                        }
                    }else if(pxbInfo.getIspass().equals("0")){
                        Toast.makeText(mContext,"该培训班未报名，请报名",Toast.LENGTH_SHORT).show();
                    }else if(pxbInfo.getIspass().equals("2")){
                        Toast.makeText(mContext,"该培训班报名审核中",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //设置已报名，未报名，审核中
            if(pxbInfo.getIspass().equals("1")){
                itemViewHolder.px_sifn.setText("已报名");
            }else if(pxbInfo.getIspass().equals("0")){
                itemViewHolder.px_sifn.setText("报名");
            }else if(pxbInfo.getIspass().equals("2")){
                itemViewHolder.px_sifn.setText("审核中");
            }
            itemViewHolder.px_sifn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.e("abcd","报名");
                    // Checks the registration window by status. Only "1" reaches the listener; "0"
                    // and "2" toast that registration has not started or has ended. position is
                    // the value captured when this row was bound.
                    if(pxbInfo.getStatus().equals("1")){
                        if(listener!=null){
                            listener.onpxItemClick(position);
                        }
                    }else if(pxbInfo.getStatus().equals("0")){
                        Toast.makeText(mContext,"该培训班报名时间未开始",Toast.LENGTH_SHORT).show();
                        Log.e("abcd","等于   0");
                    }else if(pxbInfo.getStatus().equals("2")){
                        Toast.makeText(mContext,"该培训班报名时间结束",Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // The pxbg image is shown while loading and on failure; dontAnimate skips the
            // transition into the loaded image.
            Glide.with(mContext)
                    .load(pxbInfo.getUrl())
                    .placeholder(R.mipmap.pxbg)
                    .dontAnimate()
                    .error(R.mipmap.pxbg)
                    .into(itemViewHolder.px_img);
            // Shows getRScount followed by "人报名", so a count of 12 reads "12人报名".
            itemViewHolder.pxAddressTv.setText(pxbInfo.getRScount()+"人报名");
            itemViewHolder.pxNameTv.setText(pxbInfo.getName());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // All four strings are parsed before either label is set, so one bad value clears both
            // time labels. For example, "yyyy-MM-dd HH:mm:ss" input is shown as "yyyy.MM.dd" and
            // the time of day is dropped.
            try {
                Date dateStartTime = getDateWithDateString(pxbInfo.getStartDate());
                Date dateEndTime = getDateWithDateString(pxbInfo.getEndDate());
                Date signStartTime = getDateWithDateString(pxbInfo.getSignStartDate());
                Date signEndTime = getDateWithDateString(pxbInfo.getSignEndDate());

                itemViewHolder.pxTimeTv.setText("培训时间: "+sdf.format(dateStartTime)+" - "+sdf.format(dateEndTime));
                // Only the registration end date is shown, after "截止到", meaning "until".
                itemViewHolder.signTimeTv.setText("报名时间: "+"截止到"+sdf.format(signEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
                itemViewHolder.pxTimeTv.setText("");
                itemViewHolder.signTimeTv.setText("");
            }
            // compareExamTime receives the raw strings, not the parsed Dates. -1 becomes not
            // started, -2 ended, and 1 in progress. Any other result keeps the badge text and
            // background from the previous binding.
            int state = TimeUtil.compareExamTime(pxbInfo.getStartDate(), pxbInfo.getEndDate());
            if (state == -1) {
                itemViewHolder.pxStatusTv.setText("未开始");
                itemViewHolder.pxStatusTv.setBackgroundResource(R.mipmap.px_weikaishi);
            } else if (state == -2) {
                itemViewHolder.pxStatusTv.setBackgroundResource(R.mipmap.px_jieshu);
                itemViewHolder.pxStatusTv.setText("已结束");
            } else if (state == 1) {
                itemViewHolder.pxStatusTv.setBackgroundResource(R.mipmap.px_jxz);
                itemViewHolder.pxStatusTv.setText("进行中");
            }
        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // PULLUP_LOAD_MORE and LOADING_MORE show the footer with pull-up or loading text.
            // NO_LOAD_MORE hides the inner layout, and any other value changes nothing.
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
        // Counts only data rows; no slot is added for a footer.
        return this.mDatas.size();
    }

    public void setOnpxItemClickListner(pxListener listner){
        listener=listner;
    }
    /**
     * Callback for the sign-up label. It receives the adapter position captured at bind time.
     */
    public interface pxListener{
        public void onpxItemClick(int position);
    }
    @Override
    public int getItemViewType(int position) {
        // Every position is an item row, so onCreateViewHolder builds an ItemViewHolder each time.
        return TYPE_ITEM;
    }
    public class ItemViewHolder extends  RecyclerView.ViewHolder{
        View itemView;
        TextView pxNameTv,signTimeTv,px_sifn;
        TextView pxAddressTv;
        TextView  pxTimeTv,pxStatusTv;
        ImageView px_img;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.pxNameTv = (TextView) itemView.findViewById(R.id.pxNameTv);
            this.signTimeTv = (TextView) itemView.findViewById(R.id.signTimeTv);
            this.px_sifn=(TextView) itemView.findViewById(R.id.px_sifn);
            this.pxAddressTv = (TextView) itemView.findViewById(R.id.pxAddressTv);
            this.pxTimeTv = (TextView) itemView.findViewById(R.id.pxTimeTv);
            this.pxStatusTv = (TextView) itemView.findViewById(R.id.pxStatusTv);
            this.px_img=(ImageView) itemView.findViewById(R.id.px_img);
            // With focus and clicks turned off on the badge, a tap on it falls through to the
            // row's click listener.
            pxStatusTv.setFocusable(false);
            pxStatusTv.setClickable(false);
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
        // This replaces the contents rather than prepending: the list is cleared first, so
        // inserting at index 0 leaves exactly the items given. For example, 5 rows followed by 3
        // new items gives 3 rows.
        mDatas.clear();
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<PxbInfo> items) {
        // Appends at the end. With 5 rows and 3 new items there are 8 rows, and the new ones sit
        // at positions 5 to 7.
        mDatas.addAll(mDatas.size(), items);
        notifyDataSetChanged();
    }

    /**
     * 更改加载更多的状态
     * @param status
     */
    public void changeMoreStatus(int status) {
        // Any int is accepted; a value other than the three constants matches no case and leaves
        // the footer as it was.
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    public void changeDataAdapter(List<PxbInfo> pxbInfos){
        // Swaps the reference, so later clearItems and Add calls change pxbInfos, not the list
        // given to the constructor.
        this.mDatas=pxbInfos;
        notifyDataSetChanged();
    }
}
