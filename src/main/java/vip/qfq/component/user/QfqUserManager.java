/*
 * Holds app-wide user state in one eagerly created singleton: the withdrawal record with its ext
 * part in one LiveData, the user-center settings rows, the welcome-shown flag, and a
 * QfqHomeSetting that the check-in calls are delegated to. refreshMoney fills the withdrawal
 * record from two requests; each changes only its own part of the current QfqBaseDataModel, and
 * setQfqUserExt does the same for ext. init builds the settings rows, and the append methods
 * extend them, skipping codes already present and republishing the list LiveData already held.
 */
package vip.qfq.component.user;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.module.util.JsonUtils;

import lib.platform.base.common.net.HttpRequest;
import lib.platform.base.common.net.HttpClient;
import core.sdk.base.api.util.InstallPromptHelper;

import vip.qfq.component.R;
import vip.qfq.component.storage.QfqBaseDataModel;
import vip.qfq.component.storage.QfqExtModel;
import vip.qfq.component.storage.QfqHomeSettingModel;
import vip.qfq.component.storage.QfqWithdrawListModel;
import vip.qfq.component.util.QfqSystemUtil;

public class QfqUserManager {

    private static final QfqUserManager INSTANCE = new QfqUserManager();

    private QfqUserInfo qfqUserInfo;

    private final MutableLiveData<QfqBaseDataModel<QfqWithdrawListModel>> qfqWithdraw = new MutableLiveData<>();
    private OnSettingsItemClickListener settingsItemClickListener;
    private final MutableLiveData<List<UserCenterSettingModel>> settingsItemList = new MutableLiveData<>();

    /**
     * Set to true by QfqHomeSetting when a setting refresh ends without the newcomer dialog; null
     * until then, which hasShowWelcomeMode() reads as false.
     */
    public MutableLiveData<Boolean> hasShowWelcomeMode = new MutableLiveData<>();

    private final QfqHomeSetting homeSetting = new QfqHomeSetting();

    private QfqUserManager() {
    }

    public static QfqUserManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null or empty code counts as present, so the append methods never add an item without a
     * code.
     */
    private boolean hasItemCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return true;
        }
        List<UserCenterSettingModel> list = settingsItemList.getValue();
        if (list != null && !list.isEmpty()) {
            for (UserCenterSettingModel model : list) {
                if (code.equals(model.code)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void appendAfterItem(UserCenterSettingModel item) {
        appendAfterItem(null, item);
    }

    /**
     * With afterCode null or not found the item goes to the end, otherwise right after the first
     * row with that code, e.g. rows [person, feedback] and afterCode person give [person, item,
     * feedback].
     */
    public void appendAfterItem(String afterCode, UserCenterSettingModel item) {
        if (hasItemCode(item.code)) {
            return;
        }
        List<UserCenterSettingModel> list = settingsItemList.getValue();
        if (list == null) {
            list = new ArrayList<>();
        }
        int index = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).code.equals(afterCode)) {
                index = i + 1;
                break;
            }
        }
        // Inserts into the list that LiveData already holds, then republishes it so observers are
        // notified.
        list.add(index, item);
        setSettingsItemList(list);
    }

    /**
     * Puts the item at the top, e.g. rows [person, feedback] become [item, person, feedback].
     */
    public void appendFirstItem(UserCenterSettingModel item) {
        if (hasItemCode(item.code)) {
            return;
        }
        List<UserCenterSettingModel> list = settingsItemList.getValue();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(0, item);
        setSettingsItemList(list);
    }

    /**
     * Inserts before the first row with the given code, or at the end if none matches, e.g. rows
     * [person, feedback] and code feedback give [person, item, feedback].
     */
    public void appendFirstItem(String code, UserCenterSettingModel item) {
        if (hasItemCode(item.code)) {
            return;
        }
        List<UserCenterSettingModel> list = settingsItemList.getValue();
        if (list == null) {
            list = new ArrayList<>();
        }
        int index = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).code.equals(code)) {
                index = i;
                break;
            }
        }
        list.add(index, item);
        setSettingsItemList(list);
    }

    public int getCoin() {
        // A missing ext gives 0.
        QfqExtModel ext = getWithdraw().ext;
        return ext != null ? ext.getCoin() : 0;
    }

    public LiveData<QfqHomeSettingModel> getHomeSetting() {
        return homeSetting.homeSettingModel;
    }

    public QfqUserInfo getQfqUserInfo() {
        return qfqUserInfo;
    }

    public LiveData<QfqBaseDataModel<QfqWithdrawListModel>> getQfqWithdraw() {
        return qfqWithdraw;
    }

    public OnSettingsItemClickListener getSettingsItemClickListener() {
        return settingsItemClickListener;
    }

    public LiveData<List<UserCenterSettingModel>> getSettingsItemList() {
        return settingsItemList;
    }

    public String getToken() {
        return InstallPromptHelper.getToken();
    }

    /**
     * Returns a fresh model when nothing is stored yet; it is not stored here, so callers that
     * change it must publish it, as refreshMoney and setQfqUserExt do.
     */
    public QfqBaseDataModel<QfqWithdrawListModel> getWithdraw() {
        QfqBaseDataModel<QfqWithdrawListModel> withdraw = qfqWithdraw.getValue();
        return withdraw == null ? new QfqBaseDataModel<>() : withdraw;
    }

    public boolean hasShowWelcomeMode() {
        return hasShowWelcomeMode.getValue() != null && hasShowWelcomeMode.getValue();
    }

    public void hideCheckInDialog() {
        homeSetting.hideCheckInDialog();
    }

    /**
     * Logged-in users get two extra leading rows, person and withdraw, and the version row shows
     * "V" plus the version name; this replaces the whole list, dropping rows added earlier by the
     * append methods.
     */
    public void init(Context context) {
        List<UserCenterSettingModel> list = new ArrayList<>();
        if (HttpClient.getInstance().isLogin()) {
            list.add(new UserCenterSettingModel("个人资料", "person", R.drawable.user_coin_person, ""));
            list.add(new UserCenterSettingModel("提现明细", "withdraw", R.drawable.user_coin_withdraw, ""));
        }
        list.add(new UserCenterSettingModel("意见反馈", "feedback", R.drawable.user_coin_feedback, ""));
        list.add(new UserCenterSettingModel("隐私政策", "privacy", R.drawable.user_coin_privacy, ""));
        list.add(new UserCenterSettingModel("用户协议", "agreement", R.drawable.user_coin_agreement, ""));
        list.add(new UserCenterSettingModel("当前版本", "version", R.drawable.user_coin_version,
                "V" + QfqSystemUtil.getVersionName(context.getApplicationContext())));
        setSettingsItemList(list);
    }

    public void observeQfqUserExt(LifecycleOwner owner, Observer<? super QfqBaseDataModel<QfqWithdrawListModel>> observer) {
        qfqWithdraw.observe(owner, observer);
    }

    public void refreshMoney() {
        HttpRequest request = HttpClient.getInstance();
        // Both requests run independently, and each writes its part into whatever record
        // getWithdraw returns at that moment, keeping the other part.
        request.get(null, "withdrawlist", null, new HttpRequest.ResponseListener() {
            @Override
            public void onErrorResponse(String errorMsg) {

            }

            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                // Only the model part of this parse is kept; anything else in the response is
                // dropped.
                QfqBaseDataModel<QfqWithdrawListModel> baseModel = (QfqBaseDataModel<QfqWithdrawListModel>) JsonUtils.fromJsonType(response.toString(),
                        new TypeToken<QfqBaseDataModel<QfqWithdrawListModel>>() {
                        }.getType());
                if (baseModel != null && baseModel.model != null) {
                    QfqBaseDataModel<QfqWithdrawListModel> withdraw = getWithdraw();
                    withdraw.model = baseModel.model;
                    qfqWithdraw.setValue(withdraw);
                }
            }
        });
        request.get(null, "blank", null, new HttpRequest.ResponseListener() {
            @Override
            public void onErrorResponse(String errorMsg) {

            }

            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    return;
                }

                // Only an ext object is used; a missing or non-object ext leaves the stored record
                // unchanged.
                if (response.has("ext")) {
                    JSONObject ext = response.optJSONObject("ext");
                    if (ext == null) {
                        return;
                    }
                    QfqExtModel qfqExtModel = JsonUtils.fromJson(ext.toString(), QfqExtModel.class);
                    setQfqUserExt(qfqExtModel);
                }
            }
        });
    }

    public void refreshSetting(Activity activity, int requestCode) {
        homeSetting.refreshSetting(activity, requestCode);
    }

    public void setQfqUserExt(QfqExtModel ext) {
        // A null ext is ignored, so the stored ext can't be cleared through this method.
        if (ext == null) {
            return;
        }
        QfqBaseDataModel<QfqWithdrawListModel> withdraw = getWithdraw();
        withdraw.ext = ext;
        // LiveData allows setValue only on the main thread, so other threads use postValue, which
        // applies the value later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            qfqWithdraw.setValue(withdraw);
        } else {
            qfqWithdraw.postValue(withdraw);
        }
    }

    public void setQfqUserInfo(QfqUserInfo qfqUserInfo) {
        this.qfqUserInfo = qfqUserInfo;
    }

    public void setSettingsItemClickListener(OnSettingsItemClickListener settingsItemClickListener) {
        this.settingsItemClickListener = settingsItemClickListener;
    }

    public void setSettingsItemList(List<UserCenterSettingModel> settingsItemList) {
        // A null or empty list is ignored, so the rows can't be cleared through this method.
        if (settingsItemList == null || settingsItemList.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.settingsItemList.setValue(settingsItemList);
        } else {
            this.settingsItemList.postValue(settingsItemList);
        }
    }

    public interface OnSettingsItemClickListener {
        boolean onClick(int position, UserCenterSettingModel item);
    }
}
