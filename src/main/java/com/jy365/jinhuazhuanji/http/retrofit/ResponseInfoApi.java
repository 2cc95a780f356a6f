/*
 * Retrofit service declaring one form-encoded POST to ipad/default.aspx that sends method, UserID,
 * exam_id and paper_id fields and returns a call whose body is read as FaceInfo.
 */
package com.jy365.jinhuazhuanji.http.retrofit;

import com.jy365.jinhuazhuanji.bean.FaceInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ResponseInfoApi {
    @POST("ipad/default.aspx")
    @FormUrlEncoded
    Call<FaceInfo> SetUserExamPhoto(@Field("method") String method,
                                   @Field("UserID") String userId,
                                   @Field("exam_id") String examid,
                                   @Field("paper_id") String paperid
    );
}
