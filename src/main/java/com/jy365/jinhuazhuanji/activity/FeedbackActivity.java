/*
 * A feedback form screen that stays in the application's activity list from creation to destroy.
 * AddMessage posts a validated title and content to the portal with the user's sign token as the
 * ASPXAUTH header and the user id. A result of 401 shows the logged-out dialog, 1 shows a toast
 * and closes the screen, and anything else shows the server message. CommentType loads feedback
 * categories into a grid through setFeedAdapter, where a tap stores the chosen category in info.
 * showDialog_comment offers a confirmation dialog that submits the same form fields.
 */
package com.jy365.jinhuazhuanji.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.jinhuazhuanji.BaseActivity;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.adapter.FeedAdapter;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.CommentTypeBean;
import com.jy365.jinhuazhuanji.bean.HttpResult;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.utils.DialogShowUtils;
import com.jy365.jinhuazhuanji.utils.LogUtils;
import com.jy365.jinhuazhuanji.utils.ToastUtil;
import com.jy365.jinhuazhuanji.widget.BottomDialog;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    GridView gridView;
    private EditText title;
    private EditText content;
    private Button publish;
    ImageView icon_back;
    View view;
    LinearLayout parent;
    private SwipeRefreshLayout swipeRefreshLayout;
    FeedAdapter feedAdapter;
    /**
     * The category picked by tapping the grid; null until the first tap.
     */
    CommentTypeBean info=null;
    BottomDialog bottomDialog=null;
    /**
     * Accumulates categories across CommentType responses; only non-empty lists are appended.
     */
    List<CommentTypeBean> commentTypeBeanList=new ArrayList<CommentTypeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Paired with the removal in onDestroy so the global list tracks only live instances.
        MyApplication.activityList.add(this);
        initview();
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);

    }
    private void initview() {
        gridView = findViewById(R.id.gv);
        title =  findViewById(R.id.title);
        content = findViewById(R.id.content);
        publish = findViewById(R.id.publish);
        ((TextView)findViewById(R.id.titie)).setText("反馈中心");
        icon_back=findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title is checked before content, so with both empty only the title prompt
                // appears.
                String contentText = content.getText().toString();
                String titleText = title.getText().toString();
                if (TextUtils.isEmpty(titleText)){
                    ToastUtil.showToast("请输入反馈标题");
                }else if (TextUtils.isEmpty(contentText)){
                    ToastUtil.showToast("请输入反馈内容");
                }else {
                    String Content = content.getText().toString();
                    String Title = title.getText().toString();
                    AddMessage(Title, Content);
                }
            }
        });
        // Inflates the category panel layout and wraps it in a BottomDialog with the fade
        // animation style.
        view = LayoutInflater.from(this).inflate(R.layout.feedback_class,null);
        bottomDialog = new BottomDialog(R.style.MenuAnimationFade, view,parent);
    }

    private void initData() {
    }

    public void AddMessage(String Title,String Content) {
        String url = "https://portal.example/ipad/default.aspx";
        Map<String, String> map = new HashMap<>();
        // Both requests in this class send the user's sign token under the ASPXAUTH header.
        map.put("ASPXAUTH", ""+ User.getInstance().getSign());
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("method", "AddMessage");
        // The user id comes from the application-wide MyApplication.myUser.
        stringMap.put("userid", MyApplication.myUser.getUserID());
        stringMap.put("Title", Title);
        stringMap.put("Content", Content);
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addHeads(map).addParams(stringMap).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        String result = info.getRetDetail();
                        LogUtils.e("AddMessage",result+"ppp");
                        HttpResult httpResult= JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                        // The 401 check runs first, so an expired session shows the logged-out
                        // dialog instead of any server message.
                        if (401==httpResult.getResult()){
                            DialogShowUtils.showLoginOutDialog(FeedbackActivity.this);
                        }else if (httpResult.getResult()==1){
                            showToast("提交成功");
                            finish();
                        }else if (httpResult.getMessage()!=null){
                            String message = httpResult.getMessage();
                            Toast.makeText(FeedbackActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On transport failure, the raw retDetail text is shown as the toast.
                        showToast(info.getRetDetail());
                    }
                });
    }

    public void CommentType() {
        // The method name travels in the query string, and no form parameters are sent.
        String url = "https://portal.example/ipad/default.aspx?method=CommentType&";
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", ""+ User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addHeads(map).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        // The refresh indicator is stopped and disabled on both success and
                        // failure.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);

                        String result = info.getRetDetail();

                        JSONObject jsonObject = new JSONObject(result);
                        String type = jsonObject.optString("Type");
                        // Unlike AddMessage, the session check here reads the string field "Type",
                        // and the categories sit under Data.List.
                        if ("401".equals(type)){
                            DialogShowUtils.showLoginOutDialog(FeedbackActivity.this);
                        }else {
                            JSONObject data = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = data.getJSONArray("List");
                            List<CommentTypeBean> commentTypeBeen = JsonUitl.stringToList(jsonArray.toString(),CommentTypeBean.class);

                            // An empty list is not appended to the running list, but it is still
                            // passed to setFeedAdapter.
                            if (commentTypeBeen.size()>0){
                                commentTypeBeanList.addAll(commentTypeBeen);
                            }
                            setFeedAdapter(commentTypeBeen);
                        }
                    }


                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);


                        Toast.makeText(FeedbackActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();

                    }
                });
    }
    /**
     * The first call creates the adapter and attaches it. Later calls hand the new list to
     * chageFeedAdapte instead of rebuilding the adapter.
     */
    public void setFeedAdapter(List<CommentTypeBean> commentTypeBeen){
        if (feedAdapter == null) {
            feedAdapter = new FeedAdapter(commentTypeBeen, FeedbackActivity.this);
            gridView.setAdapter(feedAdapter);

        } else {
            feedAdapter.chageFeedAdapte(commentTypeBeen);
        }
        // The listener is re-registered on every call and captures this call's list, so a tapped
        // position indexes the most recent list passed in.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // changeSelected updates the adapter's highlighted cell, and info keeps the
                // matching bean for later submission.
                feedAdapter.changeSelected(position);
                info=commentTypeBeen.get(position);
            }
        });
    }


    /**
     * The confirm button reads the current field values and calls AddMessage directly, without the
     * empty-field checks that the publish button applies.
     */
    public void showDialog_comment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
        builder.setTitle("提示！");
        builder.setMessage("是否提交反馈意见?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String Content = content.getText().toString();
                String Title = title.getText().toString();
                info.getClassCode();
                AddMessage(Title, Content);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
