/*
 * Base fragment for native screens that show the user's coin balance and claim red-packet rewards.
 * On view creation it subscribes to user ext updates, finds the optional swipe layout, lets the
 * subclass load data, and registers for sticky refresh events, which are dropped again in
 * onDestroy. Coin data flows from the user manager into coin and then to onExtUpdated; money is
 * refreshed on resume and whenever the fragment becomes visible. requestRedpacketReward sends an
 * encoded claim request, shows a reward popup on success, can chain into a rewarded video and
 * reward dialog from the popup's top button, and reports the new countdown to the subclass.
 */
package vip.qufenqian.crayfish.function.base_abstract;

import android.os.Bundle;
import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import core.sdk.base.api.util.InstallPromptHelper;
import app.module.util.JsonUtils;
import app.feature.common.util.RetrofitCallback;
import app.module.util.ResourceUtils;
import vip.qfq.component.util.QfqToastUtil;
import common.lib.core.model.entity.RewardResultModel;
import lib.shared.common.event.RefreshEvent;
import lib.shared.common.reward.RewardDialogManager;
import net.ApiClient;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqPopWindowModel;
import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.user.QfqUserManager;

public abstract class BaseDrNativeFragment extends BaseFragment {

    public Gson gson;
    /**
     * Last coin count from the user ext; stays 0 until the first update that has an ext.
     */
    public int coin = 0;
    public Handler handler;

    /**
     * A null model or a null ext is ignored; coin is stored before onExtUpdated so the subclass
     * already sees the new value.
     */
    private void onUserDataLoaded(QfqBaseDataModel baseDataModel) {
        if (baseDataModel == null) {
            return;
        }

        // 金币
        if (baseDataModel.ext != null) {
            coin = baseDataModel.ext.getCoin();
            onExtUpdated(baseDataModel.ext);
        }
    }

    /**
     * 刷新界面
     */
    public abstract void onExtUpdated(QfqExtModel qfqExtModel);

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        gson = new Gson();
        new HashMap<>();

        handler = new Handler();

        // 事件监听
        QfqUserManager.getInstance().observeQfqUserExt(this, this::onUserDataLoaded);

        // The swipe layout is looked up before loadData, so it exists by the time loading starts.
        initRecycleView();
        loadData();

        // Registered last; because the subscriber is sticky, a RefreshEvent posted earlier is
        // delivered right away on the main thread, after loadData.
        EventBus.getDefault().register(this);
    }

    /**
     * 加载数据
     */
    public abstract void loadData();

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initRecycleView() {
        // A zero id, or a layout without the view, means no swipeLayout, and swipeLayout then
        // stays null. Pull-to-refresh starts disabled until resetRefreshLayout.
        if (ResourceUtils.getIdResId(getActivity(), "swipeLayout") != 0) {
            swipeLayout = (SwipeRefreshLayout) findViewById(ResourceUtils.getIdResId(getActivity(), "swipeLayout"));
        }
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
    }

    @Override
    public void onFragmentVisible(boolean isVisibleToUser) {
        super.onFragmentVisible(isVisibleToUser);

        if (isVisibleToUser) {
            QfqUserManager.getInstance().refreshMoney();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        // Only events whose refresh flag is true reach onRefreshEvent.
        if (refreshEvent != null && refreshEvent.refresh) {
            onRefreshEvent();
        }
    }

    public abstract void onRefreshEvent();

    @Override
    public void onResume() {
        super.onResume();

        if (isVisible()) {
            QfqUserManager.getInstance().refreshMoney();
        }
    }

    /**
     * 领取红包奖励，成功后弹出奖励窗口并更新倒计时
     *
     * @param type           奖励类型
     * @param bannerADCode    弹窗广告位
     * @param videoADCode     激励视频广告位
     */
    public void requestRedpacketReward(int type, String bannerADCode, String videoADCode) {
        // Builds the body as {"type": type}, encodes it, parses the encoded string as JSON and
        // flattens it into the map; on a JSONException the request is still sent with whatever the
        // map holds.
        HashMap<String, String> parameters = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject();
            // type is sent as the reward "type", and the same value is passed back to
            // updateCountdown.
            jsonObject.put("type", type);
            JSONObject resObj = new JSONObject(InstallPromptHelper.encodeParams(jsonObject.toString()));
            parameters.putAll(JsonUtils.toMap(resObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //领取任务红包
        ApiClient.getInstance().getService().claimTaskReward(parameters)
                .enqueue(new RetrofitCallback<QfqBaseDataModel<RewardResultModel>>() {

                    /**
                     * 处理奖励结果，开始显示对话框
                     */
                    private void showRewardDialog(RewardResultModel rewardModel, boolean isWatched, String error) {
                        // Nothing is shown unless the video was fully watched; the error text is
                        // not used.
                        if (isWatched) {
                            RewardDialogManager.getInstance().showReward(
                                            getActivity(),
                                            getPositionCode(),
                                            ApiAddress.getHost(),
                                            rewardModel.code,
                                            rewardModel.multiple);
                        }
                    }

                    /**
                     * 弹窗点击
                     */
                    private void onPopupRewardClick(QfqPopWindowModel model, RewardResultModel rewardModel, String btnText) {
                        // Only the top button (the multiple-reward one) leads to a rewarded video;
                        // any other button text does nothing here.
                        if (btnText.equals(model.getTopBtnData())) {
                            //多倍领取
                            QfqAdLoaderUtil.loadRewardedVideo(getActivity(), videoADCode, (isWatched, error) -> {
                                showRewardDialog(rewardModel, isWatched, error);
                            });
                        }
                    }

                    @Override
                    public void onSuccess(Response<QfqBaseDataModel<RewardResultModel>> response) {
                        // A null body ends handling without a toast.
                        if (response.body() == null) {
                            return;
                        }

                        RewardResultModel model = response.body().model;
                        // Status 0 is success; the popup appears only when model.result is true,
                        // but updateCountdown runs for any non-null model. For example, status 0
                        // with result false and second 60 calls updateCountdown(type, 60) with no
                        // popup.
                        if (response.body().status == 0) {
                            //请求成功

                            if (model != null) {
                                if (model.result) {
                                    // 领取成功

                                    // 显示窗口
                                    QfqPopWindowModel popWindowModel = new QfqPopWindowModel()
                                            .setAdCode(bannerADCode)
                                            .setRewardCount(model.coin)
                                            .setTopBtnMultiple(model.multiple);
                                    QfqAdLoaderUtil.loadPopWindow(getActivity(),
                                            getPositionCode(), popWindowModel,
                                            (btnText) -> onPopupRewardClick(popWindowModel, model, btnText));
                                }

                                // 更新倒计时
                                updateCountdown(type, model.second);

                            }
                        }
                        // The server message is toasted for every non-null body, whatever the
                        // status.
                        QfqToastUtil.show(BaseDrNativeFragment.this.getSafeContext(), response.body().message);
                    }

                    @Override
                    public void onError(Response<QfqBaseDataModel<RewardResultModel>> response) {
                        // Error and failure cases just defer to RetrofitCallback's handling.
                        super.onError(response);
                    }

                    @Override
                    public void onFailure(Call<QfqBaseDataModel<RewardResultModel>> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }


    /**
     * 更新倒计时
     *
     * @param type   奖励类型
     * @param second 剩余秒数
     */
    public abstract void updateCountdown(int type, long second);

    /**
     * Position code passed to both the reward popup and the reward dialog.
     */
    public abstract String getPositionCode();

    /**
     * Acts on swipeLayout from initRecycleView (if any). It re-enables pull-to-refresh and stops
     * the spinner.
     */
    @Override
    public void resetRefreshLayout() {
        if (swipeLayout != null) {
            swipeLayout.setEnabled(true);
            swipeLayout.setRefreshing(false);
        }
    }
}
