/*
 * Builds a new Retrofit on each call. Gson converts JSON bodies, and an OkHttp interceptor adds
 * fixed Accept and App-Check headers to every request. The debug flag only decides whether a
 * body-level logging interceptor is also attached; otherwise both branches use the same base URL
 * and converter.
 */
package com.pelrivik.memo.network.RCreator;

import com.pelrivik.memo.manager.Definition;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCreator {
    public static Retrofit createRetrofit() {
        // retrofit 생성순서
        // retrofit과 okhttp, gsonconverter 생성하고, 연결
        // gson은 서버에서 받은 데이터를 java객체형식으로 convert 하는 라이브러리
        // gson converter를 사용하려면, 의존성 추가 + gsonconverterfactory를 create로 생성해야함
        // The Java system property memo.server.url, when set, points the app at another server
        // (e.g. stubs/server/MemoServer.java on this machine).
        Retrofit retrofit = null;

        if (Definition.DEBUG_MODE) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            // BODY level logs headers and the full request and response bodies.
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request newRequest = chain.request().newBuilder()
                            .addHeader("Accept", "Application/JSON")
                            .addHeader("App-Check", "YOUR_APP_CHECK")
                            .build();
                    return chain.proceed(newRequest);
                }
            };

            // Application interceptors run in the order they are added, so the logger sees each
            // request before the header interceptor adds Accept and App-Check, and logged requests
            // lack those two headers.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logInterceptor)
                    .addInterceptor(interceptor)
                    .build();

            // The property is read each time this runs. A value with a path must end in a slash or
            // Retrofit rejects it. Endpoint paths that begin with a slash ignore that path, so a
            // base ending in /api/ still posts getAppInfo to /tm_timer/app_info on the same host.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("memo.server.url", "https://memo-server.example/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        } else {
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request newRequest = chain.request().newBuilder()
                            .addHeader("Accept", "Application/JSON")
                            .addHeader("App-Check", "YOUR_APP_CHECK")
                            .build();
                    return chain.proceed(newRequest);
                }
            };
            // This client has no logging interceptor, so requests are not logged.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("memo.server.url", "https://memo-server.example/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return retrofit;
    }
}
