/*
 * Supplies banner pages to a rolling view pager, one per link, each a full-size ImageView
 * stretched with FIT_XY. Glide loads the link's icon and shows the banner image while loading or
 * on failure. A click checks for a non-empty URL before switching on the link type.
 */
package com.jy365.jinhuazhuanji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.bean.link;

import java.util.List;

public class RollPagerAdapter extends StaticPagerAdapter {
    private Context context;
    private List<link> linkList;
    public RollPagerAdapter(Context context,List<link> links){
        this.context=context;
        this.linkList=links;
    }
    @Override
    public View getView(ViewGroup container,final int position) {
        // A fresh ImageView is built on each call, so nothing is recycled between pages.
        final link link=linkList.get(position);
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(link.getIcon()).error(R.mipmap.banner).placeholder(R.mipmap.banner).into(view);
        // Fills the container in both directions so the stretched image covers the whole page.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(link.getUrl())){
                    switch (link.getType()){
                        case "Common":
                            break;
                        case "Article":
                            break;
                        case "ArticleList":
                            break;
                        case "Course":
                            break;
                        case "CourseList":
                            break;
                        case "Book":
                            break;
                        case "B ookList":
                            break;
                        case "Topic":
                            break;
                        case "TopicList":
                            break;
                        case "Exam":
                            break;
                        case "ExamList":
                            break;
                    }
                }

            }
        });
        return view;
    }

    @Override
    public int getCount() {
        // An empty list yields no pages.
        return linkList.size();
    }
    /**
     * Replaces the list reference and asks the pager to refresh its pages.
     */
    public void changeRollAdapterData(List<link> links){
        this.linkList=links;
        notifyDataSetChanged();
    }
}
