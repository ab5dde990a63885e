/*
 * A subclass supplies the layout and, optionally, a fixed row list. onCreateView either draws that
 * list at once or observes QfqUserManager's list and redraws the rows on each value. Each row tap
 * goes first to QfqUserManager's click listener and, unless that listener consumes it, to
 * onItemListClicked. onItemListClicked maps the row code to a web page, or for "version" to the
 * tap counter and the update check.
 */
package vip.qfq.component.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import vip.qfq.common.base.QfqBaseFragment2;
import vip.qfq.component.R;
import vip.qfq.component.manager.QfqComponentManager;
import vip.qfq.component.util.QfqWebUtil;

/**
 * Base of the "mine" and settings tabs: inflates {@link #getContentLayoutId()}, fills its
 * {@code setting_list} with the settings rows ({@link #getItemList()}, or QfqUserManager's list
 * when that is null) and handles the shared row codes.
 */
public abstract class BaseUserCenterFragment extends QfqBaseFragment2 {
    /**
     * Time and count of the latest version taps. Both start at 0, so the first tap after creation
     * always counts as 1.
     */
    private long lastVersionClickTime;
    private int versionClickCount;

    /** The rows to show; null shows QfqUserManager's settings list. */
    public abstract ArrayList<UserCenterSettingModel> getItemList();

    /** Shows or hides the money views for the review state; nothing here. */
    public void toogleCheckedChannelView() {
    }

    /** Runs once the layout is inflated. */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        ArrayList<UserCenterSettingModel> items = getItemList();
        if (items != null) {
            showItems(items);
        } else {
            // The fragment is passed as owner of the observation; each list value delivered
            // redraws the rows through showItems.
            QfqUserManager.getInstance().getSettingsItemList().observe(this, this::showItems);
        }
        // Runs once per creation, after the rows are drawn or the observer is registered, whether
        // or not the list has arrived yet.
        toogleCheckedChannelView();
    }

    private void showItems(List<UserCenterSettingModel> items) {
        ViewGroup list = (ViewGroup) findViewById(R.id.setting_list);
        // If the subclass layout has no setting_list, or the list is null, the view is left
        // unchanged.
        if (list == null || items == null) {
            return;
        }
        // Clearing first makes each call a full redraw, so repeated list updates do not stack
        // duplicate rows.
        list.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            UserCenterSettingModel item = items.get(i);
            View row = LayoutInflater.from(list.getContext()).inflate(R.layout.qfq_item_user_setting, list, false);
            ((ImageView) row.findViewById(R.id.iv_setting_icon)).setImageResource(item.resId);
            ((TextView) row.findViewById(R.id.tv_setting_name)).setText(item.name);
            ((TextView) row.findViewById(R.id.tv_setting_more)).setText(item.more);
            // Copies the loop index into a local that the click lambda can capture; the callback
            // gets the row's index in this list.
            int position = i;
            row.setOnClickListener(v -> onItemClicked(position, item));
            list.addView(row);
        }
    }

    /** A listener set on QfqUserManager goes first; rows it does not take are handled here. */
    private void onItemClicked(int position, UserCenterSettingModel item) {
        QfqUserManager.OnSettingsItemClickListener listener = QfqUserManager.getInstance().getSettingsItemClickListener();
        // A listener returning true consumes the tap, and the code switch never runs.
        if (listener != null && listener.onClick(position, item)) {
            return;
        }
        onItemListClicked(item.code);
    }

    public void onItemListClicked(String code) {
        // An empty code or a detached fragment does nothing, and unknown codes match no case and
        // do nothing.
        if (TextUtils.isEmpty(code) || getActivity() == null) {
            return;
        }
        switch (code) {
            case "person":
                QfqWebUtil.toMember(getActivity());
                break;
            case "beanDetail":
            case "withdraw":
                QfqWebUtil.toWithdrawDetail(getActivity());
                break;
            case "feedback":
                QfqWebUtil.toFeedbackList(getActivity());
                break;
            case "privacy":
                QfqWebUtil.toPrivacy(getActivity());
                break;
            case "agreement":
                QfqWebUtil.toProtocol(getActivity());
                break;
            case "version":
                // Seven taps, each within 800 ms of the last, open the data page.
                long now = System.currentTimeMillis();
                // Trace: taps 300 ms apart count 1, 2 and so on up to 7, which opens the page and
                // resets the count to 0; a gap over 800 ms restarts the count at 1.
                versionClickCount = now - lastVersionClickTime > 800 ? 1 : versionClickCount + 1;
                lastVersionClickTime = now;
                if (versionClickCount == 7) {
                    versionClickCount = 0;
                    QfqWebUtil.toQfqData(getActivity());
                }
                // Every version tap also runs the update check (as the about screen does).
                QfqComponentManager.getQfqAllGroupApiManager().checkAppUpdate(getActivity(), true);
                break;
        }
    }
}
