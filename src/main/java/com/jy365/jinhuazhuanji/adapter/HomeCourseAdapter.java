/*
 * Fills a list with CourseInfo rows, each showing the course name, the teacher, the credit and a
 * cover image that Glide loads. Each row's views are found once and kept in a ViewHoloer stored as
 * the view's tag. changeDataAdapter swaps in a new list and redraws.
 */
package com.jy365.jinhuazhuanji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.bean.CourseInfo;

import java.util.List;

public class HomeCourseAdapter extends BaseAdapter {
    private Context context;
    private List<CourseInfo> courseInfoList;
    private LayoutInflater inflater;
    public HomeCourseAdapter(Context context,List<CourseInfo> courseInfoList){
        this.context=context;
        this.courseInfoList=courseInfoList;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return courseInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHoloer holer = null;
        if (view == null) {
            holer  = new ViewHoloer();
            // Inflated without a parent, so the row root's own layout_ attributes are not applied.
            view = inflater.inflate(R.layout.layout_recomm_item, null);
            holer.courseIv = (ImageView) view.findViewById(R.id.home_courseIv);
            holer.contentTv = (TextView) view.findViewById(R.id.home_contentTv);
            holer.scoreTv= (TextView) view.findViewById(R.id.home_scoreTv);
            holer.teacherTv= (TextView) view.findViewById(R.id.home_teacherTv);
            view.setTag(holer);
        }else {
            holer = (ViewHoloer) view.getTag();
        }
        // Sets the image height to 3/8 of the width in its layout params, not its measured width.
        // For example, a width of 320 gives a height of 120.
        ViewGroup.LayoutParams params= holer.courseIv.getLayoutParams();
        params.height=params.width*3/8;
        holer.courseIv.setLayoutParams(params);
        holer.contentTv.setText(courseInfoList.get(position).getCourseName());
        holer.teacherTv.setText("讲师:  "+courseInfoList.get(position).getTeacherName());
        // Credits without a decimal point get ".0" added. For example, "2" shows as "2.0学分" and
        // "1.5" stays "1.5学分".
        if(courseInfoList.get(position).getCredit().contains(".")) {
            holer.scoreTv.setText(courseInfoList.get(position).getCredit()+"学分");
        }else{
            holer.scoreTv.setText(courseInfoList.get(position).getCredit()+".0学分");
        }
        // Glide shows video_no_img while the image loads and also when loading fails.
        Glide.with(context).load(courseInfoList.get(position).getCourseImg()).error(R.mipmap.video_no_img).placeholder(R.mipmap.video_no_img).into(holer.courseIv);

        return view;
    }

    /**
     * Replaces the reference to the list and does not copy its entries.
     */
    public void changeDataAdapter(List<CourseInfo> courseInfoList){
        this.courseInfoList=courseInfoList;
        notifyDataSetChanged();
    }
    class ViewHoloer{
       ImageView courseIv;
        TextView contentTv;
        TextView teacherTv;
        TextView scoreTv;
    }
}
