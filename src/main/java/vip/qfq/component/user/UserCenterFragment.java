package vip.qfq.component.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;

import lib.platform.base.common.net.HttpClient;

import vip.qfq.component.R;
import vip.qfq.component.reward.QfqRewardUtil;
import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.util.QfqWebUtil;

/**
 * 用户中心页面
 */
@SensorsDataFragmentTitle(title = "UserCenterFragment")
public class UserCenterFragment extends BaseUserCenterFragment {

    public static final String TAG = UserCenterFragment.class.getSimpleName();

    private boolean firstLoad = true;

    public static UserCenterFragment newInstance() {
        Bundle bundle = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static UserCenterFragment newInstance(Bundle bundle) {
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ArrayList<UserCenterSettingModel> getItemList() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_main_usercenter;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        findViewById(R.id.moneyInfoPnl).setOnClickListener(this::openWithdraw);
        findViewById(R.id.withdrawBtn).setOnClickListener(this::openWalletDialog);
        refreshMoneyPnl();
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        if (visible) {
            QfqUserManager.getInstance().refreshMoney();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstLoad) {
            QfqUserManager.getInstance().refreshMoney();
        }
        firstLoad = false;
    }

    @Override
    public void toogleCheckedChannelView() {
        boolean isChecked = !HttpClient.getInstance().isFeatureEnabled();
        findViewById(R.id.moneyInfoPnl).setVisibility(isChecked ? View.GONE : View.VISIBLE);
        findViewById(R.id.welfareTitleTv).setVisibility(isChecked ? View.GONE : View.VISIBLE);
        findViewById(R.id.taskPnl).setVisibility(isChecked ? View.GONE : View.VISIBLE);
        findViewById(R.id.iconIv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        findViewById(R.id.appNameTv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private void refreshMoneyPnl() {
        QfqUserManager.getInstance().refreshMoney();
        QfqUserManager.getInstance().observeQfqUserExt(this, this::showMoneyInfo);
    }

    private void openWalletDialog(View view) {
        QfqRewardUtil.openWalletDialog(getContext(), "我的页面");
    }

    private void openWithdraw(View view) {
        QfqWebUtil.toWithdraw(getActivity());
    }

    private void showMoneyInfo(QfqBaseDataModel withdraw) {
        try {
            if (withdraw != null && withdraw.ext != null) {
                TextView totalBeanTv = (TextView) findViewById(R.id.totalBeanTv);
                totalBeanTv.setText(withdraw.ext.getCoin() + "");
                TextView moneyTv = (TextView) findViewById(R.id.moneyTv);
                moneyTv.setText("约" + withdraw.ext.getCash() + "元");
                TextView dailyBeanTv = (TextView) findViewById(R.id.dailyBeanTv);
                dailyBeanTv.setText(withdraw.ext.getToday() + "");
                String todayText = "今日获得" + withdraw.ext.getToday() + "金币";
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(todayText);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFF12C"));
                spannableStringBuilder.setSpan(colorSpan, 4, todayText.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                dailyBeanTv.setText(spannableStringBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
