/*
 * Shows one RecyclerView row per FaceAttendacceInfo entry, each with the person's name, a default
 * head image and an icon for the attendance result. The adapter holds the caller's list itself and
 * reads it on every count and bind, so AddHeaderItem and AddFooterItem change that same list and
 * then redraw every row. Taps on a row go to an optional FaceListener along with the row position.
 */
package com.jy365.jinhuazhuanji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.bean.FaceAttendacceInfo;

import java.util.List;

public class FaceAttendanceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Same list object the constructor received. Counting and binding both read it, so changes
     * made to it from outside show after the next notify call.
     */
    List<FaceAttendacceInfo> mDatas;
    Context mContext;
    LayoutInflater mInflater;

    /**
     * Stays null until setOnFaceItemClickListner is called; taps do nothing while it is null.
     */
    private FaceListener listener;

    public interface FaceListener{
        void onFaceItemClick(int position);
    }

    /**
     * Looks up the three child views once per inflated row, so binding a recycled row needs no
     * findViewById calls.
     */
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

    public FaceAttendanceItemAdapter(Context context, List<FaceAttendacceInfo> datas) {
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mDatas=datas;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=mInflater.inflate(R.layout.layout_face_item,parent,false);
        // getItemViewType is not overridden, so every row uses this one layout and holder.
        return new FaceAttendanceItemAdapter.ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder){
            final ItemViewHolder itemViewHolder= (ItemViewHolder) holder;

            final FaceAttendacceInfo info=mDatas.get(position);

            // A new listener is set on each bind and replaces the one from the row's earlier use.
            // It reports the position given to this bind.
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

        }
    }

    public void setOnFaceItemClickListner(FaceListener listner){
        this.listener = listner;
    }

    /**
     * Clears the list before inserting, so the list ends up holding only items. For example, 5 old
     * rows and 3 new ones leave 3 rows.
     */
    public void AddHeaderItem(List<FaceAttendacceInfo> items) {
        mDatas.clear();
        mDatas.addAll(0,items);
        notifyDataSetChanged();
    }
    /**
     * Adds items after the existing ones. For example, 5 old rows and 3 new ones give 8 rows, with
     * the new ones at positions 5 to 7.
     */
    public void AddFooterItem(List<FaceAttendacceInfo> items) {
        mDatas.addAll(mDatas.size(),items);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }


}
