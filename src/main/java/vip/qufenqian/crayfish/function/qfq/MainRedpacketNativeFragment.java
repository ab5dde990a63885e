/*
 * Runs a reward home page that combines several features: a shake-to-claim countdown, a three-cup
 * "find the red packet" shuffle game, a check-in carve-up countdown, banner links and reward-video
 * shortcuts. loadData wires the views, creates the runnables and starts the shake sensor.
 * loadIndexData fetches the index payload and writes it into the views and into shared counters:
 * shakeCountdown, findAttempts, findLimitReached and carveupSecondsLeft. Three runnables posted on
 * the inherited handler tick the two countdowns once a second and step the shuffle. A find round
 * moves from startFindAnimation through repeated shuffleFindImages swaps to a pick in
 * onCoinClicked, then either to loadFindData or to a miss popup, and ends in resetFindState.
 */
package vip.qufenqian.crayfish.function.qfq;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import vip.qfq.component.util.QfqToastUtil;
import app.module.util.ImageUtils;
import app.module.util.JsonUtils;
import common.lib.core.util.ShakeDetector;
import vip.qfq.component.util.QfqFunctionUtil;
import vip.qfq.component.user.QfqUserManager;
import app.feature.common.util.RetrofitCallback;
import common.lib.core.util.TimeFormatUtil;
import app.feature.common.model.web.WebPageConfig;
import common.lib.core.model.entity.UserModel;
import common.lib.core.model.entity.RewardResultModel;
import common.lib.core.model.entity.FindHongbaoModel;
import common.lib.core.model.entity.AdBannerModel;
import common.lib.core.model.entity.ClockinModel;
import vip.qfq.component.storage.QfqBaseDataModel;
import app.feature.common.event.TabSwitchEvent;
import lib.shared.common.reward.RewardDialogManager;

import net.ApiClient;

import lib.platform.base.common.net.HttpRequest;
import lib.platform.base.common.net.HttpClient;
import core.sdk.base.api.util.InstallPromptHelper;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.util.QfqWebUtil;
import vip.qufenqian.crayfish.constant.BottomTabEnum;
import vip.qufenqian.crayfish.entities.redpacket.RedpacketIndexModel;
import vip.qufenqian.crayfish.function.base_abstract.BaseDrNativeFragment;
import vip.qufenqian.crayfish.view.RedPacketRainView;
import vip.qufenqian.walltocount.R;

/**
 * Uses inherited members that are not declared here: handler for every timer and shuffle post,
 * gson for parsing, swipeLayout for pull-to-refresh, and findViewById for locating views.
 */
public class MainRedpacketNativeFragment extends BaseDrNativeFragment {

    /**
     * 打卡倒计时
     */
    public long carveupSecondsLeft;
    /**
     * 寻找红包次数
     */
    public int findAttempts;
    /**
     * Created once in loadData and reused; started on load and when the page becomes visible,
     * stopped on pause and destroy, so shakes reach onShake only while the page is in use.
     */
    public ShakeDetector shakeSensor;
    /**
     * Each tick reposts itself one second later until shakeCountdown is no longer positive; every
     * restart removes pending posts first, so only one chain runs.
     */
    public Runnable shakeTickRunnable;
    /**
     * Ticks the check-in countdown; loadIndexData removes it before each reload so repeated
     * responses never stack two chains.
     */
    public Runnable carveupTickRunnable;
    /**
     * Hint animation for the video reward label; translateReverse2Anim plays on the sign reward
     * label instead.
     */
    public Animation translateReverseAnim;
    /**
     * 震动服务
     */
    public Vibrator vibrator;
    /**
     * 每次交换红包位置的动画时长
     */
    public long coinAnimDuration;
    /**
     * 剩余转圈次数
     */
    public int remainingFindTurns;
    public Animation translateReverse2Anim;
    public ImageView thirdFindImage;
    public Animation shakeRotateAnim;
    /**
     * Only secondFindImage passes isCoin true to onCoinClicked, so the shuffle moves the views
     * themselves and the coin always travels with the second cup.
     */
    public ImageView firstFindImage;
    /**
     * Find button label; its text marks the round phase (preparing, pick a cup, idle) and
     * resetFindState restores it.
     */
    public TextView findButtonText;
    public ImageView secondFindImage;
    /**
     * Shows the shake countdown, or the shake prompt once shakeCountdown is no longer positive;
     * tapping it only shows a hint toast.
     */
    public TextView shakeText;
    /**
     * One shuffle step; the swap animation reposts it on end until remainingFindTurns reaches
     * zero.
     */
    public Runnable findRunnable;
    /**
     * 是否需要刷新页面
     */
    public boolean needsRefresh = true;
    /**
     * 摇手机重置倒计时,默认300s, 根据服务端接口更新
     */
    public long shakeCountdown = 300L;
    /**
     * 未选中次数, 等于5时播放激励视频后置0
     */
    public int findClickCount = 0;
    /**
     * Cups in current on-screen order, left to right; shuffleFindImages swaps entries together
     * with the layouts and resetFindState restores the original order, so a higher index means
     * further right.
     */
    public ImageView[] findImages = new ImageView[3];
    /**
     * True while the game is idle; startFindAnimation clears it and only resetFindState sets it
     * again, which blocks a second round during a shuffle.
     */
    public boolean findEnabled = false;
    /**
     * 寻找红包达到上限
     */
    public boolean findLimitReached = false;
    /**
     * Open only between the end of the shuffle and the pick, or for the forced pick after a video;
     * onCoinClicked clears it before revealing, so a pick is handled once.
     */
    public boolean coinClickable = false;
    /**
     * Last swapped pair written as "a,b", read by shuffleFindImages to avoid swapping the same two
     * slots twice in a row; with three cups each index is a single digit, so the contains checks
     * match exactly.
     */
    public String chosenSlots = "";

    // region 静态方法
    public static MainRedpacketNativeFragment newInstance() {
        // Returns a fragment with an empty arguments bundle; nothing in this class reads
        // arguments.
        Bundle args = new Bundle();
        MainRedpacketNativeFragment fragment = new MainRedpacketNativeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // endregion

    @Override
    public int getContentLayoutId() {
        return R.layout.redpacket_fragment_main_newyear;
    }

    /**
     * Code passed to every popup and reward dialog this page opens.
     */
    @Override
    public String getPositionCode() {
        return "showQfqDialogManager4MainRedpacketNativeFragment";
    }

    // region 页面加载
    @Override
    public void loadData() {
        // Order matters: shakeTickRunnable is null until initViews has run initRunnables. The
        // sensor is created only once, so a second load does not add another listener.
        initViews();
        bindClickListeners();
        handler.post(shakeTickRunnable);
        if (null == shakeSensor) {
            shakeSensor = new ShakeDetector(getSafeContext());
            shakeSensor.setOnShakeListener(() -> onShake());
        }
        shakeSensor.start();
    }

    @Override
    public void onRefreshEvent() {
        // A refresh event reruns the whole index request rather than a partial update.
        loadIndexData();
    }

    @Override
    public void initRecycleView() {
        super.initRecycleView();
        // Pull-to-refresh is switched on after the base setup and routed to onRefreshTriggered.
        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(this::onRefreshTriggered);
    }

    @Override
    public void onDestroy() {
        // Stops the sensor and drops every pending tick so no runnable touches views after
        // destruction; exceptions are swallowed so super.onDestroy still runs.
        try {
            if (null != shakeSensor) {
                shakeSensor.stop();
            }
            if (null != findRunnable && handler != null)
                handler.removeCallbacks(findRunnable);
            if (null != shakeTickRunnable && handler != null)
                handler.removeCallbacks(shakeTickRunnable);
            if (null != carveupTickRunnable && handler != null)
                handler.removeCallbacks(carveupTickRunnable);
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    @Override
    public void onFragmentVisible(boolean isVisibleToUser) {
        super.onFragmentVisible(isVisibleToUser);
        if (isVisibleToUser) {
            // needsRefresh starts true, so the first time the page is shown it loads the index;
            // the web-page click handlers set it again so that coming back reloads once.
            if (needsRefresh) {
                needsRefresh = false;
                loadIndexData();
            }
            if (null != shakeSensor) {
                // Restarts the sensor that onPause stopped.
                shakeSensor.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != shakeSensor) {
            shakeSensor.stop();
        }
    }

    /**
     * 刷新布局
     */
    private void onRefreshTriggered() {
        // Measures the layout before switching the refresh indicator on, then reloads;
        // resetRefreshLayout in both index callbacks switches it off.
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);
        loadIndexData();
    }

    /**
     * 摇晃手机时, 页面可见才请求
     */
    private void onShake() {
        // Shakes while the page is hidden are dropped, not queued.
        if (isVisible()) {
            requestShake();
        }
    }

    /**
     * 根据现金交易管道开关设置视图
     */
    public final void toogleCheckedChannelView() {
        // The withdraw button follows the HttpClient feature switch; onExtUpdated reads the same
        // switch to decide whether to show cash.
        boolean hided = !HttpClient.getInstance().isFeatureEnabled();
        findViewById(R.id.withdrawBtn).setVisibility(hided ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateCountdown(int itemType, long timeSeconds) {
        // Any countdown update hides the reward label of that item type.
        setRewardVisibility(itemType, false);
    }

    @Override
    public void onExtUpdated(QfqExtModel model) {
        TextView tv = (TextView) findViewById(R.id.moneyTv);
        // With the switch on, coin 1200 and cash 0.12 give "1200≈0.12元"; with it off, only "1200".
        String money = model.getCoin() + (!HttpClient.getInstance().isFeatureEnabled() ? "" : "≈" + model.getCash() + "元");
        tv.setText(money);
    }

    // endregion

    // region 点击事件
    @SuppressWarnings("unused")
    private void onPunchRuleClick(Object sender) {
        // Marks the page for reload so the check-in state is fetched again on return.
        needsRefresh = true;
        FragmentActivity context = getActivity();
        WebPageConfig pageConfig = new WebPageConfig();
        pageConfig.setUrl(ApiAddress.getQfqWeb3Domain() + "punch/index");
        pageConfig.setStatusBarColor("#3b6ee3");
        pageConfig.setUsedSelfActivity();
        QfqWebUtil.toQfqWeb(context, pageConfig);
    }

    private void onShakeHintClick(Object sender) {
        QfqToastUtil.show(getSafeContext(), "摇晃手机抢红包");
    }

    @SuppressWarnings("unused")
    private void onPunchClick(Object sender) {
        needsRefresh = true;
        FragmentActivity context = getActivity();
        WebPageConfig pageConfig = new WebPageConfig();
        pageConfig.setUrl(ApiAddress.getQfqWeb3Domain() + "punch/index");
        pageConfig.setStatusBarColor("#3b6ee3");
        pageConfig.setUsedSelfActivity();
        QfqWebUtil.toQfqWeb(context, pageConfig);
    }

    @SuppressWarnings("unused")
    private void onWithdrawClick(Object sender) {
        QfqWebUtil.toWithdraw(getActivity());
    }

    @SuppressWarnings("unused")
    private void onMoneyClick(Object sender) {
        QfqWebUtil.toWithdraw(getActivity());
    }

    /**
     * 播放激励视频领取任务奖励
     */
    @SuppressWarnings("unused")
    private void onVideoRewardClick(Object sender) {
        // The callback requests the reward only when the video reports success.
        QfqAdLoaderUtil.loadRewardedVideo(getActivity(), "task_reward", this::onTaskRewardResult);
    }

    /**
     * 领取签到的广告奖励
     */
    @SuppressWarnings("unused")
    private void onSignRewardClick(Object sender) {
        // Type 1 is the same sign reward type that setRewardVisibility maps to signRewardTv.
        requestRedpacketReward(1, "timespan_feed", "timespan_reward");
    }

    /**
     * 赚钱小游戏
     */
    @SuppressWarnings("unused")
    private void onCoinMinerClick(Object sender) {
        FragmentActivity context = getActivity();
        WebPageConfig pageConfig = new WebPageConfig();
        pageConfig.setUrl(ApiAddress.getQfqRewardDataHost() + "page/game/coinminer");
        pageConfig.setStatusBarColor("#00ffffff");
        QfqWebUtil.toQfqWeb(context, pageConfig);
    }

    @SuppressWarnings("unused")
    private void onFindRedpacketClick(Object sender) {
        // Every sixth attempt costs a rewarded video. With findAttempts 5, (5+1)%6 is 0, so the
        // count becomes 6 and the round starts from onMoreRewardResult after the video. With 6,
        // the check is 7%6, so the round starts directly.
        if (findLimitReached) {
            QfqToastUtil.show(getSafeContext(), "今日次数已达上限");
            return;
        }
        if (!findEnabled)
            return;
        if (((findAttempts + 1) % 6) == 0) {
            findAttempts++;
            QfqAdLoaderUtil.loadRewardedVideo(getActivity(), "findRedpacket_more_reward", this::onMoreRewardResult);
            return;
        }
        startFindAnimation();
    }

    @SuppressWarnings("unused")
    private void onFirstCoinClick(Object sender) {
        // Only the second cup passes isCoin true; the other two always reveal empty.
        onCoinClicked(firstFindImage, false);
    }

    @SuppressWarnings("unused")
    private void onSecondCoinClick(Object sender) {
        onCoinClicked(secondFindImage, true);
    }

    @SuppressWarnings("unused")
    private void onThirdCoinClick(Object sender) {
        onCoinClicked(thirdFindImage, false);
    }

    // endregion

    // region 方法
    public final void initRunnables() {
        // Method references are created here, before any post; initViews calls this and loadData
        // posts only afterwards.
        shakeTickRunnable = this::tickShakeTimer;
        carveupTickRunnable = this::tickCarveupTimer;
        findRunnable = this::shuffleFindImages;
    }

    public final void initViews() {
        // Used for the one-second buzz on a winning shake.
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);

        shakeText = (TextView) findViewById(R.id.shakeTv);
        firstFindImage = (ImageView) findViewById(R.id.findRedpacketIv1);
        secondFindImage = (ImageView) findViewById(R.id.findRedpacketIv2);
        thirdFindImage = (ImageView) findViewById(R.id.findRedpacketIv3);
        findButtonText = (TextView) findViewById(R.id.findRedpacketTv);

        // Extra bubble appears only when the app's package name equals this literal; like the left
        // banner, it switches tabs through EventBus.
        if ("vip.qufenqian.redpacket".equals(getSafeContext().getPackageName())) {
            ImageView drawPacketIv = (ImageView) findViewById(R.id.drawPacketIv);
            ImageUtils.loadResource(drawPacketIv, R.drawable.home_draw_redpacket_bubble);
            drawPacketIv.setVisibility(View.VISIBLE);
            QfqFunctionUtil.setClickEvent(drawPacketIv, sender -> EventBus.getDefault().post(new TabSwitchEvent(BottomTabEnum.qfq_web_draw_packet)));
        }

        ImageView bannnerLeft = (ImageView) findViewById(R.id.bannnerLeft);
        ImageView bannnerRight = (ImageView) findViewById(R.id.bannnerRight);
        ImageUtils.loadResource(bannnerLeft, R.drawable.redpacket_banner_main_newyear_draw_repacket);
        ImageUtils.loadResource(bannnerRight, R.drawable.redpacket_banner_main_newyear_walk);

        // Banners open no pages themselves; they post a TabSwitchEvent so the hosting screen
        // changes tab.
        QfqFunctionUtil.setClickEvent(bannnerLeft, sender -> EventBus.getDefault().post(new TabSwitchEvent(BottomTabEnum.qfq_web_draw_packet)));
        QfqFunctionUtil.setClickEvent(bannnerRight, sender -> EventBus.getDefault().post(new TabSwitchEvent(BottomTabEnum.qfq_web_walk)));

        toogleCheckedChannelView();

        initRecycleView();
        loadAnimations();
        initRunnables();

        // Rebuilds the cups in left-to-right order and opens the game; this must follow the
        // lookups above, or the array would hold nulls.
        findImages = new ImageView[]{firstFindImage, secondFindImage, thirdFindImage};
        findEnabled = true;

        // 拆红包按钮动画
        ImageView openRedpacketAnimIv = (ImageView) findViewById(R.id.openRedpacketAnimIv);
        ImageUtils.loadResource(openRedpacketAnimIv, R.drawable.redpacket_anim_main_newyear_open);
    }

    public final void bindClickListeners() {
        // Must run after initViews, because shakeText and the three cup fields are read here.
        QfqFunctionUtil.setClickEvent(shakeText, this::onShakeHintClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.withdrawBtn), this::onWithdrawClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.moneyPnl), this::onMoneyClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.videoRewardTv), this::onVideoRewardClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.signRewardTv), this::onSignRewardClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.carveupBtnTv), this::onPunchRuleClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.carveupPnl), this::onPunchClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.findRedpacketBtn), this::onFindRedpacketClick);
        QfqFunctionUtil.setClickEvent(firstFindImage, this::onFirstCoinClick);
        QfqFunctionUtil.setClickEvent(secondFindImage, this::onSecondCoinClick);
        QfqFunctionUtil.setClickEvent(thirdFindImage, this::onThirdCoinClick);
        QfqFunctionUtil.setClickEvent(findViewById(R.id.coinminerTv), this::onCoinMinerClick);
    }

    public final void loadAnimations() {
        // Loaded once, so the getAnimation() checks elsewhere compare against the same instances.
        translateReverseAnim = AnimationUtils.loadAnimation(getSafeContext(), R.anim.ad_translate_reverse);
        translateReverse2Anim = AnimationUtils.loadAnimation(getSafeContext(), R.anim.ad_translate_reverse2);
        shakeRotateAnim = AnimationUtils.loadAnimation(getSafeContext(), R.anim.home_shake_rotate);
    }

    private void tickShakeTimer() {
        // The decrement runs after the check, so a value of 0 shows the prompt and leaves -1, the
        // state requestShake accepts. Starting from 2, the label shows 2, then 1, then the prompt,
        // one second apart, and the chain stops there.
        if (shakeCountdown <= 0) {
            shakeText.setText("摇红包");
            handler.removeCallbacks(shakeTickRunnable);
            startShakeAnim();
        } else {
            shakeText.setText(TimeFormatUtil.format(shakeCountdown));
            handler.postDelayed(shakeTickRunnable, 1000);
        }
        shakeCountdown--;
    }

    /**
     * 加载首页面数据
     */
    public final void loadIndexData() {
        // Posts the "Index" action and rebuilds every section from the reply; both callbacks clear
        // the refresh indicator first, so the spinner stops even on error.
        HttpClient.getInstance().post(ApiAddress.getHost(), "Index", null, new HttpRequest.ResponseListener() {
            @Override
            public void onErrorResponse(String response) {
                resetRefreshLayout();
                if (!TextUtils.isEmpty(response)) {
                    QfqToastUtil.show(getSafeContext(), response);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                resetRefreshLayout();
                try {
                    String json = response != null ? response.toString() : null;
                    // Skips parsing when the activity is gone or finishing, so late replies do not
                    // touch views of a closed screen.
                    if (!TextUtils.isEmpty(json) &&
                            (getActivity() != null && !getActivity().isDestroyed())
                            && !getActivity().isFinishing()
                    ) {
                        QfqBaseDataModel<RedpacketIndexModel> model = gson.fromJson(json, new TypeToken<QfqBaseDataModel<RedpacketIndexModel>
                                >() {
                        }.getType());
                        if (null == model)
                            return;

                        // Status 0 means success; any other status only shows the server message
                        // when there is one.
                        if (model.status == 0) {
                            RedpacketIndexModel indexModel = model.model;

                            // 摇红包提示
                            shakeText.setVisibility(indexModel.shake != null ? View.VISIBLE : View.GONE);
                            if (indexModel.shake != null) {
                                // Only a drift above three seconds resets the local timer: local
                                // 120 against server 118 is kept, while 120 against 110 restarts
                                // from 110. A negative server value means shaking is open now, so
                                // the tick stops and the prompt shows.
                                if (indexModel.shake.second >= 0) {
                                    if (Math.abs(indexModel.shake.second - shakeCountdown) > 3) {
                                        stopShakeIcon();
                                        handler.removeCallbacks(shakeTickRunnable);
                                        shakeCountdown = indexModel.shake.second;
                                        handler.post(shakeTickRunnable);
                                    }
                                } else {
                                    shakeCountdown = indexModel.shake.second;
                                    handler.removeCallbacks(shakeTickRunnable);
                                    shakeText.setText("摇红包");
                                    startShakeAnim();
                                }
                            } else {
                                handler.removeCallbacks(shakeTickRunnable);
                                stopShakeIcon();
                            }

                            // Only the first entry of each ad list is used; a null or empty list
                            // leaves the previous image and listener in place.
                            AdBannerModel middleBanner = indexModel.adbanner != null ? indexModel.adbanner.size() > 0 ? indexModel.adbanner.get(0) : null : null;
                            if (middleBanner != null) {
                                ImageView middleAdvertIv = (ImageView) findViewById(R.id.middleAdvertIv);
                                ImageUtils.loadUrl(middleAdvertIv, middleBanner.pic, 0, 0, 0, 0);
                                middleAdvertIv.setOnClickListener(sender -> openBannerUrl(middleBanner, sender));
                            }

                            AdBannerModel floatBanner = indexModel.adfloat != null ? indexModel.adfloat.size() > 0 ? indexModel.adfloat.get(0) : null : null;
                            if (floatBanner != null) {
                                ImageView floatAdvertIv = (ImageView) findViewById(R.id.floatAdvertIv);
                                ImageUtils.loadUrl(floatAdvertIv, floatBanner.pic, 0, 0, 0, 0);
                                floatAdvertIv.setOnClickListener(sender -> openFloatUrl(floatBanner, sender));
                            }

                            // 视频奖励
                            UserModel user = indexModel.user;
                            // A null user hides both reward labels.
                            boolean isCanReceiveVideoReward = user != null && user.shipin;
                            setRewardVisibility(2, isCanReceiveVideoReward);

                            // 签到奖励
                            boolean isCanReceiveSignReward = user != null && user.shiduan;
                            setRewardVisibility(1, isCanReceiveSignReward);

                            // 拆红包
                            if (indexModel.activity != null) {
                                ((TextView) findViewById(R.id.infoTv1)).setText(indexModel.activity.t1);
                                ((TextView) findViewById(R.id.infoTv2)).setText(indexModel.activity.t2);

                                // The scale animation is cleared and restarted on each load, and
                                // both the background and the button open the link from this
                                // reply.
                                View openRedpacketBtn = findViewById(R.id.openRedpacketBtn);
                                openRedpacketBtn.clearAnimation();
                                openRedpacketBtn.startAnimation(AnimationUtils.loadAnimation(getSafeContext(),
                                        R.anim.ad_scale_reverse));
                                View.OnClickListener openRedpacketClickListener =sender ->onOpenRedpacketClick(indexModel,sender);
                                findViewById(R.id.redpacketBgIv).setOnClickListener(openRedpacketClickListener);
                                openRedpacketBtn.setOnClickListener(openRedpacketClickListener);
                            }

                            // 寻找红包
                            FindHongbaoModel findhongbaoData = user == null ? null : user.findhongbao;
                            boolean isOpenFindhongbao = findhongbaoData != null;
                            int findPanelVisibility = isOpenFindhongbao ? View.VISIBLE : View.GONE;
                            // Panel texts are set only when visibility changes, so the span is not
                            // rebuilt on every refresh; it colors from index 4 to the end.
                            if (findViewById(R.id.findRedpacketPnl).getVisibility() != findPanelVisibility) {
                                findViewById(R.id.findRedpacketPnl).setVisibility(findPanelVisibility);
                                findViewById(R.id.line1).setVisibility(View.GONE);
                                findViewById(R.id.findRedpacketBtn).setVisibility(findPanelVisibility);
                                SpannableStringBuilder builder = new SpannableStringBuilder("找红包开百万大奖");
                                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_ef4436)),
                                        4, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                ((TextView) findViewById(R.id.findRedpacketTitleTv)).setText(builder);
                            }

                            // Missing find data counts as the limit being reached, so
                            // onFindRedpacketClick and onCoinClicked refuse to start.
                            findLimitReached = findhongbaoData == null || findhongbaoData.isstop;
                            if (isOpenFindhongbao) {
                                findAttempts = findhongbaoData.findhongbaocount;
                            }

                            TextView findHongbaoButtonTv = (TextView) findViewById(R.id.findRedpacketTv);
                            // The button gets its normal look back only if it currently shows the
                            // limit text, so a label set during a round is left alone.
                            if (findLimitReached) {
                                ((ImageView) findViewById(R.id.findRedpacketAnimIv)).setImageResource(R.drawable.home_find_redpacket_btn_dark);
                                findHongbaoButtonTv.setText("今日次数已达上限");
                            } else if ("今日次数已达上限".equals(findHongbaoButtonTv.getText().toString())) {
                                ((ImageView) findViewById(R.id.findRedpacketAnimIv)).setImageResource(R.drawable.home_find_redpacket_btn);
                                findHongbaoButtonTv.setText("开始找红包");
                            }

                            // 打卡赚钱
                            ArrayList<ClockinModel> carveupDatas = indexModel.clockin;
                            boolean isFindCarveupData = carveupDatas != null && !carveupDatas.isEmpty();
                            // Cleared before any new post, so each reply leaves at most one
                            // countdown chain.
                            handler.removeCallbacks(carveupTickRunnable);
                            if (isFindCarveupData) {
                                ClockinModel carveupData = indexModel.clockin.get(0);

                                // 奖金总额
                                char[] digits = String.valueOf(carveupData.totalcoin).toCharArray();
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                LinearLayout totalCoinPnl = (LinearLayout) findViewById(R.id.carveupTotalCoinPnl);
                                // Each digit of totalcoin gets its own styled TextView, and the
                                // panel is emptied first so reloads do not append. The money line
                                // divides by 10000: 250000 coins show as "≈ 25.0元".
                                totalCoinPnl.removeAllViews();
                                for (int i = 0, size = digits.length; i < size; i++) {
                                    TextView tv = new TextView(getActivity());
                                    tv.setText(String.valueOf(digits[i]));
                                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                                    tv.setTextColor(getResources().getColor(R.color.color_white_ffffff));
                                    tv.setGravity(Gravity.CENTER);
                                    tv.setBackgroundResource(R.drawable.home_carveup_money_item_bg);
                                    totalCoinPnl.addView(tv, lp);
                                }
                                ((TextView) findViewById(R.id.carveupMoneyTv)).setText("本场可分 ≈ " + (carveupData.totalcoin / 10000F) + "元");
                                // 打卡按钮
                                TextView carveupButtonTv = (TextView) findViewById(R.id.carveupBtnTv);
                                // Statuses 2 and 3 mean the user has joined; with more than 1800
                                // seconds left, the label shows characters 11 to 15 of time. The
                                // countdown is then handed to tickCarveupTimer.
                                if (carveupData.status == 2 || carveupData.status == 3) {
                                    if (carveupData.finishsecond > 30 * 60) {
                                        carveupButtonTv.setText("已参加, 打卡时间" +
                                                (!TextUtils.isEmpty(carveupData.time) && carveupData.time.length() >= 16 ? carveupData.time.substring(11, 16) : ""));
                                    }
                                    carveupSecondsLeft = carveupData.finishsecond;
                                    handler.post(carveupTickRunnable);
                                } else {
                                    carveupButtonTv.setText("参加瓜分金币");
                                }

                                SpannableStringBuilder carveupTitleBuilder = new SpannableStringBuilder("瓜分千万金币立即提现");
                                carveupTitleBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_ef4436)),
                                        2, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                ((TextView) findViewById(R.id.carveupTitleTv)).setText(carveupTitleBuilder);
                            }
                            // The separator shows only when both the check-in panel and the find
                            // panel are visible.
                            findViewById(R.id.carveupPnl).setVisibility(isFindCarveupData ? View.VISIBLE : View.GONE);
                            findViewById(R.id.line2).setVisibility(isFindCarveupData && isOpenFindhongbao ? View.VISIBLE : View.GONE);
                        } else if (!TextUtils.isEmpty(model.message)) {
                            QfqToastUtil.show(getSafeContext(), model.message);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or view error is logged, and the rest of the update is dropped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the banner's url in the in-app web page with a transparent status bar.
     */
    private void openBannerUrl(AdBannerModel banner, View view) {
        FragmentActivity context = getActivity();
        WebPageConfig pageConfig = new WebPageConfig();
        pageConfig.setUrl(banner.url);
        pageConfig.setStatusBarColor("#00ffffff");
        QfqWebUtil.toQfqWeb(context, pageConfig);
    }

    private void openFloatUrl(AdBannerModel banner, View view) {
        FragmentActivity context = getActivity();
        WebPageConfig pageConfig = new WebPageConfig();
        pageConfig.setUrl(banner.url);
        pageConfig.setStatusBarColor("#00ffffff");
        QfqWebUtil.toQfqWeb(context, pageConfig);
    }

    private void tickCarveupTimer() {
        // Below zero the round is over: the label resets and a fresh index load fetches the next
        // one. From 0 to 1800 seconds it shows the remaining time and reposts. Above 1800 it
        // neither updates nor reposts, so counting resumes only when a later index load posts it
        // with 1800 or less left. The decrement runs on every tick.
        if (carveupSecondsLeft < 0) {
            ((TextView) findViewById(R.id.carveupBtnTv)).setText("参加瓜分金币");
            loadIndexData();
            handler.removeCallbacks(carveupTickRunnable);
        } else if (carveupSecondsLeft <= 30 * 60) {
            ((TextView) findViewById(R.id.carveupBtnTv)).setText("打卡剩余时间" + TimeFormatUtil.format(carveupSecondsLeft));
            handler.postDelayed(carveupTickRunnable, 1000);
        }
        carveupSecondsLeft--;
    }

    private void onOpenRedpacketClick(RedpacketIndexModel indexModel, View view) {
        // t3 may be absolute or relative; both "/path" and "path" become the domain plus "path".
        String url = indexModel.activity.t3;
        // 非http开头的地址拼接域名
        boolean isRelativeUrl = !url.startsWith("http");
        if (isRelativeUrl) {
            url = ApiAddress.getQfqWeb3Domain() + (url.startsWith("/") ? url.substring(1) : url);
        }
        // Only a relative link containing the lucky-list path switches tabs; every other link
        // opens a web page, with a red status bar for own-domain pages and black for the rest.
        String title = isRelativeUrl && url.contains("game/random/list") ? "手气红包" : " ";

        if ("手气红包".equals(title)) {
            EventBus.getDefault().post(new TabSwitchEvent(BottomTabEnum.qfq_web_lucky_packet));
        } else {
            FragmentActivity context = getActivity();
            WebPageConfig pageConfig = new WebPageConfig();
            pageConfig.setTitle(title);
            pageConfig.setUrl(url);
            pageConfig.setStatusBarColor(isRelativeUrl ? "#FC4C3F" : "#000000");
            pageConfig.setUsedSelfActivity();
            QfqWebUtil.toQfqWeb(context, pageConfig);
        }
    }

    public final void startFindAnimation() {
        // The guard and the immediate clears mean a second call during a round does nothing.
        if (!findEnabled)
            return;

        findEnabled = false;
        coinClickable = false;

        findButtonText.setText("红包准备中..");
        findButtonText.setBackgroundResource(R.drawable.home_find_redpacket_btn_dark);
        // 随机移动红包/启动动画, 转数随寻找次数增加, 最多20
        if (findAttempts > 45) {
            remainingFindTurns = 20;
        } else {
            remainingFindTurns = (findAttempts / 3) + 5;
        }
        // Turns grow with attempts and stop at 20, and 3000 ms is split across them. 0 attempts
        // give 5 turns of 600 ms, 9 give 8 turns of 375 ms, and 45 or more give 20 turns of 150
        // ms.
        coinAnimDuration = 3000 / remainingFindTurns;
        for (int i = 0; i < findImages.length; i++) {
            // Plays the closing frames on each cup, with the coin version only at index 1, which
            // holds secondFindImage whenever a round starts from idle.
            findImages[i].setImageResource(i == 1 ? R.drawable.redpacket_shape_find_redpacket_coin_close_anim :
                    R.drawable.redpacket_shape_find_redpacket_empty_close_anim);
            ((AnimationDrawable) findImages[i].getDrawable()).start();
        }
        // The first swap waits 500 ms so the closing frames can play.
        handler.postDelayed(findRunnable, 500);
    }

    private void shuffleFindImages() {
        // Picks two different slots and redraws while the pair repeats the previous one: after
        // "0,2", (2,0) is rejected and (0,1) accepted. With three cups a valid pair always exists,
        // so the loop ends.
        int slot = new Random().nextInt(findImages.length);
        int otherSlot;
        while (true) {
            otherSlot = new Random().nextInt(findImages.length);
            if (slot == otherSlot || (chosenSlots.contains(String.valueOf(slot)) && chosenSlots.contains(String.valueOf(otherSlot))))
                continue;
            break;
        }
        chosenSlots = slot + "," + otherSlot;

        ImageView image = findImages[slot];
        ImageView otherImage = findImages[otherSlot];
        // The parent layouts are what move; the array entries are swapped at once, so the next
        // step sees the new order before this animation ends.
        LinearLayout layout = (LinearLayout) image.getParent();
        LinearLayout otherLayout = (LinearLayout) otherImage.getParent();
        findImages[slot] = otherImage;
        findImages[otherSlot] = image;

        float fromX = layout.getTranslationX();
        float otherFromX = otherLayout.getTranslationX();
        // getX includes the current translation, so diff is the present on-screen gap; each layout
        // moves by it toward the other's place while keeping earlier offsets.
        float diff = Math.abs(otherLayout.getX() - layout.getX());
        boolean isMoveRight = otherSlot > slot;

        AnimatorSet swapAnimator = new AnimatorSet();
        swapAnimator.playTogether(
                ObjectAnimator.ofFloat(layout, "translationX", fromX, fromX + (isMoveRight ? diff : -diff)).setDuration(coinAnimDuration),
                ObjectAnimator.ofFloat(otherLayout, "translationX", otherFromX, otherFromX + (isMoveRight ? -diff : diff)).setDuration(coinAnimDuration)
        );
        swapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A destroyed or finishing activity ends the chain.
                if (getActivity() != null && (getActivity().isDestroyed() || getActivity().isFinishing())) {
                    return;
                }
                --remainingFindTurns;
                // When turns run out, each cup is tagged "clickable" and given the scale hint, and
                // picking opens.
                if (remainingFindTurns > 0) {
                    handler.post(findRunnable);
                } else {
                    for (int i = 0; i < findImages.length; i++) {
                        ImageView findImage = findImages[i];
                        findImage.setTag("clickable");
                        findImage.startAnimation(AnimationUtils.loadAnimation(getSafeContext(), R.anim.ad_scale_reverse));
                    }
                    coinClickable = true;

                    findButtonText.setText("哪个红包有金币？");
                    handler.removeCallbacks(findRunnable);
                }
            }
        });
        swapAnimator.start();
    }

    /**
     * 重置寻找红包状态
     */
    public final void resetFindState() {
        // Returns the game to idle: original order, zero translation, cleared tags and the open
        // still frames, with the coin frame on the second cup. Called from every loadFindData
        // callback and on an ordinary miss.
        coinClickable = false;

        findButtonText.setText("开始找红包");
        findButtonText.setBackgroundResource(R.drawable.home_find_redpacket_btn);
        findImages = new ImageView[]{firstFindImage, secondFindImage, thirdFindImage};
        for (int i = 0; i < findImages.length; i++) {
            ImageView findImage = findImages[i];
            cancelAnimation(findImage);
            findImage.setTag("");
            ((LinearLayout) findImage.getParent()).setTranslationX(0f);
            findImage.setImageResource(i == 1 ? R.drawable.home_find_redpacket_coin_open9 : R.drawable.home_find_redpacket_empty_open9);
        }
        findEnabled = true;
    }

    public final void onCoinClicked(ImageView findImage, boolean isCoin) {
        // While idle, tapping any cup starts a round instead of picking. A pick needs both
        // coinClickable and the cup's "clickable" tag, which disableCoinView replaces.
        if (findLimitReached) {
            QfqToastUtil.show(getSafeContext(), "今日次数已达上限");
            return;
        }
        if (findEnabled) {
            startFindAnimation();
            return;
        }
        if (!coinClickable || !"clickable".equals(findImage.getTag()))
            return;
        coinClickable = false;

        findImage.setImageResource(isCoin ? R.drawable.redpacket_shape_find_redpacket_coin_open_anim :
                R.drawable.redpacket_shape_find_redpacket_empty_open_anim);
        ((AnimationDrawable) findImage.getDrawable()).start();
        // A hit disables every cup and asks the server after 400 ms. A miss disables only that cup
        // and leaves secondFindImage clickable for the forced pick in onFindPopupConfirmed and
        // onLuckyFindReward.
        if (isCoin) {
            handler.postDelayed(this::refreshFindData, 400);
            for (int i = 0; i < findImages.length; i++)
                disableCoinView(findImages[i]);
        } else {
            disableCoinView(findImage);
            handler.postDelayed(this::showMissedPopup, 500);
        }
    }

    /**
     * 显示错失弹窗
     */
    private void showMissedPopup() {
        // Popup offering a video to reveal the coin; its action goes to onFindPopupResult.
        final QfqPopWindowModel model = new QfqPopWindowModel()
                .setTitle("很遗憾没选中!").setAdCode("findRedpacket_do_feed")
                .setTopBtnText("我要作弊");
        QfqAdLoaderUtil.loadPopWindow(getActivity(), getPositionCode(), model, action -> onFindPopupResult(model, action));
    }

    private void onFindPopupResult(QfqPopWindowModel model, String action) {
        // The top button leads to a video; other actions count misses. Counting from 0, five
        // ordinary dismissals reset the round and raise the count to 5. The sixth plays a video
        // instead and sets the count back to 0 without resetting the round.
        if (action.equals(model.getTopBtnData())) {
            QfqAdLoaderUtil.loadRewardedVideo(getActivity(), "findRedpacket_do_reward", (isSuccess, adCode) -> onFindPopupConfirmed(isSuccess, adCode));
        } else if (findClickCount == 5) {
            QfqAdLoaderUtil.loadRewardedVideo(getActivity(), "findRedpacket_do_reward", (isSuccess, adCode) -> onLuckyFindReward(isSuccess, adCode));
            findClickCount = 0;
        } else {
            ++findClickCount;
            resetFindState();
        }

    }

    /**
     * Opens picking and clicks the still-clickable second cup, so onCoinClicked reveals the coin
     * and calls loadFindData; this runs whatever the video result.
     */
    private void onFindPopupConfirmed(boolean isSuccess, String adCode) {
        findClickCount = 0;
        coinClickable = true;
        secondFindImage.performClick();
    }

    /**
     * Same forced pick as onFindPopupConfirmed, reached from the sixth-dismissal video.
     */
    private void onLuckyFindReward(boolean isSuccess, String adCode) {
        findClickCount = 0;
        coinClickable = true;
        secondFindImage.performClick();
    }

    public final void disableCoinView(ImageView findImage) {
        // Any tag other than "clickable" makes onCoinClicked ignore this cup.
        findImage.setTag("false");
        cancelAnimation(findImage);
    }

    /**
     * 摇晃手机
     */
    public final void requestShake() {
        // Only a negative countdown allows a request; -99 marks one in flight, so shakes during
        // the request are ignored.
        if (shakeCountdown >= 0 || shakeCountdown == -99) {
            return;
        }
        shakeCountdown = -99;
        HttpClient.getInstance().post(ApiAddress.getHost(), "Shake", null, new HttpRequest.ResponseListener() {
            @Override
            public void onErrorResponse(String response) {
                // -1 allows another shake right away.
                shakeCountdown = -1L;
                if (!TextUtils.isEmpty(response)) {
                    QfqToastUtil.show(getSafeContext(), response);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If the sentinel is still set, the default 300-second wait applies; a winning
                    // result overwrites it with the server's second.
                    if (shakeCountdown == -99)
                        shakeCountdown = 300;

                    String json = response != null ? response.toString() : null;
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    QfqBaseDataModel<RewardResultModel> result = gson.fromJson(json, new TypeToken<QfqBaseDataModel<RewardResultModel>>() {
                    }.getType());
                    if (null == result)
                        return;

                    RedPacketRainView rainView = (RedPacketRainView) findViewById(R.id.redpacketRainPnl);
                    final RewardResultModel rewardModel = result.model;
                    // Only a winning result vibrates, starts the rain view, stores the new ext
                    // data and shows the popup one second later; a non-winning success keeps the
                    // 300-second wait.
                    if (result.status == 0 && rewardModel != null) {
                        if (rewardModel.result) {
                            vibrator.vibrate(1000);
                            shakeCountdown = rewardModel.second;
                            rainView.setVisibility(View.VISIBLE);
                            rainView.start();
                            QfqUserManager.getInstance().setQfqUserExt(rewardModel.ext);

                            handler.postDelayed(() -> showPopup(rewardModel), 1000);
                        }
                    } else if (!TextUtils.isEmpty(result.message)) {
                        QfqToastUtil.show(getSafeContext(), result.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path through the reply: a non-negative countdown stops the
                    // icon, a negative one keeps it moving, and the tick restarts from the new
                    // value.
                    if (shakeCountdown >= 0) {
                        stopShakeIcon();
                    } else {
                        startShakeAnim();
                    }
                    handler.removeCallbacks(shakeTickRunnable);
                    handler.post(shakeTickRunnable);
                }
            }

            // Shows the won money and the multiple offered for watching a video.
            private void showPopup(RewardResultModel rewardModel) {
                final QfqPopWindowModel model = new QfqPopWindowModel().setAdCode("shakeRedpacket_do_feed")
                        .setRewardCount(rewardModel.money)
                        .setTopBtnMultiple(rewardModel.multiple);
                QfqAdLoaderUtil.loadPopWindow(getActivity(), getPositionCode(), model,
                        action -> onPopupConfirmed(model, rewardModel, action));
            }

            private void onPopupConfirmed(QfqPopWindowModel model, RewardResultModel rewardModel, String action) {
                // Only the top button leads to a video; other actions end the flow.
                if (action.equals(model.getTopBtnData())) {
                    QfqAdLoaderUtil.loadRewardedVideo(getActivity(), "shakeRedpacket_do_reward",
                            (isSuccess, adCode) -> reportReward(rewardModel, isSuccess, adCode));
                }
            }

            private void reportReward(RewardResultModel rewardModel, boolean isSuccess, String adCode) {
                // The reward dialog appears only after a successful video, using the code and
                // multiple from the shake result.
                if (isSuccess) {
                    RewardDialogManager.getInstance().showReward(getActivity(), getPositionCode(), ApiAddress.getHost(),
                            rewardModel.code,
                            rewardModel.multiple);
                }
            }

        });
    }

    public final void startShakeAnim() {
        // Starts only when no animation is attached, so repeated calls do not restart the
        // rotation.
        ImageView shakeIv = (ImageView) findViewById(R.id.shakeIv);
        if (null != shakeIv && shakeIv.getAnimation() == null) {
            shakeIv.startAnimation(shakeRotateAnim);
        }
    }

    public final void stopShakeIcon() {
        cancelAnimation(findViewById(R.id.shakeIv));
    }

    public final void setRewardVisibility(int rewardType, boolean show) {
        // Type 2 maps to the video label and type 1 to the sign label; any other type does
        // nothing. A shown label starts its hint only if none is attached, and a hidden one has it
        // cancelled.
        final TextView tv = rewardType == 2 ? (TextView) findViewById(R.id.videoRewardTv) :
                rewardType == 1 ? (TextView) findViewById(R.id.signRewardTv) : null;
        if (null != tv) {
            tv.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                if (tv.getAnimation() == null) {
                    tv.startAnimation(rewardType == 2 ? translateReverseAnim : translateReverse2Anim);
                }
            } else {
                cancelAnimation(tv);
            }
        }
    }

    /**
     * 选中金币红包后刷新寻找红包数据
     */
    private void refreshFindData() {
        // Runs 400 ms after a hit, while the open animation plays.
        loadFindData();
    }

    /**
     * 加载寻找红包数据
     */
    public final void loadFindData() {
        // Parameters come from encoding an empty JSON object and flattening the result into the
        // map; if that fails to parse, the request is still sent with an empty map.
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject();
            map.putAll(JsonUtils.toMap(new JSONObject(InstallPromptHelper.encodeParams(jsonObject.toString()))));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().getService().findRedpacket(map).enqueue(new RetrofitCallback<QfqBaseDataModel<RewardResultModel>>() {
            @Override
            public void onSuccess(Response<QfqBaseDataModel<RewardResultModel>> response) {
                // Resets first so the board is idle whatever the body holds; onFailure and
                // onComplete reset too.
                resetFindState();

                if (null == response.body())
                    return;

                final RewardResultModel findModel = response.body().model;
                if (response.body().status == 0 && findModel != null) {
                    // Same rule as the index load: missing find data counts as the limit being
                    // reached.
                    findLimitReached = findModel.findhongbao == null || findModel.findhongbao.isstop;
                    if (findLimitReached) {
                        ((ImageView) findViewById(R.id.findRedpacketAnimIv)).setImageResource(R.drawable.home_find_redpacket_btn_dark);
                        ((TextView) findViewById(R.id.findRedpacketTv)).setText("今日次数已达上限");
                    }
                    FindHongbaoModel findhongbao = findModel.findhongbao;
                    if (findhongbao != null) {
                        findAttempts = findhongbao.findhongbaocount;
                    }

                    // A positive multiple opens the reward popup; its top button leads to a video
                    // and, on success, to the reward dialog.
                    if (findModel.multiple > 0) {
                        final QfqPopWindowModel model = new QfqPopWindowModel().setAdCode("findRedpacket_do_feed")
                                .setRewardCount(findModel.coin)
                                .setTopBtnMultiple(findModel.multiple);
                        QfqAdLoaderUtil.loadPopWindow(getActivity(), getPositionCode(), model,
                                action -> onPopupConfirmed(model, findModel, action));
                    }
                } else {
                    if (!TextUtils.isEmpty(response.body().message)) {
                        QfqToastUtil.show(getSafeContext(), response.body().message);
                    }
                }
            }

            private void onPopupConfirmed(QfqPopWindowModel model, RewardResultModel findModel, String action) {
                if (action.equals(model.getTopBtnData())) {
                    QfqAdLoaderUtil.loadRewardedVideo(getActivity(), "findRedpacket_do_reward",
                            (isSuccess, adCode) -> reportReward(findModel, isSuccess, adCode));
                }
            }

            private void reportReward(RewardResultModel findModel, boolean isSuccess, String adCode) {
                if (isSuccess) {
                    RewardDialogManager.getInstance().showReward(getActivity(), getPositionCode(), ApiAddress.getHost(),
                            findModel.code,
                            findModel.multiple);
                }
            }

            @Override
            public void onFailure(Call<QfqBaseDataModel<RewardResultModel>> call, Throwable t) {
                resetFindState();

                super.onFailure(call, t);
            }

            @Override
            public void onComplete(Response<QfqBaseDataModel<RewardResultModel>> response) {
                resetFindState();

                super.onComplete(response);
            }
        });
    }

    /**
     * 视频播放成功后领取任务奖励
     */
    private void onTaskRewardResult(boolean isSuccess, String adCode) {
        // Type 2 matches the video reward label in setRewardVisibility.
        if (isSuccess) {
            requestRedpacketReward(2, "default_feed", "task_reward");
        }
    }

    /**
     * Starts the round after the extra video whatever its result; findAttempts was already raised
     * in onFindRedpacketClick.
     */
    private void onMoreRewardResult(boolean isSuccess, String adCode) {
        startFindAnimation();
    }


    // endregion
}
