/*
 * Supplies one shared WeChat share helper whose app id comes from the application's static field,
 * with every share call handed to the base component; the text-only overload fills title, remark
 * and url with null.
 */
package vip.qufenqian.tauruswalk.util;

import android.content.Context;

import vip.qfq.component.wx.BaseShareWX;

import vip.qufenqian.crayfish.application.BaseMyApplication;

/**
 * 微信分享
 */
public class ShareWXUtil extends BaseShareWX {

    private static ShareWXUtil mSingleton;

    /**
     * Private so that instances come only from getInstance.
     */
    private ShareWXUtil(){

    }
    /**
     * Creates the instance only on the first call and afterwards always returns that same one.
     */
    public static ShareWXUtil getInstance() {
        if (mSingleton == null) {
            mSingleton = new ShareWXUtil();
        }
        return mSingleton;
    }

    @Override
    public String getWxAppId() {
        return BaseMyApplication.weChatAppId;
    }

    public void shareWeixin(Context mContext, int type, String text) {
        super.shareWeixin(mContext,type,null,text,null,null);
    }

    @Override
    public void shareWeixin(Context mContext, int type, String title, String text, String remark, String url) {
        // Adds nothing beyond the base call.
        super.shareWeixin(mContext, type, title,  text,  remark,  url);

    }
}
