/*
 * Shows each CommentTypeBean's class name on a button in a list and highlights one selected
 * position. changeSelected stores the chosen index and redraws. getView compares each position
 * with that index to pick the highlighted or normal background and text color.
 */
package com.jy365.jinhuazhuanji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.CommentTypeBean;

import java.util.List;

/**
 * 反馈类型　适配器
 */
public class FeedAdapter extends BaseAdapter {

    List<CommentTypeBean> commentTypeBeen;
    /**
     * -1 means nothing is selected, because positions start at 0.
     */
    int mSelect=-1;
    Context context;
    public FeedAdapter(List<CommentTypeBean> commentTypeBeen,Context context){
        this.commentTypeBeen=commentTypeBeen;
        this.context=context;
    }

    @Override
    public int getCount() {
        return commentTypeBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Redraws only when the position actually changes, so choosing the same row again does
     * nothing.
     */
    public void changeSelected(int positon){
        if (positon!=mSelect){
            mSelect=positon;
            notifyDataSetChanged();
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            // Inflates with MyApplication's context, not with the context field.
            convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.feed_item,parent, false);
            holder=new ViewHolder();
            holder.button= (Button) convertView.findViewById(R.id.feedBtn);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // The button is made neither focusable nor clickable, so taps reach the list's own
        // item-click handling instead of being taken by the button.
        holder.button.setFocusable(false);
        holder.button.setClickable(false);
        holder.button.setText(commentTypeBeen.get(position).getClassName());
        // Both branches set the background and the color, so a recycled button never keeps an old
        // highlight.
        if (mSelect==position){
            holder.button.setBackgroundResource(R.drawable.select_shape);
            holder.button.setTextColor(Color.parseColor("#ee3f3f"));
        }else {
            holder.button.setBackgroundResource(R.drawable.edit_fankui);
            holder.button.setTextColor(Color.parseColor("#BDBDBD"));
        }


        return convertView;
    }

    /**
     * mSelect is not reset, so the same index stays highlighted in the new list.
     */
    public void chageFeedAdapte(List<CommentTypeBean> commentTypeBeen){
        this.commentTypeBeen=commentTypeBeen;
        notifyDataSetChanged();
    }
    private class ViewHolder{
        Button button;
    }
}
