/*
 * Holds the endpoint strings, server method names and shared-preference keys used by the request
 * classes. Each URL entry is DEFAULTPREFIX plus a method query and a trailing ampersand, so
 * callers append further parameters directly. Method holds bare method names that request classes
 * put into a query string or a form field, and sharedPreference names the preference file and one
 * key.
 */
package com.jy365.jinhuazhuanji.http;

import android.os.Environment;

public class GobalConstants {
	public static class URL {



		public static final String uriRetrofit="ipad/default.aspx";
		public static final String uriHead = "https://training.example";

		/**
		 * Base address for HttpAppInterface.url and NoticeFragment; the request classes append
		 * "?method=" and their parameters to it.
		 */
		public static final String DEFAULTPREFIX = uriHead + "/" + uriRetrofit;


		/**
		 * Each of these ends in "&", so a caller appends name=value pairs without adding a
		 * separator.
		 */
		public static final String SetUserPassword= DEFAULTPREFIX+"?method=SetUserPassword&";
		public static final String LOGIN_OUT = DEFAULTPREFIX + "?method=LoginOut&";
		public static final String GetGroupList = DEFAULTPREFIX + "?method=GetGroupList&";
		public static final String GetGradeList = DEFAULTPREFIX
				+ "?method=GetGradeList&";
		public static final String GetDegreeList = DEFAULTPREFIX
				+ "?method=GetDegreeList&";
		public static final String GetUserInfo = DEFAULTPREFIX +"?method=GetUserInfo&";
		public static final String UpdateUserInfo = DEFAULTPREFIX
				+ "?method=UpdateUserInfo&";

		public static final String GET_NOTICE_LIST = DEFAULTPREFIX
				+ "?method=GetNoticeInfoList&";


		public static final String GET_TRAIN_CLASS = DEFAULTPREFIX
				+ "?method=GetTrainingClass&";

		public static final String GET_PX_SIGN_LIST = DEFAULTPREFIX
				+ "?method=GetClassUserSignList&";

		public static final String CommentType = DEFAULTPREFIX + "?method=CommentType&";

		public static final String AddMessage = DEFAULTPREFIX + "?method=AddMessage&";
		public static final String TRAIN_TYPE_LIST = DEFAULTPREFIX + "?method=GetTrainingTypeList&";

		public static final String APKURL = "http://apk.example/app.apk";
		public static final String UPDATEURL = "http://update.example:8080/update/app/androidupdate.ini";

		/**
		 * Computed once, when the URL class is first loaded, from the external storage directory
		 * at that moment; the trailing slash lets file names be appended directly.
		 */
		public static final String downrootPath = Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/zh_jyzxvideo/";
		public static final String PlatformNo = "1";
		public static final String SetUserExamPhoto = DEFAULTPREFIX + "?method=SetUserExamPhoto&";
		public static final String UpdateUserPhoto = DEFAULTPREFIX + "?method=UpdateUserPhoto&";
	}

	/**
	 * Method is a non-static inner class, but its fields are compile-time constants, so they are
	 * read as GobalConstants.Method.X without an outer instance.
	 */
	public class Method {
		public final static String getCourseInfoList = "getCourseInfoList";
		public final static String getChannelInfoList = "getChannelInfoList";
		public final static String getArticleInfoList = "getArticleInfoList";
		public final static String getNoticeInfoContent = "getNoticeInfoContent";
		/**
		 * NoticeFragment sends this as the "method" form parameter posted to DEFAULTPREFIX.
		 */
		public static final String getNoticeInfoList = "getNoticeInfoList";
		public static final String getRankInfoList = "getRankInfoList";
		public static final String getUserCourseInfo = "getUserCourseInfo";
		public static final String getBookSort = "getBookSort";
		public static final String getTrainningClass = "getTrainningClass";


		public static final String ValidateUser = "ValidateUser";

		public static final String getArticleChannelInfoList = "getArticleChannelInfoList";

		public static final String getBookInfoList = "getBookInfoList";
		public static final String getBookChapterInfoList = "getBookChapterInfoList";
		public static final String GetTrainList = "GetTrainList";
		public static final String GetTrainPeriod = "GetTrainPeriod";
		public static final String GetPlanTrainList = "GetTrainPeriod";

		public static final String GetExamList = "GetExamList";
		public static final String GetExam = "GetExam";
	 	public static final String CheckLoginStatus= "CheckLoginStatus";
		public static final String UpdateLoginStatus= "UpdateLoginStatus";
	 	public static final String CheckCard = "CheckCard";
		/**
		 * FaceInter and SetUserExamPhoto use this bare name to build their method query;
		 * URL.SetUserExamPhoto is a separate ready-made prefix.
		 */
		public static final String SetUserExamPhoto = "SetUserExamPhoto";

	 	public static final String SyncUserStudyData = "SyncUserStudyData";
		public static final String UploadTimeNode = "UploadTimeNode";

		public static final String SignUpConfirm = "SignUpConfirm";
		public static final String CancelSignUp = "CancelSignUp";


	}
	/**
	 * Name of the preference file and the key for the stored user type.
	 */
	public  static class sharedPreference {
		public final static String sharedpreference_name = "jy365";
		public final static String KEY_USER_TYPE = "user_type";
	}
}
