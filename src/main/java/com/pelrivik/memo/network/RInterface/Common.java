/*
 * Declares the three server endpoints for Retrofit. Each method returns an unexecuted Call, which
 * is sent only when the caller runs execute or enqueue, and the response body is decoded into the
 * matching response type.
 */
package com.pelrivik.memo.network.RInterface;

import com.pelrivik.memo.model.Request.AppInfo;
import com.pelrivik.memo.model.Request.FCMRegister;
import com.pelrivik.memo.model.Response.RAppInfo;
import com.pelrivik.memo.model.Response.RFCMRegister;
import com.pelrivik.memo.model.Response.RGoodWord;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Common {
    @POST("/tm_timer/app_info")
    Call<RAppInfo> getAppInfo(@Body AppInfo param);

    @POST("/tm_timer/fcm_register_memo")
    Call<RFCMRegister> registerFCM(@Body FCMRegister param);

    @POST("/tm_timer/get_good_word")
    Call<RGoodWord> getGoodWord();
}
