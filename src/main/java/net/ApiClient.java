/*
 * Builds one Retrofit service for the reward endpoints when the class loads and returns that same
 * instance to every caller. Every outgoing request passes one OkHttp interceptor. It swaps in the
 * URL that HttpClient.route returns and attaches the current token. Gson then parses the reply
 * body into QfqBaseDataModel. Callers take getService() and enqueue the calls they need.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import common.lib.core.model.entity.RewardResultModel;
import lib.platform.base.common.net.HttpClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.user.ApiAddress;

/**
 * The app's Retrofit client on ApiAddress.getBaseUrl(); each request goes where the HTTP core
 * routes it (the "qfq.server" setting), with the logged-in token in the "token" header.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    private final Service service;

    /**
     * All four endpoints post their map as form fields. Retrofit rejects a map holding a null key
     * or value before anything is sent.
     */
    public interface Service {
        @FormUrlEncoded
        @POST("api/sign/reward")
        Call<QfqBaseDataModel<RewardResultModel>> signInReward(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("api/reward/back")
        Call<QfqBaseDataModel<RewardResultModel>> fetchRewardInfo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("api/redpacket/find")
        Call<QfqBaseDataModel<RewardResultModel>> findRedpacket(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("api/task/claim")
        Call<QfqBaseDataModel<RewardResultModel>> claimTaskReward(@FieldMap Map<String, String> params);
    }

    private ApiClient() {
        // The token is read again on every request, so a login or logout takes effect without
        // rebuilding the client. With no token, the header is left off.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder().url(HttpClient.route(chain.request().url().toString()));
            String token = HttpClient.getInstance().getToken();
            if (token != null) {
                request.header("token", token);
            }
            return chain.proceed(request.build());
        }).build();
        // Answers on the main thread, as Retrofit does on Android.
        Handler main = new Handler(Looper.getMainLooper());
        // ApiAddress.getBaseUrl() is read only once, when the singleton is built. Retrofit refuses
        // a base URL that does not end in a slash.
        service = new Retrofit.Builder().baseUrl(ApiAddress.getBaseUrl()).client(client).callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public Service getService() {
        return service;
    }
}
