/*
 * Hands callers an A/B config without repeating network work. A copy still in memory, or in MMKV
 * under "PullUpAppConfigConfig", is returned at once while its expiry lies ahead. Otherwise
 * callers are queued and one HTTP request to the home API serves them all. On success the response
 * becomes sConfig, gets a 12-hour expiry, is saved, and its splash time is copied into a splash
 * config. When the request finishes, every queued callback receives sConfig, or a default instance
 * if nothing loaded. sConfig, callbacks and isLoading are static state shared by all callers.
 */
package vip.qfq.component.ab;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import app.module.util.JsonUtils;

import vip.qfq.component.splash.QfqSplashConfig;
import vip.qfq.component.splash.QfqSplashManager;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.util.QfqHttpUtil;

public class ABTestHelper {
    /**
     * Last config seen, checked before MMKV so a live copy avoids decoding JSON again.
     */
    private static volatile ABTestConfig sConfig;
    private static final List<ABTestCallback> callbacks = new ArrayList<>();
    /**
     * True while a request is in flight, so later calls only join the queue.
     */
    private static boolean isLoading;

    public static void fetchData(final ABTestCallback callback) {
        final ABTestConfig config = getConfigFromLocal();
        if (config != null) {
            if (callback != null) {
                callback.callback(config);
            }
            return;
        }

        // A null callback only triggers the request and does not wait for a result.
        if (callback != null) {
            // 同一回调已在等待结果，不再重复处理
            if (callbacks.contains(callback)) {
                return;
            }
            callbacks.add(callback);
        }

        if (isLoading) {
            return;
        }

        isLoading = true;

        QfqHttpUtil.get(ApiAddress.getQfqHomeApi(), "Home/PullUpAppConfigConfig")
                .send(new QfqHttpUtil.QfqHttpCallback<ABTestConfig>(ABTestConfig.class) {
                    @Override
                    public void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        // A failed request still leaves callers with a default config rather than
                        // null.
                        if (sConfig == null) {
                            sConfig = new ABTestConfig();
                        }
                        // The queue is taken and cleared, and isLoading reset, before any caller
                        // is answered, so a caller that fetches again (a retry) starts a new
                        // request with a new queue.
                        List<ABTestCallback> waiting = new ArrayList<>(callbacks);
                        callbacks.clear();
                        isLoading = false;
                        for (ABTestCallback callback : waiting) {
                            callback.callback(sConfig);
                        }
                    }

                    @Override
                    public void onSuccess(ABTestConfig data) {
                        super.onSuccess(data);
                        sConfig = data;
                        saveConfig(sConfig);
                        updateSplashConfig();
                    }
                });
    }

    private static synchronized ABTestConfig getConfigFromLocal() {
        ABTestConfig result = sConfig;
        if (result == null) {
            String jsonStr = MMKV.defaultMMKV().decodeString("PullUpAppConfigConfig");
            result = JsonUtils.fromJson(jsonStr, ABTestConfig.class);
        }
        // Data is used only while its expiry lies ahead; stale or missing data gives null, which
        // sends fetchData to the network.
        if (result != null && result.getExpiredAt() > System.currentTimeMillis()) {
            // 若缓存不存在，更新缓存
            if (sConfig == null) {
                sConfig = result;
            }
            return result;
        }
        return null;
    }

    private static void saveConfig(ABTestConfig config) {
        if (config == null) {
            return;
        }
        // Expiry is 12 hours ahead, 1000 * 60 * 60 * 12 = 43,200,000 ms. It is set on sConfig,
        // which onSuccess has just pointed at config, so the saved JSON carries it.
        sConfig.setExpiredAt(System.currentTimeMillis() + 1000 * 60 * 60 * 12);
        String jsonStr = JsonUtils.toJson(config);
        if (!TextUtils.isEmpty(jsonStr)) {
            MMKV.defaultMMKV().encode("PullUpAppConfigConfig", jsonStr);
        }
    }

    private static void updateSplashConfig() {
        QfqSplashConfig splashConfig = QfqSplashManager.getInstance().getConfig();
        if (splashConfig == null) {
            splashConfig = new QfqSplashConfig();
        }
        // The config's splash time is in seconds and the timeout in milliseconds, so 3 becomes
        // 3000.
        splashConfig.setMaxTimeout(sConfig.getSplash2Time() * 1000);
    }
}
