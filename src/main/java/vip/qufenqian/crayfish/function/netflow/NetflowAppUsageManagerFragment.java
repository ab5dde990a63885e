/*
 * Rebuilds the usage list whenever the tab becomes visible. It clears the old rows, checks for
 * usage access, then queries AppUsageHelper for the span from local midnight to now. The result is
 * read as a JSON array of objects with appName and totalTime, and each one becomes a TextView row.
 */
package vip.qufenqian.crayfish.function.netflow;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

import app.usage.UsageAccessHelper;
import sdk.core.module.manager.AppUsageHelper;
import vip.qfq.common.base.QfqBaseFragment2;
import vip.qufenqian.walltocount.R;

/**
 * The app-usage tab: today's foreground time per app (AppUsageHelper), reloaded each time the tab
 * shows; without usage access it shows a hint instead.
 */
public class NetflowAppUsageManagerFragment extends QfqBaseFragment2 {

    public static NetflowAppUsageManagerFragment newInstance() {
        return new NetflowAppUsageManagerFragment();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.netflow_fragment_app_usage;
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        if (visible && !isFragmentInvalid()) {
            refresh();
        }
    }

    private void refresh() {
        ViewGroup list = (ViewGroup) findViewById(R.id.usageList);
        // Rows are cleared first, so a refresh never stacks a second copy and a missing permission
        // leaves the list empty.
        list.removeAllViews();
        if (!UsageAccessHelper.hasUsageAccess(getSafeContext())) {
            setTextView(R.id.usageTipTv, "请开启【使用情况访问权限】查看应用使用时长");
            return;
        }
        // Every field below the day is zeroed, so the query range starts at 00:00 local time
        // today.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        try {
            JSONArray apps = new JSONArray(AppUsageHelper.queryUsageList(getSafeContext(),
                    midnight.getTimeInMillis(), System.currentTimeMillis()));
            setTextView(R.id.usageTipTv, apps.length() == 0 ? "今天还没有应用使用记录" : "今日应用使用时长");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                TextView row = new TextView(getSafeContext());
                row.setPadding(32, 24, 32, 24);
                // totalTime is divided down to whole minutes and the remainder dropped. For
                // example, 150000 shows as 2分钟, and anything under 60000 shows as 0分钟.
                row.setText(app.getString("appName") + "  " + (app.getLong("totalTime") / 60000) + "分钟");
                list.addView(row);
            }
        } catch (Exception e) {
            // Any failure, such as bad JSON or a missing key, replaces the tip text. Rows added
            // before the failure stay in the list.
            setTextView(R.id.usageTipTv, "读取应用使用记录失败");
        }
    }
}
