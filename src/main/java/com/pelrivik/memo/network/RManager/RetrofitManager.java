package com.pelrivik.memo.network.RManager;

import android.os.Handler;
import android.os.Looper;

import com.pelrivik.memo.model.Request.AppInfo;
import com.pelrivik.memo.model.Request.FCMRegister;
import com.pelrivik.memo.model.Response.RAppInfo;
import com.pelrivik.memo.model.Response.RFCMRegister;
import com.pelrivik.memo.network.RCreator.RetrofitCreator;
import com.pelrivik.memo.network.RInterface.Common;

import retrofit2.Call;

public class RetrofitManager {

    private static RetrofitManager m_instance;
    private final Common common;

    private RetrofitManager() {
        // Callbacks run on the main thread, as Retrofit does by itself on Android; on a plain JVM
        // (Robolectric) it would call them on OkHttp's threads.
        Handler main = new Handler(Looper.getMainLooper());
        common = RetrofitCreator.createRetrofit().newBuilder().callbackExecutor(main::post).build().create(Common.class);
    }

    public static RetrofitManager getInstance() {
        if (m_instance == null) m_instance = new RetrofitManager();
        return m_instance;
    }

    public Call<RAppInfo> getAppInfo(AppInfo appInfo) {
        return common.getAppInfo(appInfo);
    }

    public Call<RFCMRegister> registerFCM(FCMRegister fcmRegister) {
        return common.registerFCM(fcmRegister);
    }
}
