/*
 * Shows a withdrawal-history screen. On creation it colours the status bar, makes the back button
 * finish the activity, and fetches the withdrawal detail from the reward base URL. The "list"
 * entry of the response, a list of string maps, goes to MyAdapter. MyAdapter inflates one row per
 * entry through MyViewHolder and fills its title, time and status texts from the "text", "time"
 * and "status" keys. If reading the list throws, the RecyclerView is left without an adapter.
 */
package vip.qfq.component.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kit.sdk.tool.activity.base.QfqBaseActivity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import vip.qfq.component.util.StatusBarUtil;

import vip.qfq.component.R;
import vip.qfq.component.util.QfqHttpUtil;

public class QfqWithdrawDetailActivity extends QfqBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, false, "#2EAD6A", true);
        setContentView(R.layout.activity_qfq_withdraw_detail);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        // The callback is typed with the raw Map.class, so the parsed body is an untyped map. The
        // generic casts below are unchecked for element types.
        QfqHttpUtil.get(QfqRewardUtil.getBaseUrl(), "api/hong-bao-withdraw/withdraw-detail").send(new QfqHttpUtil.QfqHttpCallback<Map<String, Object>>((Type) Map.class) {
            @Override
            public void onSuccess(Map<String, Object> result) {
                super.onSuccess(result);
                try {
                    // An absent "list" key gives null, which getItemCount turns into zero rows. A
                    // value that is not a List throws ClassCastException, which the catch below
                    // swallows.
                    List<Map<String, String>> list = (List<Map<String, String>>) result.get("list");
                    RecyclerView rv = findViewById(R.id.rv_list);
                    rv.setAdapter(new MyAdapter(list));
                } catch (Exception e) {

                }
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    public static class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private final List<Map<String, String>> data;

        public MyAdapter(List<Map<String, String>> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent is still
            // passed so the row's layout params are resolved against it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_detail, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // A key missing from a row yields null, and TextView shows null as empty text.
            Map<String, String> item = data.get(position);
            holder.tvTitle.setText(item.get("text"));
            holder.tvTime.setText(item.get("time"));
            holder.tvStatus.setText(item.get("status"));
        }

        @Override
        public int getItemCount() {
            // A result without a list has no rows.
            return data == null ? 0 : data.size();
        }

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);

        }
    }
}
