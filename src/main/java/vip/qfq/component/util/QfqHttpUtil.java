package vip.qfq.component.util;

import android.util.Patterns;

import androidx.annotation.CallSuper;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.util.JsonUtils;

import lib.platform.base.common.net.HttpRequest;
import lib.platform.base.common.net.HttpClient;

import vip.qfq.component.storage.QfqExtModel;

public class QfqHttpUtil {
    private final boolean isGetMethod;
    private String baseUrl;
    private String path;
    private JSONObject json;

    public QfqHttpUtil(boolean isGetMethod) {
        this.isGetMethod = isGetMethod;
    }

    public static QfqHttpUtil get() {
        return new QfqHttpUtil(true);
    }

    public static QfqHttpUtil post() {
        return new QfqHttpUtil(false);
    }

    public static QfqHttpUtil get(String baseUrl, String path) {
        QfqHttpUtil qfqHttpUtil = new QfqHttpUtil(true);
        qfqHttpUtil.baseUrl = baseUrl;
        qfqHttpUtil.path = path;
        return qfqHttpUtil;
    }

    public static QfqHttpUtil post(String baseUrl, String path) {
        QfqHttpUtil qfqHttpUtil = new QfqHttpUtil(false);
        qfqHttpUtil.baseUrl = baseUrl;
        qfqHttpUtil.path = path;
        return qfqHttpUtil;
    }

    public QfqHttpUtil baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public QfqHttpUtil params(String key, Object value) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public QfqHttpUtil path(String path) {
        this.path = path;
        return this;
    }

    private boolean checkParamsValid() {
        String url = baseUrl + path;
        return Patterns.WEB_URL.matcher(url).matches();
    }

    private <T> void invokeGet(QfqHttpCallback<T> callback) {
        HttpClient.getInstance().get(baseUrl, path, json, callback);
    }

    private <T> void invokePost(QfqHttpCallback<T> callback) {
        HttpClient.getInstance().post(baseUrl, path, json, callback);
    }

    public <T> void send(QfqHttpCallback<T> callback) {
        if (!checkParamsValid()) {
            return;
        }
        if (this.isGetMethod) {
            invokeGet(callback);
        } else {
            invokePost(callback);
        }
    }

    public static abstract class QfqHttpCallback<T> implements HttpRequest.ResponseListener {

        private Class<T> clazz;
        private Type type;

        public QfqHttpCallback(Class<T> clazz) {
            this.clazz = clazz;
        }

        public QfqHttpCallback(Type type) {
            this.type = type;
        }

        @CallSuper
        public void onError(String msg) {
            String log = "error:" + msg;
        }

        @Override
        public final void onErrorResponse(String msg) {
            onError(msg);
            // A request that failed in the transport is finished too.
            onFinish(false);
        }

        public void onSuccess(T response) {
        }

        public void onExtResponse(QfqExtModel extResponse) {
        }

        @CallSuper
        public void onFinish(boolean success) {
            String log = "onFinish:" + success;
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            boolean success = false;
            try {
                if (jsonObject.has("statuscode")) {
                    int statuscode = jsonObject.getInt("statuscode");
                    if (0 != statuscode) {
                        onError(jsonObject.getString("error"));
                        return;
                    }
                } else if (jsonObject.has("status") && 0 != jsonObject.getInt("status")) {
                    String msg = "";
                    if (jsonObject.has("msg")) {
                        msg = jsonObject.getString("msg");
                    } else if (jsonObject.has("message")) {
                        msg = jsonObject.getString("message");
                    }
                    onError(msg);
                    return;
                }
                // the status check passed, so the request counts as successful from here on
                success = true;
                if (jsonObject.has("model")) {
                    T model;
                    JSONObject jo;
                    try {
                        jo = jsonObject.getJSONObject("model");
                    } catch (Exception e) {
                        jo = null;
                    }
                    if (jo != null) {
                        if (clazz != null) {
                            if (clazz == JSONObject.class) {
                                model = (T) jo;
                            } else if (clazz == String.class) {
                                model = (T) jo.toString();
                            } else {
                                model = JsonUtils.fromJson(jo.toString(), clazz);
                            }
                        } else {
                            model = (T) JsonUtils.fromJsonType(jo.toString(), type);
                        }
                    } else {
                        model = null;
                    }
                    onSuccess(model);
                } else {
                    onSuccess(null);
                }

                //通知扩展体域信息
                if (jsonObject.has("ext")) {
                    QfqExtModel extModel = JsonUtils.fromJson(jsonObject.getString("ext"), QfqExtModel.class);
                    onExtResponse(extModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(null);
            } finally {
                onFinish(success);
            }
        }
    }
}
