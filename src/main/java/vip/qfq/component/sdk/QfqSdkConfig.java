/*
 * Holds the SDK settings that QfqManager reads: identity values (app id, name, channel, md5), the
 * Umeng secret, the WeChat login flag and id, share-code and wallpaper flags, and the version and
 * package name. The channel and app id getters prefer a non-empty InstallPromptHelper override
 * over the stored field, while the other getters return their fields as set. Builder collects the
 * same values and copies them into a new instance in build.
 */
package vip.qfq.component.sdk;

import android.text.TextUtils;

import core.sdk.base.api.util.InstallPromptHelper;

public class QfqSdkConfig {

    /**
     * The raw channel. Callers read it through getAppChannel, which may return an override
     * instead.
     */
    private String appChannel;
    private String appId;
    private String appName;
    private String md5;
    private String umengSecret;
    private String pushActivityName;
    /**
     * version and packageName have no setters; only Builder.build fills them.
     */
    private String version;
    private String packageName;

    private boolean debug;
    private boolean wechatLogin;
    /**
     * Null or empty until QfqManager copies it from the template in getWechatAppId.
     */
    private String wechatId;
    private boolean needShareCode;
    /**
     * Both this class and Builder default to true, so the flag is on unless it is set false.
     */
    private boolean needInitWallpaper = true;

    /**
     * Example: with an override of "xyz" and appChannel "0", this returns "xyz"; with a null or
     * empty override it returns "0".
     */
    public String getAppChannel() {
        String channel = InstallPromptHelper.getAppChannelOverride();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return appChannel;
    }

    /**
     * Same override rule as the channel, so values set through setAppId, such as the manifest
     * QFQ_APP_ID, are hidden whenever an override exists.
     */
    public String getAppId() {
        String id = InstallPromptHelper.getAppIdOverride();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getMd5() {
        return md5;
    }

    public boolean getNeedShareCode() {
        return needShareCode;
    }

    public String getPushActivityName() {
        return pushActivityName;
    }

    public String getVersion() {
        return version;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUmengSecret() {
        return umengSecret;
    }

    public String getWechatId() {
        return wechatId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isNeedInitWallpaper() {
        return needInitWallpaper;
    }

    /**
     * 是否使用微信登录
     */
    public boolean isWechatLogin() {
        return wechatLogin;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNeedInitWallpaper(boolean needInitWallpaper) {
        this.needInitWallpaper = needInitWallpaper;
    }

    public void setNeedShareCode(boolean needShareCode) {
        this.needShareCode = needShareCode;
    }

    public void setPushActivityName(String pushActivityName) {
        this.pushActivityName = pushActivityName;
    }

    public void setUmengSecret(String umengSecret) {
        this.umengSecret = umengSecret;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setWechatLogin(boolean wechatLogin) {
        this.wechatLogin = wechatLogin;
    }

    /**
     * The Builder has no WeChat id; QfqManager fills it on the first getWechatAppId. QfqManager
     * also fills the channel in init, and builds the SDK start options (channel, version, package)
     * with it.
     */
    public static final class Builder {
        private String appChannel;
        private String version;
        private String packageName;
        private String appId;
        private String appName;
        private String md5;
        private String umengSecret;
        private String pushActivityName;

        private boolean debug;
        private boolean wechatLogin;
        private boolean needShareCode;
        private boolean needInitWallpaper = true;

        /**
         * Reads its own fields, not the overriding getters, so the built config stores the raw
         * values. version and packageName are written straight into the private fields, which the
         * nested class may access.
         */
        public QfqSdkConfig build() {
            QfqSdkConfig config = new QfqSdkConfig();
            config.setAppName(this.appName);
            config.setAppId(this.appId);
            config.setMd5(this.md5);
            config.setDebug(this.debug);
            config.setUmengSecret(this.umengSecret);
            config.setPushActivityName(this.pushActivityName);
            config.setWechatLogin(this.wechatLogin);
            config.setNeedShareCode(this.needShareCode);
            config.setNeedInitWallpaper(this.needInitWallpaper);
            config.setAppChannel(this.appChannel);
            config.version = this.version;
            config.packageName = this.packageName;
            return config;
        }

        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setNeedInitWallpaper(boolean needInitWallpaper) {
            this.needInitWallpaper = needInitWallpaper;
            return this;
        }

        public Builder setNeedShareCode(boolean needShareCode) {
            this.needShareCode = needShareCode;
            return this;
        }

        public Builder setPushActivityName(String activityName) {
            this.pushActivityName = activityName;
            return this;
        }

        public Builder setUmengSecret(String umengSecret) {
            this.umengSecret = umengSecret;
            return this;
        }

        public Builder setWechatLogin(boolean wechatLogin) {
            this.wechatLogin = wechatLogin;
            return this;
        }
    }
}
