/*
 * Starts the reward flow and holds the shared withdrawal list. start asks the is-award endpoint
 * which screen suits the user and also refreshes the withdrawal list into a LiveData.
 * openWalletDialog reads that list to choose between the wallet dialog and the web withdrawal
 * page. Each of the three dialogs is launched through startActivityIntent, which adapts the intent
 * to the kind of context.
 */
package vip.qfq.component.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.Map;

import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.storage.QfqWithdrawListModel;
import vip.qfq.component.util.QfqHttpUtil;
import vip.qfq.component.util.QfqWebUtil;

public class QfqRewardUtil {
    /**
     * Filled only by a successful refreshWithdrawList. Until then it holds null, which
     * openWalletDialog treats as empty.
     */
    private static final MutableLiveData<QfqWithdrawListModel> withdrawList = new MutableLiveData<>();

    /**
     * The debug flag selects the reward host used by every request here and in the reward dialogs.
     */
    public static String getBaseUrl() {
        boolean isDebug = QfqManager.getInstance().getConfig().isDebug();
        return isDebug
                ? "http://reward-debug.example/"
                : "https://reward-release.example/";
    }

    public static LiveData<QfqWithdrawListModel> getWithdrawList(){
        return withdrawList;
    }

    /**
     * An unloaded or empty list sends Activity contexts to the web withdrawal page and does
     * nothing for other contexts. Otherwise the wallet dialog opens, with the statistics label as
     * an extra.
     */
    public static void openWalletDialog(Context ctx, String statistics) {
        QfqWithdrawListModel model = withdrawList.getValue();
        if(model == null || model.list == null || model.list.isEmpty()){
            if(ctx instanceof Activity) {
                QfqWebUtil.toWithdraw((Activity) ctx);
            }
            return;
        }
        Intent intent = new Intent(ctx, QfqWalletDialog.class);
        intent.putExtra("STATISTICS", statistics);
        startActivityIntent(ctx, intent);
    }

    public static void refreshWithdrawList(){
        QfqHttpUtil.get(getBaseUrl(), "api/hong-bao-withdraw/withdraw-list")
                .send(new QfqHttpUtil.QfqHttpCallback<QfqWithdrawListModel>(QfqWithdrawListModel.class) {
                    @Override
                    public void onSuccess(QfqWithdrawListModel model) {
                        super.onSuccess(model);
                        withdrawList.setValue(model);
                    }
                });
    }

    public static void start(Context ctx){
        QfqHttpUtil.post()
                .baseUrl(QfqRewardUtil.getBaseUrl())
                .path( "api/hong-bao-withdraw/is-award")
                .send(new QfqHttpUtil.QfqHttpCallback<Map<String, Boolean>>((Type) Map.class) {
                    @Override
                    public void onSuccess(Map<String, Boolean> model) {
                        super.onSuccess(model);
                        Boolean hasFirstAward = model.get("hasFirstAward");
                        Boolean hasSignAward = model.get("hasSignAward");
                        Boolean isSupportSign = model.get("isSupportSign");
                        // A missing hasFirstAward counts as already awarded. In that case check-in
                        // opens only when sign-in is supported and not yet done, as with
                        // hasFirstAward true, isSupportSign true and hasSignAward false. Otherwise
                        // the step-gated wallet dialog is tried. Only hasFirstAward false reaches
                        // the newcomer dialog.
                        if(hasFirstAward == null || hasFirstAward) {
                            if (isSupportSign != null && isSupportSign &&
                                    hasSignAward != null && !hasSignAward) {
                                QfqRewardUtil.startActivityIntent(ctx,
                                        new Intent(ctx, QfqCheckInRewardV2Dialog.class));
                                return;
                            }
                            QfqRewardUtil.openWalletDialog(ctx);
                            return;
                        }
                        if(ctx == null) return;
                        Intent intent = new Intent(ctx, QfqNewcomerRewardV2Dialog.class);
                        // The sign flags are forwarded so the newcomer dialog can work out
                        // showSign from them.
                        intent.putExtra("hasSignAward", hasSignAward);
                        intent.putExtra("isSupportSign", isSupportSign);
                        QfqRewardUtil.startActivityIntent(ctx, intent);
                    }
                });
        QfqRewardUtil.refreshWithdrawList();
    }

    public static void startActivityIntent(Context ctx, Intent intent) {
        if(ctx == null) return;
        // Starting an activity from a non-Activity context needs a new task.
        if(!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ctx.startActivity(intent);
    }

    public static void openWalletDialog(Context ctx) {
        if(ctx == null) return;
        // A missing key counts as 1, and only steps 1 and 2 open the wallet; any other value, such
        // as 3, skips it.
        int stepCount = MMKV.defaultMMKV().decodeInt("GUIDE_STEP_COUNT", 1);
        if (stepCount == 1 || stepCount == 2) {
            openWalletDialog(ctx, "自动弹出");
        }
    }
}
