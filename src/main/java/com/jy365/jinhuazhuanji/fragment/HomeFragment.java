/*
 * Home screen fragment with a three-entry grid, a banner pager and a short list of training
 * classes. The class list is fetched three per page from the training server and reloaded by
 * pull-to-refresh or whenever the fragment is shown again. Tapping a class posts a sign-up request
 * and, on success, marks that entry as joined and raises its count locally. Face registration
 * captures a face, asks the user to confirm it, saves it as a PNG, registers it through
 * FaceUtils.faceAdd and uploads the compressed image with the returned face token. Face
 * verification runs FaceUtils.faceSearch on the captured file and, on a match, a worker thread
 * calls FaceInter and shows the server's Result text. Every grid entry needs a non-null user id,
 * otherwise the login screen opens instead.
 */
package com.jy365.jinhuazhuanji.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jy365.jinhuazhuanji.R;
import com.jy365.jinhuazhuanji.activity.FaceDetectExpActivity;
import com.jy365.jinhuazhuanji.activity.FaceLivenessExpActivity;
import com.jy365.jinhuazhuanji.activity.IDActivtity;
import com.jy365.jinhuazhuanji.activity.LoginActivity;
import com.jy365.jinhuazhuanji.activity.MainActivtity;
import com.jy365.jinhuazhuanji.activity.PxListActivity;
import com.jy365.jinhuazhuanji.adapter.HomeCourseAdapter;
import com.jy365.jinhuazhuanji.adapter.HomeItemAdapter;
import com.jy365.jinhuazhuanji.adapter.HomePxItemAdapter;
import com.jy365.jinhuazhuanji.adapter.RollPagerAdapter;
import com.jy365.jinhuazhuanji.application.MyApplication;
import com.jy365.jinhuazhuanji.bean.HomeFlg;
import com.jy365.jinhuazhuanji.bean.HttpResult;
import com.jy365.jinhuazhuanji.bean.PxbInfo;
import com.jy365.jinhuazhuanji.bean.User;
import com.jy365.jinhuazhuanji.bean.link;
import com.jy365.jinhuazhuanji.http.FaceInter;
import com.jy365.jinhuazhuanji.model.FaceAddResult;
import com.jy365.jinhuazhuanji.model.FaceSearchResult;
import com.jy365.jinhuazhuanji.utils.BitmapUtil;
import com.jy365.jinhuazhuanji.utils.DialogShowUtils;
import com.jy365.jinhuazhuanji.utils.FaceUtils;
import com.jy365.jinhuazhuanji.utils.LogUtil;
import com.jy365.jinhuazhuanji.utils.LogUtils;
import com.jy365.jinhuazhuanji.utils.ProgressDlgUtil;
import com.jy365.jinhuazhuanji.utils.ToastUtil;
import com.jy365.jinhuazhuanji.utils.Utils;
import com.jy365.jinhuazhuanji.widget.BadgeView_bcw;
import com.jy365.jinhuazhuanji.widget.NoScrollGridView;
import com.jy365.jinhuazhuanji.widget.NoScrollRecyclerView;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements HomePxItemAdapter.pxListener{
	private static final int LOGIN_REDIRECT_INSIDE = 3000;
	private static final int LOGIN_REDIRECT_OUTSIDE = 3000;
	/**
	 * tv_ID, face_contrast and replace_face are looked up in initViews but get no listeners or
	 * text there.
	 */
	private TextView tv_ID,face_contrast;
	private NoScrollGridView homeNSGv;
	private BadgeView_bcw home_badgeview;
	private View view;
	HomeItemAdapter homeItemAdapter;
	HomePxItemAdapter homePxItemAdapter;
	LinearLayoutManager mLinearLayoutManager;
	List<Integer> lunboImage = new ArrayList<>();
	private RollPagerView mRollViewPager;
	RollPagerAdapter rollPagerAdapter;
	NoScrollRecyclerView pxRv;
	private int signUpCount;
	private HomeCourseAdapter homeCourseAdapter;
	/**
	 * Preferences file "share"; this class writes the keys "face_image" and "UserAccount" to it.
	 */
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	LinearLayout more_px;
	/**
	 * Index of the last tapped training class, set by onpxItemClick and read back by
	 * getClassSignUp, so it must be assigned before that method runs.
	 */
	int position;
	/**
	 * Request code for the face-registration capture; either capture activity picked by
	 * facematch_get reports back under it.
	 */
	private static final int REQUEST_CODE_DETECT = 100;
	private static final int REQUEST_CODE_ID = 6;
	/**
	 * Request code for the face-verification capture, handled by the faceSearch branch of
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_MARCH = 101;
	private TextView replace_face;
	private String facePath;
	/**
	 * Shared by the verification flow, the upload response and FaceSetUserExamPhoto; every place
	 * that closes it checks for null first, because some paths never create it.
	 */
	private ProgressDialog progressDialog;
	private SwipeRefreshLayout swipeRefreshlayout;
	private final int SCANNIN_LOGIN_CODE = 2;
	/**
	 * Image path returned with a registration capture, kept here until a successful upload stores
	 * it under "face_image".
	 */
	String face_iamgepath=null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is inflated only once and reused when the view is recreated, but the view
		// setup, listener binding and first load still run on every call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_home, container, false);
		}

		initViews();
		initListener();
		loadDatas();
		return view;
	}
	/**
	 * Converts pixels to density-independent pixels, rounding to the nearest whole value: 300 px
	 * at density 2.0 gives 150 + 0.5 = 150.5, which truncates to 150.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources()
				.getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * Always reloads from page 1, replacing the whole list rather than appending.
	 */
	public void loadDatas() {
		getTrainingList(1);

	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sets the same refresh listener a second time; the later one replaces the earlier one.
		initListener();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads the class list each time the fragment becomes visible again, such as when
		// switching back to this tab.
		if (!hidden) {
			loadDatas();
			LogUtils.e("HomeFragment","onHiddenChanged+"+!hidden);

		}
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.e("HomeFragment","onResume");
	}

	private void initListener() {
		swipeRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The reload is started 500 ms after the pull gesture; the spinner then stays on
				// until a getTrainingList callback turns it off.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getTrainingList(1);
					}
				},500);
			}
		});
	}

	private List<PxbInfo> mpxbInfos = new ArrayList<>();
	/**
	 * Order matters: homeNSGv must be found before initHomeEntrance, which creates
	 * homeItemAdapter, and that adapter must exist before its click listener is attached further
	 * down.
	 */
	public void initViews() {
		sharedPreferences=getActivity().getSharedPreferences("share", getActivity().MODE_PRIVATE);
		tv_ID=(TextView) view.findViewById(R.id.tv_ID);
		face_contrast=view.findViewById(R.id.face_contrast);
		more_px=view.findViewById(R.id.more_px);
		replace_face=view.findViewById(R.id.replace_face);
		swipeRefreshlayout = view.findViewById(R.id.home_Swiperlt);
		swipeRefreshlayout.setColorSchemeColors(Color.RED);
		homeNSGv=view.findViewById(R.id.homeNSGv);
		// Posted rather than set directly, so the spinner is switched on once the layout has been
		// attached; the request started by loadDatas turns it off.
		swipeRefreshlayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshlayout.setRefreshing(true);
			}
		});
		initHomeEntrance();
		pxRv=view.findViewById(R.id.pxRv);
		pxRv.setItemAnimator(new DefaultItemAnimator());
		mLinearLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
		pxRv.setLayoutManager(mLinearLayoutManager);
		// The adapter is given mpxbInfos itself, and setHomePxAdapter later refills that same list
		// object.
		homePxItemAdapter = new HomePxItemAdapter(getContext(),mpxbInfos);
		homePxItemAdapter.setOnpxItemClickListner(this);
		// Nested scrolling is off so the list scrolls with the surrounding refresh layout instead
		// of inside it.
		pxRv.setNestedScrollingEnabled(false);
		pxRv.setAdapter(homePxItemAdapter);

		mRollViewPager = (RollPagerView) view.findViewById(R.id.roll_view_pager);
		// On tablets the banner is fixed at 300 dp, converted to pixels for the layout params.
		if(Utils.isPad(getActivity())){
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtils.dip2px(getContext(),300));
			mRollViewPager.setLayoutParams(params);
		}
		//设置切换动画时长
		mRollViewPager.setAnimationDurtion(500);
		lunboImage.add(R.mipmap.banner);
		lunboImage.add(R.mipmap.banner);
		lunboImage.add(R.mipmap.banner);
		//设置圆点指示器颜色
		mRollViewPager.setHintView(new ColorPointHintView(getActivity(), Color.RED, Color.WHITE));

		homeItemAdapter.setHomeItemClickListener(new HomeItemAdapter.HomeItemClickListener() {
			@Override
			public void setHomeItemClick(int position) {
				// Grid positions follow the order in initHomeEntrance: 0 starts a registration
				// capture, 1 opens the ID screen and 2 starts a verification capture.
				switch (position){
					case 0:
						if(MyApplication.myUser.getUserID()!=null){
							facematch_get();
						}else{
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivityForResult(intent, LOGIN_REDIRECT_OUTSIDE);
						}
						break;
					case 1:
						if(MyApplication.myUser.getUserID()!=null){
							Intent intent = new Intent();
							intent.setClass(getActivity(), IDActivtity.class);
							startActivityForResult(intent, REQUEST_CODE_ID);
						}else{
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivityForResult(intent, LOGIN_REDIRECT_OUTSIDE);
						}
						break;
					case 2:
						if(MyApplication.myUser.getUserID()!=null){
							facematch_match();
						}else{
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivityForResult(intent, LOGIN_REDIRECT_OUTSIDE);
						}
						break;
				}

			}
		});

		more_px.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),PxListActivity.class);
				startActivity(intent);

			}
		});

		Log.e("Is_Contrast","获取Is_Contrast"+MyApplication.myUser.getIs_Contrast());
		if(MyApplication.myUser.getCard_Photo1()==""&& MyApplication.myUser.getCard_Photo2()==""){
		}
	}
	/**
	 * Builds the three grid entries in a fixed order; the position switch in initViews depends on
	 * that order.
	 */
	public void initHomeEntrance(){
		List<HomeFlg> homeFlgs = new ArrayList<>();
		homeFlgs.add(new HomeFlg(R.mipmap.zhuce,"注册人脸"));
		homeFlgs.add(new HomeFlg(R.mipmap.shengfengz,"身份证上传"));
		homeFlgs.add(new HomeFlg(R.mipmap.renzheng,"认证人脸"));
		homeItemAdapter = new HomeItemAdapter(getActivity(),homeFlgs);
		homeNSGv.setAdapter(homeItemAdapter);
	}
	//设置轮播图数据
	public void setRollPagerAdapter(List<link> links){
		if(rollPagerAdapter==null){
			rollPagerAdapter = new RollPagerAdapter(getActivity(),links);
			mRollViewPager.setAdapter(rollPagerAdapter);
		}else{
			rollPagerAdapter.changeRollAdapterData(links);
		}
	}
	/**
	 * Posts the page number, a page size of 3 and the user id, with the session sign from User
	 * sent as the ASPXAUTH header.
	 */
	public void getTrainingList(int currentPage) {
		String url = "https://training.example/ipad/default.aspx";
		Map<String, String> map = new HashMap<>();
		map.put("ASPXAUTH", "" + User.getInstance().getSign());
		Map<String, String> stringMap = new HashMap<>();
		stringMap.put("method", "GetTrainingClass");
		stringMap.put("Page", currentPage + "");
		stringMap.put("pagecount","3");
		stringMap.put("UserID", MyApplication.myUser.getUserID());
		OkHttpUtil.Builder().build(this).doPostAsync(
				HttpInfo.Builder().setUrl(url).addHeads(map)
						.addParams(stringMap).build(), new Callback() {

					@Override
					public void onFailure(HttpInfo info) throws IOException {
						// The spinner is stopped first in both callbacks, so a failed or
						// unparsable response does not leave it running.
						if (swipeRefreshlayout.isRefreshing()) {
							swipeRefreshlayout.setRefreshing(false);
						}
						Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(HttpInfo info) throws Exception {
						if (swipeRefreshlayout.isRefreshing()) {
							swipeRefreshlayout.setRefreshing(false);
						}
						String result = info.getRetDetail();

						JSONObject jsonObject = new JSONObject(result);
						String totalCount=jsonObject.optString("totalCount");
						// getJSONArray throws if "ClassInfoList" is absent, and the exception
						// leaves onSuccess before the list is touched, so the old entries stay on
						// screen.
						JSONArray jsonArray = jsonObject.getJSONArray("ClassInfoList");
						List<PxbInfo> pxbInfos = JsonUitl.stringToList(jsonArray.toString(), PxbInfo.class);
						// A null parse result also leaves the current list unchanged.
						if (pxbInfos  != null) {
							setHomePxAdapter(pxbInfos);
						}
					}
				});
	}

	@Override
	public void onpxItemClick(int position) {
		this.position=position;
		// Integer.valueOf throws NumberFormatException if the class id is not numeric.
		getClassSignUp(Integer.valueOf(mpxbInfos.get(position).getId()));
	}
	public void getClassSignUp(int ClassID){
		String url = "https://training.example/ipad/default.aspx";
		Map<String,String> map=new HashMap<>();
		map.put("ASPXAUTH",""+ User.getInstance().getSign());
		Map<String,String> stringMap = new HashMap<>();
		stringMap.put("method","GetClassSignUp");
		stringMap.put("ClassID",ClassID+"");
		stringMap.put("userid",MyApplication.myUser.getUserID());
		// The tapped entry is captured now, so the response updates that class even if another tap
		// changes position before it arrives.
		final PxbInfo pxbInfo = mpxbInfos.get(position);
		OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder()
						.setUrl(url)
						.addHeads(map)
						.addParams(stringMap)
						.build()
				, new Callback() {

					@Override
					public void onSuccess(HttpInfo info) throws Exception {
						HttpResult result = JsonUitl.stringToObject(info.getRetDetail(),HttpResult.class);
						// A result of 401 means the session is no longer accepted and the logout
						// dialog is shown; 1 means success; anything else shows the server message
						// when there is one.
						if(401 == result.getResult()){
							DialogShowUtils.showLoginOutDialog(getActivity());
						}else if(result.getResult()==1){
							Toast.makeText(getActivity(),"报名成功",Toast.LENGTH_SHORT).show();
							pxbInfo.setIspass("1");
							String rsCount=pxbInfo.getRScount();
							// The count is kept as a string, so it is parsed, raised by one and
							// written back: "12" becomes 13, stored as "13".
							signUpCount=Integer.parseInt(rsCount)+1;
							pxbInfo.setRScount(""+signUpCount);
							homePxItemAdapter.notifyDataSetChanged();
						}else{
							if(result.getMessage()!= null){
								String message = result.getMessage();
								Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(HttpInfo info) throws IOException {
						Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * The list is refilled in place rather than reassigned, because it is the list object passed
	 * to HomePxItemAdapter.
	 */
	public void setHomePxAdapter(List<PxbInfo> pxinfo){
		mpxbInfos.clear();
		mpxbInfos.addAll(pxinfo);
		homePxItemAdapter.notifyDataSetChanged();

	}

	public void facematch_get(){
		//注册人脸
		Random rand=new Random();
		// nextInt(10) gives 0 to 9; the five even values open the detect capture and the five odd
		// values open the liveness capture, so each is chosen half the time under the same request
		// code.
		int rndint=rand.nextInt(10);
		if(rndint%2==0){
			Intent intent = new Intent(getActivity(), FaceDetectExpActivity.class);
			startActivityForResult(intent, REQUEST_CODE_DETECT);//静默检测
		}else{
			Intent intent = new Intent(getActivity(), FaceLivenessExpActivity.class);
			startActivityForResult(intent, REQUEST_CODE_DETECT);//活体检测
		}
	}
	//认证人脸
	public void facematch_match(){
		// Same half-and-half choice as facematch_get, but under REQUEST_CODE_MARCH, so the result
		// goes to the verification branch.
		Random rand=new Random();
		int rndint=rand.nextInt(10);
		if(rndint%2==0){
			Log.e("abcd","静默检测");
			Intent intent = new Intent(getActivity(), FaceDetectExpActivity.class);
			startActivityForResult(intent, REQUEST_CODE_MARCH);
		}else{
			Log.e("abcd","活体检测");
			Intent intent = new Intent(getActivity(), FaceLivenessExpActivity.class);
			startActivityForResult(intent, REQUEST_CODE_MARCH);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The first matching branch wins; a registration capture returning 500 matches neither of
		// the first two branches and reaches the timeout branch.
		if (requestCode == REQUEST_CODE_DETECT && resultCode == Activity.RESULT_OK) {//人脸注册

			facePath = data.getStringExtra("file_path");
			face_iamgepath = data.getStringExtra("face_iamgepath");
			final Bitmap bitmap = BitmapFactory.decodeFile(facePath);
			dialog_ConfirmFace(bitmap);
			Log.e("=============","xxx 1");
		} else if (requestCode == REQUEST_CODE_DETECT && resultCode == Activity.RESULT_CANCELED) {
			// A cancelled registration clears "face_image"; commit writes synchronously before the
			// method goes on.
			editor=sharedPreferences.edit();
			editor.putString("face_image",null);
			editor.commit();
			Log.e("=============","xxx 2");
		}else if(requestCode == REQUEST_CODE_MARCH && data != null && resultCode == Activity.RESULT_OK ){//人脸识别

			progressDialog = ProgressDlgUtil.showPD(getActivity(), "   验证中，请稍候......");

			String filePath = data.getStringExtra("file_path");
			Log.e("e","");
			Log.e("=============","xxx 3");
			Log.e("fffffffffffffggggg",filePath );
			FaceUtils.getInstance().faceSearch(filePath, new FaceUtils.FaceSearchCallback() {
				@Override
				public void success(FaceSearchResult result) {
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					// The FaceInter call blocks, so it runs on its own thread rather than in the
					// callback.
					new FaceSetUserExamPhoto(MyApplication.myUser.getUserID()).start();
				}
				@Override
				public void error(int code, String msg) {
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					Toast.makeText(getActivity(), code+":"+msg, Toast.LENGTH_SHORT).show();
				}
			});
		}else if(resultCode == 500){
			LogUtil.e("onActivityResult", "检测超时");
			DialogFaceLimit("人脸采集超时，请重试！");
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_ID:
					break;
			}
		}
	}
	/**
	 * Shows a one-button message dialog; dismissal is reported to MainActivtity.QUIT_OWN_LOOPER,
	 * and FaceSetUserExamPhoto also shows this dialog from a thread that runs its own Looper.
	 */
	public void DialogFaceLimit(String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setOnDismissListener(MainActivtity.QUIT_OWN_LOOPER);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// The custom layout is set after show(), once the dialog window has been created, and the
		// views below are then found in that window.
		window.setContentView(R.layout.dialog_playnextnode);

		TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
		dialog_content.setText(message);
		Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
		btn_confim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	/**
	 * Non-cancelable, so only the two buttons close it: confirm registers and uploads the face,
	 * cancel starts a new capture.
	 */
	public void dialog_ConfirmFace(final Bitmap bitmap){
		ImageView img = new ImageView(getActivity());
		img.setImageBitmap(bitmap);

		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_confirmface);

		ImageView iv_face_image = (ImageView) window.findViewById(R.id.iv_face_image);
		iv_face_image.setImageBitmap(bitmap);

		Button btn_cancel=(Button) window.findViewById(R.id.btn_cancel);
		Button btn_confim = (Button) window.findViewById(R.id.btn_confim);

		btn_confim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// For PNG the quality value is ignored, since the format is lossless.
				saveBmpToSd(bitmap, "123.png", 100);
				// This path must match the one saveBmpToSd builds from external storage, the app
				// name and the file name; faceAdd is called with it even if the save returned
				// early.
				final String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + "123.png";
				Log.e("path", path);
				FaceUtils.getInstance().faceAdd(path, MyApplication.myUser.getUserID(), new FaceUtils.FaceAddCallback() {
					@Override
					public void success(final FaceAddResult result) {
						// imageUpLoad compresses and reads the image file before queuing the
						// request, so it is moved off the callback's thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Log.e("sx_path1", path);
								imageUpLoad(MyApplication.myUser.getUserID(), "3", path,result.getFaceToken());
							}
						}).start();
					}
					@Override
					public void error(int code, String msg) {
						ToastUtil.showToast(code+":"+msg);
					}
				});
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// Clearing "face_image" and calling facematch_get restarts registration with a new
				// random capture mode.
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putString("face_image",null);
				editor.commit();
				facematch_get();
			}
		});
	}
	/**
	 * Sends the compressed image as a multipart PNG part with an empty field name; the user id,
	 * type and face token are added directly to the query string without encoding.
	 */
	public void imageUpLoad(final String userid,String type,String localPath,final String facetoken)
	{
		final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
		OkHttpClient client = new OkHttpClient();
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		// BitmapUtil.compressImage returns the path of the file that is actually sent, not
		// localPath.
		String newPath = BitmapUtil.compressImage(localPath);
		File f = new File(newPath);
		builder.addFormDataPart("", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
		MultipartBody requestBody = builder.build();
		//构建请求
		Request request = new Request.Builder()
				.url("https://training.example/ipad/default.aspx?method=UpdateUserPhoto&UserID="+userid+"&type="+type+"&face_Token="+facetoken)
				.post(requestBody)
				.build();
		// OkHttp runs these callbacks on a background thread, so every toast and dialog change is
		// posted to the main looper.
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast("人脸绑定失败");
					}
				});

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				// The progress dialog is closed as soon as any response arrives, before the body
				// is parsed.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if(progressDialog != null){
							progressDialog.dismiss();
						}
					}
				});
				try {
					String result = response.body().string();
					response.toString();
					response.body();
					final HttpResult httpResult = JsonUitl.stringToObject(result,HttpResult.class);
					if (httpResult.getResult() == 1) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast("人脸绑定成功！");
							}
						});
						// Preferences are written only when the result is 1; commit blocks, which
						// is acceptable on this background thread.
						SharedPreferences.Editor editor1=sharedPreferences.edit();
						editor1.putString("UserAccount",userid);
						editor1.putString("face_image",face_iamgepath);
						editor1.commit();
					}else if(httpResult.getResult() == 0){
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast(httpResult.getMessage());
							}
						});

					}
				} catch (IOException e) {
					e.printStackTrace();
					// Read or parse errors are sent through onFailure, so the user sees the same
					// failure toast as for a network error.
					onFailure(call, e);
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(call, new IOException(e));
				}
			}

		});
	}
	/**
	 * 保存Bitmap到本地（PNG格式）
	 * @param fileName 保存的图片名字
	 * @param quality  1-100/100
	 */
	public void saveBmpToSd(Bitmap bm, String fileName, int quality) {
		// Returns without writing when the bitmap is null or external storage is not mounted, and
		// the caller is not told.
		if (bm == null) {
			return;
		}
		// 首先保证有SD卡
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			return;
		}
		final String BASE_PATH = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
		File dirPath = new File(BASE_PATH);
		if (!dirPath.exists()) {
			dirPath.mkdirs();
		}
		// An existing file with this name is kept by createNewFile and then truncated by
		// FileOutputStream, so each save replaces the previous image.
		File file = new File(BASE_PATH + "/" + fileName);
		try {
			file.createNewFile();
			OutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, quality, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			// 文件无法打开时不保存
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Worker thread that makes the blocking FaceInter call for the given user after a successful
	 * face search and shows the server's Result text.
	 */
	class FaceSetUserExamPhoto extends Thread{

		String userId;
		private Handler handler = new Handler();

		public  FaceSetUserExamPhoto(String userId){
			this.userId = userId;
		}
		@Override
		public void run() {

			// FaceInter.connect runs on this thread; its reply is expected to be a JSON object
			// with a "Result" field.
			String results = new FaceInter(userId).connect();
			//解析json串;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(results);


				Log.e("results",results);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// The thread gets its own Looper so the dialog can be built here; Looper.loop()
				// then blocks this thread until that looper is quit.
				Looper.prepare();
				DialogFaceLimit(jsonObject.getString("Result"));
				Looper.loop();

			} catch (JSONException e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// On a parse error, including a missing "Result" field, the failure toast is
				// posted to the main looper instead of opening a dialog here.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast("考试照片记录失败，请重试！");
					}
				});
			}


		}
	}
}
