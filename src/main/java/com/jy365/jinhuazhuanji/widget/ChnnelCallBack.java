/*
 * Groups a nested callback interface that hands a UserInfoBean to its implementer.
 */
package com.jy365.jinhuazhuanji.widget;

import com.jy365.jinhuazhuanji.bean.UserInfoBean;

public interface ChnnelCallBack {  

	   interface UserInfoInterface {   
	        void responseUserInfo(UserInfoBean mUserInfoBean);  
	    }    
}
