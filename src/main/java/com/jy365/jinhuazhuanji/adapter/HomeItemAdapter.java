/*
 * Fills a list or grid with HomeFlg entries, each shown as an icon with a label. Taps on the icon
 * go to HomeItemClickListener along with the row position. getView reuses row views through a
 * ViewHolder stored as the view's tag.
 */
package com.jy365.jinhuazhuanji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.bean.HomeFlg;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
    Context mContext;
    List<HomeFlg> homeFlgs;
    LayoutInflater mInflater;
    public HomeItemAdapter(Context context,List<HomeFlg> homeFlgs){
        mContext=context;
        this.homeFlgs=homeFlgs;
        mInflater= LayoutInflater.from(context);
            }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return homeFlgs!=null?homeFlgs.size():0;
    }

    @Override
    public Object getItem(int i) {
        return homeFlgs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView==null){
            viewHolder=new ViewHolder();
            // Inflated without a parent, so the row root's own layout_ attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_item,null);
            viewHolder.imageView= (ImageView) convertView.findViewById(R.id.homeFlgIv);
            viewHolder.textView= (TextView) convertView.findViewById(R.id.homeFlgTv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        final HomeFlg homeFlg=homeFlgs.get(position);
        viewHolder.textView.setText(homeFlg.getName());
        // getImg is used as a drawable resource id.
        viewHolder.imageView.setImageResource(homeFlg.getImg());
        // Only the image gets a listener, so taps on the label are not passed on. The listener is
        // replaced on each call, so a recycled view reports its current position.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeItemClickListener!=null){
                    homeItemClickListener.setHomeItemClick(position);
                }
            }
        });
        return convertView;
    }
    class ViewHolder{
        View itemView;
        ImageView imageView;
        TextView textView;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        ImageView imageView;
        TextView textView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            imageView = (ImageView) itemView.findViewById(R.id.homeFlgIv);
            textView = (TextView) itemView.findViewById(R.id.homeFlgTv);
        }
    }

    /**
     * Stays null until set; taps on the icon do nothing while it is null.
     */
    public HomeItemClickListener homeItemClickListener;

    public void setHomeItemClickListener (HomeItemClickListener homeItemClickListener) {
        this.homeItemClickListener = homeItemClickListener;
    }
    /**
     * Called with the position of the row whose icon was tapped.
     */
    public interface HomeItemClickListener{
        void setHomeItemClick(int position);
    }

}
