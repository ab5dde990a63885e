package net;

import java.io.IOException;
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
 * The app's Retrofit client on the app API host; the base URL follows the "qfq.server" setting
 * like the SDK's transport, and the logged-in token rides in the "token" header.
 */
public class ApiClient {
    private static ApiClient instance;
    private final String baseUrl;
    private final Service service;

    public interface Service {
        @FormUrlEncoded
        @POST("api/sign/reward")
        Call<QfqBaseDataModel<RewardResultModel>> signInReward(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("api/reward/back")
        Call<QfqBaseDataModel<RewardResultModel>> fetchRewardInfo(@FieldMap Map<String, String> params);
    }

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            String token = HttpClient.getInstance().getToken();
            if (token != null) {
                request.header("token", token);
            }
            return chain.proceed(request.build());
        }).build();
        // Callbacks on the main thread: the callers touch views.
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        service = new Retrofit.Builder().baseUrl(baseUrl).client(client).callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
    }

    /** A new client when the server setting changed since the last one. */
    public static synchronized ApiClient getInstance() {
        String baseUrl;
        try {
            baseUrl = HttpClient.route(ApiAddress.getBaseUrl());
        } catch (IOException e) {
            baseUrl = ApiAddress.getBaseUrl();
        }
        if (instance == null || !baseUrl.equals(instance.baseUrl)) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    public Service getService() {
        return service;
    }
}
