/*
 * Shows setting rows in a RecyclerView and sends each tap, by the row's code, to a web page, an
 * update check or the floating-ball settings screen. onCreate sets the layout and toolbar title,
 * then builds the list once through createSettingItems. Subclasses override createSettingItems and
 * getTitleText to change the rows and the title. The adapter reads the settingItems field at bind
 * time, so that field and the rows shown must stay in step. Quick repeated taps on the version row
 * are counted in two fields to open a data page.
 */
package vip.qufenqian.crayfish.function.usercenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import vip.qfq.component.manager.QfqComponentManager;
import vip.qfq.component.user.UserCenterSettingModel;
import vip.qfq.component.util.QfqSystemUtil;
import vip.qfq.component.util.QfqWebUtil;
import vip.qufenqian.crayfish.function.base_abstract.BaseActivity;
import vip.qufenqian.netflowlibrary.R;

public class NetflowUsercenterActivity extends BaseActivity {

    public RecyclerView.Adapter<BaseViewHolder> adapter;
    public ArrayList<UserCenterSettingModel> settingItems;
    /**
     * Time of the last version-row tap in milliseconds; starting at 0 makes the first tap always
     * begin a fresh sequence.
     */
    public long lastVersionClickTime = 0L;
    /**
     * Taps in the current quick sequence; reset to 1 on a slow tap and to 0 when it reaches 7.
     */
    public long versionClickCount = 0L;

    /**
     * A subclass may return another layout, but it must still contain R.id.root and
     * R.id.recyclerView.
     */
    public int getActivityLayoutId() {
        return R.layout.netflow_activity_setting;
    }

    @Override
    public boolean isBackButtonShown() {
        return false;
    }

    @Override
    public int getTitleBarColor() {
        return getResources().getColor(R.color.netflow_color_blue_2a89ff);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutId());
        setupToolbar(getTitleText(), null, 0, true, R.id.root);
        // This must come after setContentView so findViewById can find the list.
        initRecyclerView();
    }

    public String getTitleText() {
        return "关于我们";
    }

    public ArrayList<UserCenterSettingModel> createSettingItems() {
        ArrayList<UserCenterSettingModel> settingItems = new ArrayList<>();
        settingItems.add(new UserCenterSettingModel("悬浮球设置", "netflow", R.drawable.netflow_user_coin_netflow, ""));


        settingItems.add(new UserCenterSettingModel("当前版本", "version", R.drawable.netflow_user_coin_version, "V" + QfqSystemUtil.getVersionName(getApplicationContext())));
        settingItems.add(new UserCenterSettingModel("隐私政策", "privacy", R.drawable.netflow_user_coin_privacy, ""));
        settingItems.add(new UserCenterSettingModel("用户协议", "agreement", R.drawable.netflow_user_coin_agreement, ""));
        settingItems.add(new UserCenterSettingModel("意见反馈", "feedback", R.drawable.netflow_user_coin_feedback, ""));
        return settingItems;
    }

    public final void initRecyclerView() {
        // Runs once, during onCreate, so a subclass's createSettingItems runs at this point.
        settingItems = createSettingItems();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new RecyclerView.Adapter<BaseViewHolder>() {
            @NonNull
            @Override
            public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.netflow_layout_usercenter_setting_item, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                UserCenterSettingModel modelItem = settingItems.get(position);
                TextView infoTv = holder.getView(R.id.infoTv);
                infoTv.setText(modelItem.name);
                Drawable drawable = getResources().getDrawable(modelItem.resId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                infoTv.setCompoundDrawables(drawable, null, null, null);
                // Rows without detail text show the arrow; rows with detail text, such as the
                // version row, show the text and hide the arrow.
                holder.getView(R.id.moreIv).setVisibility(TextUtils.isEmpty(modelItem.more) ? View.VISIBLE : View.GONE);
                holder.setText(R.id.moreTv, TextUtils.isEmpty(modelItem.more) ? "" : modelItem.more);
                holder.itemView.setOnClickListener(v -> {
                    onItemClick(modelItem, v);
                });
            }

            private void onItemClick(UserCenterSettingModel modelItem, View view) {
                // A code with no case here, including any new code added to the list, does nothing
                // when tapped.
                switch (modelItem.code) {
                    case "feedback":
                        QfqWebUtil.toFeedbackList(NetflowUsercenterActivity.this);
                        return;
                    case "agreement":
                        QfqWebUtil.toProtocol(NetflowUsercenterActivity.this);
                        return;
                    case "version":
                        // seven quick taps (each within 800 ms) open the data page
                        if ((System.currentTimeMillis() - lastVersionClickTime) > 800L) {
                            // Example: taps at 0, 300, 600, 900, 1200, 1500 and 1800 ms give
                            // counts 1 to 7, and the seventh opens the page and resets the count
                            // to 0. A gap over 800 ms restarts the count at 1.
                            setVersionClickCount(1L);
                        } else {
                            incrementVersionClickCount();
                            if (getVersionClickCount() == 7L) {
                                setVersionClickCount(0L);
                                QfqWebUtil.toQfqData(NetflowUsercenterActivity.this);
                            }
                        }
                        lastVersionClickTime = System.currentTimeMillis();
                        // Every version tap also runs an update check, whether or not the sequence
                        // is complete.
                        QfqComponentManager.getQfqAllGroupApiManager().checkAppUpdate(NetflowUsercenterActivity.this, true);
                        return;
                    case "privacy":
                        QfqWebUtil.toPrivacy(NetflowUsercenterActivity.this);
                        return;
                    // "beanDetail" and "withdraw" open the same withdrawal page.
                    case "beanDetail":
                    case "withdraw":
                        QfqWebUtil.toWithdrawDetail(NetflowUsercenterActivity.this);
                        return;
                    case "person":
                        QfqWebUtil.toMember(NetflowUsercenterActivity.this);
                        return;
                    case "netflow":
                        NetflowUsercenterActivity.this.startActivity(new Intent(NetflowUsercenterActivity.this.getApplicationContext(), NetflowFloatViewSettingActivity.class));

                }
            }

            @Override
            public int getItemCount() {
                return settingItems.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private long incrementVersionClickCount() {
        // Returns the value before the increment; the caller ignores it and reads the field
        // through getVersionClickCount.
        return versionClickCount++;
    }

    private long getVersionClickCount() {
        return versionClickCount;
    }

    private long setVersionClickCount(long versionClickCount) {
        this.versionClickCount = versionClickCount;
        return this.versionClickCount;
    }
}
