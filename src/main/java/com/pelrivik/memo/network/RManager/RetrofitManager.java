package com.pelrivik.memo.network.RManager;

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
        common = RetrofitCreator.createRetrofit().create(Common.class);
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
