/*
 * Full-screen privacy consent screen that records acceptance in preferences, so it shows only
 * until the user agrees. hasShow(Activity) checks the stored flag; when the flag is unset, it
 * starts this activity with REQ_CODE and returns false, so the caller must wait for
 * onActivityResult. The first panel explains the policy and has tappable links. Disagreeing either
 * counts as acceptance or, when the splash config requires agreement, switches to a second panel
 * that offers exit or OK. Every button ends in finish(int), which saves the flag only on
 * RESULT_OK.
 */
package vip.qfq.component.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.module.util.PrefsUtils;

import vip.qfq.component.R;
import vip.qfq.component.util.QfqActivityUtil;
import vip.qfq.component.util.QfqWebUtil;
import vip.qfq.component.util.StatusBarUtil;

public class QfqPrivacyActivity extends AppCompatActivity {

    private ImageView ivHeader;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvPositive;
    private TextView tvNegative;
    /**
     * Preferences key, set to true only when the screen closes with RESULT_OK; an exit leaves it
     * unset, so hasShow keeps returning false.
     */
    private static final String HAS_SHOW_PRIVACY = "HAS_SHOW_PRIVACY";
    /**
     * Request code the caller should match in onActivityResult after hasShow(Activity) starts this
     * screen.
     */
    public static final int REQ_CODE = 70;

    private void appendEmptyLine(SpannableStringBuilder builder) {
        // Appends a newline drawn at 4 dp, so the blank line between paragraphs becomes a small
        // gap rather than a full text line.
        builder.append("\n", new AbsoluteSizeSpan(4, true), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void disagreeProtocol() {
        // When agreement is optional, declining is handled like agreeing: the flag is saved and
        // RESULT_OK is returned.
        if (!QfqSplashManager.getInstance().getConfig().isMustAgreeProtocol()) {
            finish(RESULT_OK);
        } else {
            updateDialog();
        }
    }

    private void finish(int resultCode) {
        if (resultCode == RESULT_OK) {
            PrefsUtils.putBoolean(getApplicationContext(), HAS_SHOW_PRIVACY, true);
        }
        setResult(resultCode);
        finish();
        // Turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    public static boolean hasShow(Context context) {
        return PrefsUtils.getBooleanDefaultFalse(context, HAS_SHOW_PRIVACY);
    }

    public abstract static class QfqClickSpan extends ClickableSpan {

        /**
         * The private constructor limits subclasses to ones declared inside this activity, such as
         * the anonymous link spans.
         */
        private QfqClickSpan() {
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.rgb(99, 169, 248));
            ds.setUnderlineText(false);
        }
    }

    private void updateDialog() {
        // Hides the first panel and shows the second one in the same layout instead of opening a
        // new window.
        findViewById(R.id.ll_content_1).setVisibility(View.GONE);
        findViewById(R.id.ll_content_2).setVisibility(View.VISIBLE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The offsets below count from the start of this text: 3 to 7 covers the four characters
        // 隐私政策 and 8 to 12 covers 服务条款, so editing the opening words means moving both spans.
        spannableStringBuilder.append("需同意隐私政策、服务条款才能继续享受我们的服务\n\n" +
                "您的信任对我们非常重要！如您仍不同意本隐私政策与服务条例，很遗憾我们难以为您继续服务～");
        // 隐私政策
        spannableStringBuilder.setSpan(new QfqClickSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                QfqWebUtil.toPrivacy(QfqPrivacyActivity.this);
            }
        }, 3, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 协议
        spannableStringBuilder.setSpan(new QfqClickSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                QfqWebUtil.toProtocol(QfqPrivacyActivity.this);
            }
        }, 8, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tv = findViewById(R.id.tv_content_2);
        tv.setText(spannableStringBuilder);
        // LinkMovementMethod passes taps to the ClickableSpans; without it the links do not
        // respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_exit_app).setOnClickListener(this::onExitClick);
        findViewById(R.id.tv_ok).setOnClickListener(this::onOkClick);
    }

    private void onExitClick(View view) {
        finish(RESULT_CANCELED);
    }

    private void onAgreeClick(View view) {
        finish(RESULT_OK);
    }

    private void onOkClick(View view) {
        finish(RESULT_OK);
    }

    private void onDisagreeClick(View view) {
        disagreeProtocol();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qfq_privacy);

        ivHeader = findViewById(R.id.iv_header);
        ivHeader.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.GONE);
        tvContent = findViewById(R.id.tv_content);
        tvPositive = findViewById(R.id.tv_positive);
        tvNegative = findViewById(R.id.tv_negative);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("本隐私政策将向您说明:\n");
        appendEmptyLine(spannableStringBuilder);
        spannableStringBuilder.append("1、为了让您能够正常使用本APP相关功能，我们将向你申请以下权限：存储空间、电话权限和地理位置等权限,您有权拒绝或者撤回授权；\n");
        appendEmptyLine(spannableStringBuilder);
        spannableStringBuilder.append("2、未经您同意，我们不会从第三方获取，共享或者对外提供您的信息；\n");
        appendEmptyLine(spannableStringBuilder);
        spannableStringBuilder.append("3、我们会采取安全防护措施来保护您的隐私。\n");
        appendEmptyLine(spannableStringBuilder);
        // The two link spans below are placed by counting back from the end of the text. This
        // sentence has 23 characters after 《用户服务协议》, so length-31 to length-23 covers that
        // eight-character title with its brackets. Length-38 to length-32 covers 《隐私政策》 just
        // before 和. Changing this sentence means recounting both spans.
        spannableStringBuilder.append("您可以查看完整的《隐私政策》和《用户服务协议》。如您同意，请点击下方按钮开始接受我们的服务。");
        // Offsets 0 to 12 cover the heading: ten characters plus the colon and newline, drawn at
        // 16 dp, dark and bold.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0C0C0C")), 0, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 隐私政策
        spannableStringBuilder.setSpan(new QfqClickSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                QfqWebUtil.toPrivacy(QfqPrivacyActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, spannableStringBuilder.length() - 38, spannableStringBuilder.length() - 32, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 协议
        spannableStringBuilder.setSpan(new QfqClickSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                QfqWebUtil.toProtocol(QfqPrivacyActivity.this);
            }
        }, spannableStringBuilder.length() - 31, spannableStringBuilder.length() - 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableStringBuilder);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvPositive.setOnClickListener(this::onAgreeClick);
        tvNegative.setOnClickListener(this::onDisagreeClick);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user must pick a button to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static boolean hasShow(Activity activity) {
        if (activity == null) {
            return false;
        }
        // When the flag is already set, nothing is started and the caller can continue at once.
        if (hasShow(activity.getApplicationContext())) {
            return true;
        }
        QfqActivityUtil.startActivityForResult(activity, QfqPrivacyActivity.class, REQ_CODE);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return false;
    }


}
