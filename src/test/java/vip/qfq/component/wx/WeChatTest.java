/*
 * Tests login, sharing, the mini program and binding against the real WeChat SDK under
 * Robolectric. installWeChat registers a package that carries the SDK's expected signature and has
 * a launcher activity. Messages sent to WeChat are read back as the next started activity and
 * parsed with the SDK's request constructors. answer() sends a reply through the SDK's messenger
 * from a context posing as WeChat, then runs WXEntryActivity on the resulting intent. Each test
 * ends with processEnds, and wechatSplash also calls it to act out a later app start.
 */
package vip.qfq.component.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import app.module.util.PrefsUtils;
import core.sdk.base.api.util.InstallPromptHelper;
import lib.platform.base.common.net.HttpClient;
import server.QfqServer;
import vip.qfq.component.AppStartTestBase;
import vip.qfq.component.R;
import vip.qfq.component.ServerTestBase;
import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.splash.QfqSplashActivity;
import vip.qfq.component.splash.QfqSplashManager;
import vip.qufenqian.crayfish.function.LaunchTest;
import vip.qufenqian.tauruswalk.util.ShareWXUtil;

/**
 * WeChat login, share and mini program against the real SDK. WeChat is made "installed" through
 * the package manager and answers as it does: a message from com.tencent.mm to
 * <applicationId>.wxapi.WXEntryActivity, read by the SDK's own handleIntent.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatTest extends AppStartTestBase {
    /**
     * Taken from the SDK's constants, so the package name always matches the one the SDK sends to
     * and checks.
     */
    private static final String WECHAT = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
    private Application app;

    /**
     * Set before any test starts the SDK, so every app start already sees this app id.
     */
    @BeforeClass
    public static void templateNamesTheWeChatApp() {
        server.weChatAppId = "wx5e1c0a2b3d4f6a7b";
    }

    @Before
    public void appStarted() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from a finished SDK start-up.
        ServerTestBase.await(() -> QfqManager.getInstance().isSdkInitSuccess());
    }

    @After
    public void endsAsAProcess() throws Exception {
        processEnds();
    }

    /** WeChat installed, signed as the SDK checks it (the SDK's WX_APP_SIGNATURE, read at run time). */
    private void installWeChat() throws Exception {
        // The SDK's own signature constant is read reflectively, so the fake package passes the
        // SDK's signature check.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = WECHAT;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WECHAT;
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(info);
        // A MAIN/LAUNCHER activity is registered so that launch intents aimed at WeChat resolve.
        ComponentName launcher = new ComponentName(WECHAT, WECHAT + ".ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, launcherFilter());
    }

    private static IntentFilter launcherFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    /** The extras of the next message the app sent to WeChat. */
    private Bundle sentToWeChat() {
        // Each call takes one intent off the queue of started activities, so calls must match the
        // messages sent, one for one. The assertion confirms the intent was aimed at WeChat.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WECHAT, intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    /** WeChat's answer, sent with the SDK's own messenger from a com.tencent.mm context. */
    private void answer(BaseResp resp) {
        // Only the package name is overridden, so the messenger reports the sender as WeChat while
        // everything else uses the app's context.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The reply is addressed to the entry activity under the app's own package.
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = new Bundle();
        // The reply is written into the bundle the same way WeChat would send it.
        resp.toBundle(args.bundle);
        assertTrue(MMessageActV2.send(weChat, args));
        // send starts an activity; the intent is taken from the queue so the entry activity can be
        // built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The manifest's alias leads WeChat's call to the code's activity.
        assertEquals(WXEntryActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
        // The entry activity handles the reply during onCreate and finishes itself at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
    }

    private static SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    /** A later start with WeChat login on: the splash offers the WeChat button. */
    private QfqSplashActivity wechatSplash() throws Exception {
        // Marking the privacy prompt as shown and granting storage permissions makes this start
        // look like a later start.
        PrefsUtils.putBoolean(app, "HAS_SHOW_PRIVACY", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The earlier process is ended so that the SDK can start again with WeChat login switched
        // on.
        processEnds();
        QfqManager.getInstance().getConfig().setWechatLogin(true);
        QfqManager.getInstance().initSdk(app);
        // The start-up has to leave step 0 before the splash is launched.
        ServerTestBase.await(() -> QfqManager.getInstance().getCurrStep() != 0);
        // startSplash is called from a throwaway activity; the intent it starts is then built into
        // the real splash.
        QfqSplashManager.startSplash(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        Intent intent = shadowOf(app).getNextStartedActivity();
        QfqSplashActivity splash = Robolectric.buildActivity(QfqSplashActivity.class, intent)
                .create().start().postCreate(null).resume().get();
        ServerTestBase.await(() -> splash.findViewById(R.id.btn_wx_login).getVisibility() == View.VISIBLE);
        return splash;
    }

    private static String status(QfqSplashActivity splash) {
        return ((TextView) splash.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void loginOnTheSplashExchangesTheCodeBindsAndTheNextStartUsesTheOpenid() throws Exception {
        installWeChat();
        QfqSplashActivity splash = wechatSplash();
        splash.findViewById(R.id.btn_wx_login).performClick();
        Bundle req = sentToWeChat();
        // The login request is rebuilt from the bundle that was sent, and it asks for the
        // user-info scope.
        SendAuth.Req auth = new SendAuth.Req(req);
        assertEquals("snsapi_userinfo", auth.scope);

        // A successful reply carries a code, which the app exchanges with the server for an
        // openid; the splash then finishes.
        answer(auth(BaseResp.ErrCode.ERR_OK, "041Xy8ml2"));
        ServerTestBase.await(splash::isFinishing);
        String openId = PrefsUtils.getString(app, "login_wx_openid", "");
        // The server issues openids that begin with "o".
        assertTrue(openId.startsWith("o"));
        String user = HttpClient.getInstance().getUserId();
        ServerTestBase.await(() -> PrefsUtils.getBoolean(app, "login_wx_info_detail_bind_success", false));
        // The server's binding record for this user holds both the stored openid and the
        // template's app id.
        Map<String, Object> bound = server.wechatBinding(user);
        assertEquals(openId, bound.get("openId"));
        assertEquals(server.weChatAppId, bound.get("wechatId"));

        // The next start logs the same account in with the stored openid, WeChat not asked.
        processEnds();
        QfqManager.getInstance().initSdk(app);
        ServerTestBase.await(() -> QfqManager.getInstance().isSdkInitSuccess());
        assertEquals(user, HttpClient.getInstance().getUserId());
        // Nothing was started during this start, so the same user was restored from the stored
        // openid alone.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareTextLinkAndPictureGoToWeChatAndItsAnswerIsBroadcast() throws Exception {
        installWeChat();
        List<Integer> results = new ArrayList<>();
        // Share results come back as a local broadcast whose SHARE_RESULT extra holds a success or
        // failure value.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra("SHARE_RESULT", -1));
            }
        }, new IntentFilter("THIRD_APP_TO_QFQ_SDK_WXSHARE_BROASTRECEIVE"));

        ShareWXUtil share = ShareWXUtil.getInstance();
        // A link share to a friend goes to the session scene and carries a title, a URL and a
        // non-empty thumb. It also shows a toast.
        share.shareWeixin(app, BaseShareWX.WEIXIN_FRIEND_DESTINATION, "红包", "快来领", "备注", "https://h5.qfq.example/s");
        SendMessageToWX.Req link = new SendMessageToWX.Req(sentToWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneSession, link.scene);
        assertEquals("红包", link.message.title);
        assertEquals("https://h5.qfq.example/s", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
        assertTrue(link.message.thumbData.length > 0);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // A share with text only, aimed at the circle destination, goes to the timeline scene as a
        // text object.
        share.shareWeixin(app, BaseShareWX.WEIXIN_CIRCLE_DESTINATION, "早安");
        SendMessageToWX.Req text = new SendMessageToWX.Req(sentToWeChat());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, text.scene);
        assertEquals("早安", ((WXTextObject) text.message.mediaObject).text);

        // A 300 px picture is sent as an image object, and a thumb is made from it.
        share.sharePicture(app, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888), BaseShareWX.WEIXIN_FRIEND_DESTINATION);
        SendMessageToWX.Req picture = new SendMessageToWX.Req(sentToWeChat());
        assertTrue(picture.message.mediaObject instanceof WXImageObject);
        assertTrue(picture.message.thumbData.length > 0);

        SendMessageToWX.Resp done = new SendMessageToWX.Resp();
        // A new Resp keeps errCode at its default of 0, which counts as success. The cancelled
        // reply that follows counts as failure.
        answer(done);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(cancelled);
        // A short idle lets the local broadcasts arrive, in the order the replies were given.
        ServerTestBase.idle(10);
        assertEquals(List.of(BaseShareWX.WEIXIN_SHARE_SUCCESS, BaseShareWX.WEIXIN_SHARE_FAIL), results);
    }

    /** An icon from the web already at the thumb's 150 px goes out as the thumb (scaling hands back the same bitmap). */
    @Test
    public void aLinkSharedWithAnIconAtTheThumbSizeCarriesIt() throws Exception {
        installWeChat();
        // A 150 × 150 PNG is written to a temp file and shared through its file URI.
        File icon = File.createTempFile("icon", ".png");
        icon.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareWXUtil share = ShareWXUtil.getInstance();
        share.shareWeixin(app, share.getWxAppId(), BaseShareWX.WEIXIN_FRIEND_DESTINATION, "红包", "快来领",
                "https://h5.qfq.example/s", icon.toURI().toString());
        // The icon is loaded asynchronously, so the test waits until the message to WeChat has
        // been started.
        ServerTestBase.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(new SendMessageToWX.Req(sentToWeChat()).message.thumbData.length > 0);
    }

    @Test
    public void theWithdrawMiniProgramOpensInWeChatWithTheUsersToken() throws Exception {
        installWeChat();
        // The SDK hands the request to WeChat's provider, then opens WeChat.
        List<String> asked = new ArrayList<>();
        // The fake cursor records each query as its last path segment plus the selection
        // arguments. close does nothing, so the cursor can be queried more than once.
        shadowOf(app.getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public void setQuery(Uri uri, String[] projection, String selection, String[] args, String order) {
                asked.add(uri.getLastPathSegment() + " " + Arrays.asList(args));
            }

            @Override
            public void close() {
            }
        });
        String path = "pages/xnkad2/a?a=1&_token=" + InstallPromptHelper.getToken();
        InstallPromptHelper.openMiniProgram("YOUR_MINI_PROGRAM_ID", path);
        // The provider is asked to launch the mini program with the app id, the mini program id,
        // the path, the release type and an empty last argument.
        assertEquals(List.of("launchWXMiniprogram " + Arrays.asList(server.weChatAppId, "YOUR_MINI_PROGRAM_ID", path,
                String.valueOf(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE), "")), asked);
        // This consumes the launch of WeChat that follows the provider call.
        sentToWeChat();
    }

    @Test
    public void withoutWeChatTheSdkSaysSoAndTheSplashOffersARetry() throws Exception {
        // With no WeChat package installed, getWXApi returns null.
        assertNull(QfqWxEntry.getWXApi(app, server.weChatAppId));
        QfqSplashActivity splash = wechatSplash();
        splash.findViewById(R.id.btn_wx_login).performClick();
        assertEquals("微信登录失败, 点击重试", status(splash));
        // The failed login leaves the start-up at step 3 and starts nothing.
        assertEquals(3, QfqManager.getInstance().getCurrStep());
        assertNull(shadowOf(app).getNextStartedActivity());
        // With no WeChat, a share starts nothing either.
        ShareWXUtil.getInstance().shareWeixin(app, BaseShareWX.WEIXIN_FRIEND_DESTINATION, "早安");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancelAndDenialEachShowTheirToastAndTheRetryText() throws Exception {
        installWeChat();
        QfqSplashActivity splash = wechatSplash();
        splash.findViewById(R.id.btn_wx_login).performClick();
        sentToWeChat();
        // A cancelled login shows its own toast and the retry text.
        answer(auth(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("登陆取消", ShadowToast.getTextOfLatestToast());
        assertEquals("微信登录失败, 点击重试", status(splash));
        // The failure text and the button (its word in its picture) both show, neither over the other.
        Bitmap picture = LaunchTest.write("splash-wechat-login-failed", splash.getWindow().getDecorView());
        View progress = splash.findViewById(R.id.ll_progress_container);
        View button = splash.findViewById(R.id.btn_wx_login);
        LaunchTest.assertReadable(picture, splash.findViewById(R.id.tv_status));
        LaunchTest.assertReadable(picture, button);
        assertFalse(new Rect(progress.getLeft(), progress.getTop(), progress.getRight(), progress.getBottom())
                .intersects(button.getLeft(), button.getTop(), button.getRight(), button.getBottom()));

        // Retrying sends a new login request; this time the reply is a denial.
        splash.findViewById(R.id.btn_wx_login).performClick();
        sentToWeChat();
        answer(auth(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertEquals("登陆被拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("微信登录失败, 点击重试", status(splash));
        // A failed login stores no openid and leaves the SDK start-up unfinished.
        assertEquals("", PrefsUtils.getString(app, "login_wx_openid", ""));
        assertFalse(QfqManager.getInstance().isSdkInitSuccess());
    }

    @Test
    public void aFailedBindIsRetriedOnceAndAnAlreadyBoundReplyEndsIt() throws Exception {
        // A stored openid gives the bind request something to send.
        PrefsUtils.putString(app, "login_wx_info_detail", "{\"openid\":\"oAbc\"}");
        // A separate server that refuses every bind request is started, and the property is
        // pointed at it for this test.
        QfqServer busy = QfqServer.start(0);
        System.setProperty("qfq.server", busy.url());
        // The arrays can be changed inside the lambda: one holds the refusal text, the other
        // counts the calls.
        String[] reply = {"系统繁忙"};
        int[] calls = new int[1];
        busy.on("/data/share/bindwechat", call -> {
            calls[0]++;
            throw new QfqServer.Refused(reply[0]);
        });
        try {
            QfqManager.getInstance().bindWechatInfo(app);
            // The first bind makes two requests: the original one and a single retry.
            ServerTestBase.await(() -> calls[0] == 2);
            QfqManager.getInstance().bindWechatInfo(app);
            // After the retry has been used, another bind makes just one request, and the count is
            // still 3 after 500 ms.
            ServerTestBase.await(() -> calls[0] == 3);
            ServerTestBase.idle(500);
            assertEquals(3, calls[0]);
            assertFalse(PrefsUtils.getBoolean(app, "login_wx_info_detail_bind_success", false));

            // An "already bound" refusal is treated as success, so the bind flag is set.
            reply[0] = "该微信号已绑定，无需重复绑定";
            QfqManager.getInstance().bindWechatInfo(app);
            ServerTestBase.await(() -> PrefsUtils.getBoolean(app, "login_wx_info_detail_bind_success", false));
        } finally {
            // The shared server's URL is restored before the busy server stops.
            System.setProperty("qfq.server", server.url());
            busy.stop();
        }
    }
}
