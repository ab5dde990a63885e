/*
 * Builds WeChat share requests for text, links and pictures and hands them to the WeChat SDK
 * through QfqWxEntry.getWXApi. Each share creates a WXMediaMessage and attaches a 150-pixel square
 * PNG thumbnail taken from a remote icon url, the app's ic_launcher, or the shared picture. It
 * then passes the message to sendReq, which sets a transaction id and picks chat or timeline.
 * Remote icons are fetched on a new thread, so that path returns before the request is sent.
 * WeChat's answer arrives later as a broadcast from WXEntryActivity carrying WEIXIN_SHARE_SUCCESS
 * or WEIXIN_SHARE_FAIL.
 */
package vip.qfq.component.wx;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import vip.qfq.component.sdk.QfqManager;
import app.module.util.ResourceUtils;
import vip.qfq.component.util.QfqSystemUtil;
import vip.qfq.component.util.QfqToastUtil;

public abstract class BaseShareWX {

    // 微信好友分享/微信朋友圈分享
    public static final int WEIXIN_FRIEND_DESTINATION = 100;
    /**
     * Only WEIXIN_FRIEND_DESTINATION is tested in sendReq; any other value, not just 200, sends to
     * the timeline.
     */
    public static final int WEIXIN_CIRCLE_DESTINATION = 200;

    // 分享后成功结果回调
    public static final int WEIXIN_SHARE_FAIL = 0;
    /**
     * These values travel as SHARE_RESULT in the broadcast that WXEntryActivity sends after WeChat
     * reports back.
     */
    public static final int WEIXIN_SHARE_SUCCESS = 1;

    // 缩略图大小
    private static final int THUMB_SIZE = 150;

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, so "text" at time 12345 gives "text12345";
        // a null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static String getSharePaseString(String title, String content, String url) {
        String pase;
        // A url wins over title and content and is embedded in fixed greeting text. With no url, a
        // title gives "【title】content"; otherwise the result is content alone, which may be empty
        // or null.
        if (!TextUtils.isEmpty(url)) {
            pase = "[红包]【拜年红包】点击【" + url + "】\n🎉鼠年春节到，给您拜年啦，送上拜年红包！\n💎一元可立即提现到微信";
        } else if (!TextUtils.isEmpty(title)) {
            pase = "【" + title + "】" + content;
        } else {
            pase = content;
        }
        return pase;
    }

    /**
     * ic_launcher is looked up as a drawable first, then as a mipmap. Returns null when nothing
     * decodes. The full-size bitmap is recycled once scaled into a new one.
     */
    private byte[] getThumbData(Context context) {
        int thumbId = ResourceUtils.getResId(context, "ic_launcher", "drawable");
        if (thumbId == 0) {
            thumbId = ResourceUtils.getResId(context, "ic_launcher", "mipmap");
        }
        // R.drawable.ic_launcher
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), thumbId);
        if (bitmap == null) {
            return null;
        }
        // Scaled to 150 by 150 with filtering, ignoring the icon's aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // An icon already at the thumb size comes back as the same bitmap.
        if (thumbBmp != bitmap) {
            bitmap.recycle();
        }
        return bmpToByteArray(thumbBmp, true);
    }

    private void sendReq(Context context, String weixinAppID, WXMediaMessage msg, int destination, String type) {
        // A thumbnail the caller already set is kept; otherwise the app icon is used, which can
        // still leave thumbData null.
        if (msg.thumbData == null) {
            msg.thumbData = getThumbData(context);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = msg;
        req.scene = destination == WEIXIN_FRIEND_DESTINATION ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        IWXAPI iwxAPI = QfqWxEntry.getWXApi(context, weixinAppID);
        // When no API object comes back, the share is dropped with no callback and no message.
        if (iwxAPI != null) {
            iwxAPI.sendReq(req);
        }
    }

    /**
     * Runs on the thread started by shareWeixin, since opening the url does network I/O that
     * Android does not allow on the main thread.
     */
    private void sendReqWithRemoteThumb(final String thumbUrl, final WXMediaMessage msg, Context context, String weixinAppID, int destination, String type) {
        Bitmap bitmap = null;
        // Any failure to open or decode, a malformed url included, is only logged; the app icon is
        // used below instead.
        try (InputStream inputStream = new URL(thumbUrl).openStream()) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            msg.thumbData = getThumbData(context);
        } else {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            if (thumbBmp != bitmap) {
                bitmap.recycle();
            }
            msg.thumbData = bmpToByteArray(thumbBmp, true);
        }
        sendReq(context, weixinAppID, msg, destination, type);
    }

    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // After this the bitmap is unusable, so callers pass true only for bitmaps they
            // created themselves.
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 微信分享图片
     */
    public void sharePicture(final Context context, final Bitmap bitmap, final int destination) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // If the picture is already 150 by 150, this returns the same object and bmpToByteArray
        // recycles it; the isRecycled check below then skips a second recycle.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        if (!bitmap.isRecycled()) {
            // The caller's bitmap is recycled here, so it must not be drawn or reused after
            // sharing.
            bitmap.recycle();
        }
        sendReq(context, QfqManager.getInstance().getWechatAppId(context), msg, destination, "imgshareappdata");
    }

    /**
     * The WeChat app id the 6-argument share sends under.
     */
    public abstract String getWxAppId();

    /**
     * Shares under getWxAppId() without an icon url; destination is
     * WEIXIN_FRIEND_DESTINATION or WEIXIN_CIRCLE_DESTINATION, and remark has no place in the
     * message.
     */
    public void shareWeixin(Context context, int destination, String title, String content, String remark, String url) {
        shareWeixin(context, getWxAppId(), destination, title, content, url, null);
    }

    /**
     * 微信分享文本/链接
     *
     * @param context     上下文
     * @param weixinAppID 微信appId
     * @param destination 发送的目的地 WEIXIN_FRIEND_DESTINATION 微信好友 WEIXIN_CIRCLE_DESTINATION 微信朋友圈
     * @param title       标题
     * @param content     内容
     * @param url         链接，为空时分享文本
     * @param iconUrl     图标地址/Logo
     */
    public void shareWeixin(Context context, String weixinAppID, int destination, String title, String content, String url, final String iconUrl) {
        String type;
        WXMediaMessage msg;
        // On Android 10 and above the share text is also copied to the clipboard with a toast, and
        // the WeChat request below is still sent. An empty text there ends the share before any
        // request is made.
        if (QfqSystemUtil.isAtLeastQ()) {
            String sharePase = getSharePaseString(title, content, url);
            if (TextUtils.isEmpty(sharePase)) {
                return;
            }
            //获取剪贴板管理服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, sharePase);
                clipboard.setPrimaryClip(clip);
            } else {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(sharePase);
            }
            QfqToastUtil.show(context, "复制成功");
        }
        // A url makes a webpage message. Without one, the content becomes a text message, and type
        // names the transaction to match.
        if (!TextUtils.isEmpty(url)) {
            WXWebpageObject webpage = new WXWebpageObject(url);
            msg = new WXMediaMessage(webpage);
            type = "webpage";
        } else {
            msg = new WXMediaMessage();
            msg.mediaObject = new WXTextObject(content);
            type = "text";
        }

        msg.title = title;
        msg.description = content;

        if (!TextUtils.isEmpty(iconUrl)) {
            // msg and type are each assigned once on every branch, so they are effectively final
            // and the lambda can capture them; this method returns before the send happens.
            new Thread(() -> sendReqWithRemoteThumb(iconUrl, msg, context, weixinAppID, destination, type)).start();
        } else {
            // Set here so that sendReq skips its own icon lookup.
            msg.thumbData = getThumbData(context);
            sendReq(context, weixinAppID, msg, destination, type);
        }

    }
}
