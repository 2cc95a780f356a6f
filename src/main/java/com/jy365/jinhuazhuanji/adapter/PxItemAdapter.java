/*
 * Lists training classes in a RecyclerView with one load-more footer row after them. Each class
 * row shows its image, name, sign-up count, training and sign-up dates, a sign-up label chosen by
 * the class's ispass code, and a progress badge chosen by TimeUtil.compareExamTime on the training
 * dates. Tapping the row opens PxDetailActivity only for a registered class; tapping the sign-up
 * label either reports the position to the pxListener or shows a toast, depending on the class's
 * status code. The data list belongs to the caller, and the Add, clear and change methods mutate
 * or swap it and then rebind every row.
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
import com.jy365.jinhuazhuanji.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PxItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;    //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    public static final int PULLUP_LOAD_MORE = 0;   //上拉加载更多
    public static final int LOADING_MORE = 1;   //正在加载中
    public static final int NO_LOAD_MORE = 2;   //没有加载更多 隐藏
    /**
     * Footer state, starting with the pull-up prompt; set through changeMoreStatus.
     */
    private int mLoadMoreStatus = PULLUP_LOAD_MORE;
    Context mContext;
    LayoutInflater mInflater;

    List<PxbInfo> mDatas;

    /**
     * Keeps the caller's list itself, not a copy, so clearItems, AddHeaderItem and AddFooterItem
     * change that list for the caller too.
     */
    public PxItemAdapter(Context context, List<PxbInfo> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = list;
    }

    /**
     * When true, tapping a registered class's row does nothing instead of opening its details.
     */
    private boolean isShowScreen;

    public void setIsShowScreen(boolean isShowScreen) {
        this.isShowScreen = isShowScreen;
        notifyDataSetChanged();
    }

    public void clearItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Parses dash-separated timestamps with time of day; any other form throws ParseException,
     * which onBindViewHolder catches.
     */
    Date getDateWithDateString(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }

    /**
     * viewType comes only from getItemViewType, so one branch always runs and no null holder is
     * returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
            // position is less than mDatas.size() for an item holder, since the last position is
            // the footer.
            final PxbInfo pxbInfo = mDatas.get(position);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ispass "1" opens the details screen, while "0" and "2" only show a toast;
                    // any other code does nothing on tap.
                    if (pxbInfo.getIspass().equals("1")) {
                        if (!isShowScreen) {
                            Intent intent = new Intent(mContext, PxDetailActivity.class);
                            intent.putExtra("pxb_info", pxbInfo);
                            mContext.startActivity(intent);
                        }
                    } else if (pxbInfo.getIspass().equals("0")) {
                        Toast.makeText(mContext, "该培训班未报名，请报名", Toast.LENGTH_SHORT).show();
                    } else if (pxbInfo.getIspass().equals("2")) {
                        Toast.makeText(mContext, "该培训班报名审核中", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The label uses the same ispass codes as the row tap: "1" already registered, "0"
            // sign up, "2" under review.
            if (pxbInfo.getIspass().equals("1")) {
                itemViewHolder.px_sifn.setText("已报名");
            } else if (pxbInfo.getIspass().equals("0")) {
                itemViewHolder.px_sifn.setText("报名");
            } else if (pxbInfo.getIspass().equals("2")) {
                itemViewHolder.px_sifn.setText("审核中");
            }
            TimeUtil.compareExamTime(pxbInfo.getSignStartDate(), pxbInfo.getSignEndDate());
            itemViewHolder.px_sifn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label tap is governed by status, not ispass: "1" hands the position to
                    // the listener, while "0" and "2" show a toast saying sign-up has not started
                    // or has ended.
                    if (pxbInfo.getStatus().equals("1")) {
                        if (listener != null) {
                            // Passes the adapter position captured when this row was bound.
                            listener.onpxItemClick(position);
                        }
                    } else if (pxbInfo.getStatus().equals("0")) {
                        Toast.makeText(mContext, "该培训班报名时间未开始", Toast.LENGTH_SHORT).show();
                        Log.e("abcd", "等于" + "   0");
                    } else if (pxbInfo.getStatus().equals("2")) {
                        Toast.makeText(mContext, "该培训班报名时间结束", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The pxbg image stands in while loading and when the load fails; dontAnimate skips
            // Glide's crossfade.
            Glide.with(mContext).load(pxbInfo.getUrl()).placeholder(R.mipmap.pxbg).dontAnimate().error(R.mipmap.pxbg).into(itemViewHolder.px_img);
            // pxAddressTv carries the number of people signed up, as RScount followed by a suffix.
            itemViewHolder.pxAddressTv.setText(pxbInfo.getRScount() + "人报名");
            itemViewHolder.pxNameTv.setText(pxbInfo.getName());
            // Output pattern: dates are shown as dotted year.month.day, dropping the time of day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // All four parses share one try, so a single malformed date skips both time texts.
            // Those texts are then cleared, not left with the previous row's values.
            try {
                Date dateStartTime = getDateWithDateString(pxbInfo.getStartDate());
                Date dateEndTime = getDateWithDateString(pxbInfo.getEndDate());
                getDateWithDateString(pxbInfo.getSignStartDate());
                Date signEndTime = getDateWithDateString(pxbInfo.getSignEndDate());
                itemViewHolder.pxTimeTv.setText("培训时间: " + sdf.format(dateStartTime) + " - " + sdf.format(dateEndTime));
                itemViewHolder.signTimeTv.setText("报名时间: 截止到" + sdf.format(signEndTime));
            } catch (ParseException e1) {
                e1.printStackTrace();
                itemViewHolder.pxTimeTv.setText("");
                itemViewHolder.signTimeTv.setText("");
            }
            // Only -1, -2 and 1 set the badge, to not started, ended and in progress, each with a
            // matching background.
            int signStatus = TimeUtil.compareExamTime(pxbInfo.getStartDate(), pxbInfo.getEndDate());
            if (signStatus == -1) {
                itemViewHolder.pxStatusTv.setText("未开始");
                itemViewHolder.pxStatusTv.setBackgroundResource(R.mipmap.px_weikaishi);

            } else if (signStatus == -2) {
                itemViewHolder.pxStatusTv.setBackgroundResource(R.mipmap.px_jieshu);
                itemViewHolder.pxStatusTv.setText("已结束");

            } else if (signStatus == 1) {
                itemViewHolder.pxStatusTv.setBackgroundResource(R.mipmap.px_jxz);
                itemViewHolder.pxStatusTv.setText("进行中");

            }

        }

        else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Reruns for the footer on every changeMoreStatus call, since that call rebinds all
            // rows; NO_LOAD_MORE hides the layout.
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
     * Receives sign-up taps; it may stay null, in which case those taps are ignored.
     */
    private pxListener listener;

    public interface pxListener {
        void onpxItemClick(int position);
    }

    /**
     * Replaces any listener set before.
     */
    public void setOnpxItemClickListner(final pxListener listner) {
        listener = listner;
    }

    /**
     * The last position is the footer: 2 classes give a count of 3, positions 0 and 1 are classes,
     * and 2 is the footer.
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
    public void AddHeaderItem(List<PxbInfo> items) {
        // Clearing first makes a refresh replace the list's content; the caller's list is emptied
        // too.
        mDatas.clear();
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }

    //上拉加载更多
    public void AddFooterItem(List<PxbInfo> items) {
        // Appends a loaded page to the end of the shared list.
        mDatas.addAll(mDatas.size(), items);
        notifyDataSetChanged();
    }

    //修改上拉状态
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a different list reference; later Add and clear calls then act on this new list.
     */
    public void changeDataAdapter(List<PxbInfo> mPxbList) {
        this.mDatas = mPxbList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty list still yields the footer row.
        return mDatas.size() + 1;
    }

    /**
     * Looks up a class row's views once, on inflation.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView pxNameTv, signTimeTv, px_sifn, pxAddressTv, pxTimeTv, pxStatusTv;
        ImageView px_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pxNameTv = (TextView) itemView.findViewById(R.id.pxNameTv);
            signTimeTv = (TextView) itemView.findViewById(R.id.signTimeTv);
            px_sifn = (TextView) itemView.findViewById(R.id.px_sifn);
            pxAddressTv = (TextView) itemView.findViewById(R.id.pxAddressTv);
            pxTimeTv = (TextView) itemView.findViewById(R.id.pxTimeTv);
            pxStatusTv = (TextView) itemView.findViewById(R.id.pxStatusTv);
            px_img = (ImageView) itemView.findViewById(R.id.px_img);
            // The status badge is made non-focusable and non-clickable so it does not take taps or
            // focus from the row.
            pxStatusTv.setFocusable(false);
            pxStatusTv.setClickable(false);
        }
    }

    /**
     * Uses the same load_more_footview_layout as the notice and sign-in adapters.
     */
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
}
