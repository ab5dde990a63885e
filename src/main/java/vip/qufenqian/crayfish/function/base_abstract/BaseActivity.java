/*
 * Base activity that prepares the window around super.onCreate: action bar overlay, orientation,
 * action bar styling and a transparent status bar. Subclasses change this setup through small
 * overridable hooks for the back icon, toolbar color, status bar mode and default orientation.
 * Translucent or floating themes on API 26 get their own orientation path, detected and cleared
 * through reflection, and setRequestedOrientation is guarded the same way. Toolbar helpers find
 * the toolbar and its title by resource name and keep the title view for getTitleView.
 */
package vip.qufenqian.crayfish.function.base_abstract;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.module.util.ResourceUtils;

import vip.qfq.common.my.R;

public abstract class BaseActivity extends AppCompatActivity {

    public TextView toolbarTitle;

    /**
     * 是否在ActionBar中显示返回按钮。
     */
    public abstract boolean isBackButtonShown();

    public void cancelAnimation(View animationView) {
        if (animationView != null && animationView.getAnimation() != null) {
            animationView.getAnimation().cancel();
            animationView.clearAnimation();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //ActionBar悬浮于内容之上
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // The overlay feature is requested before super.onCreate because window features must be
        // set before any content is added.
        super.onCreate(savedInstanceState);

        // Android 8.0 上透明或浮动的Activity不固定方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // API 26 only: for a translucent or floating theme the fixed orientation is reset
            // rather than set, so the override below would ignore a call anyway.
            clearFixedOrientation();
        } else if (getRequestedOrientation() != getDefaultOrientation()) {
            // The default orientation (portrait unless overridden) is applied only when it differs
            // from the current request.
            setRequestedOrientation(getDefaultOrientation());
        }

        //action bar
        ActionBar actionBar = getSupportActionBar();
        // Null when the theme has no action bar, and then all of the styling below is skipped.
        if (actionBar != null) {
            // For the background, getToolbarColorRes returning its default 3000 selects
            // getTitleBarColor; any other value is read as a color resource id.
            actionBar.setHomeAsUpIndicator(getBackIconResId());
            //是否要显示返回按钮
            actionBar.setDisplayHomeAsUpEnabled(isBackButtonShown());
            //是否要显示title
            actionBar.setDisplayShowTitleEnabled(false);
            //设置标题bar背景颜色
            actionBar.setBackgroundDrawable(getToolbarColorRes() == 3000 ? new ColorDrawable(getTitleBarColor()) : new ColorDrawable(getResources().getColor(getToolbarColorRes())));
            actionBar.setDisplayShowCustomEnabled(true);
            // 阴影设置
            actionBar.setElevation(0);
        }

        // 是否透明状态栏
        if (isStatusBarTransparent()) {
            Window window = getWindow();
            // API 21 and up: content is laid out under the status bar, the translucent flag is
            // cleared, and the bar is drawn fully transparent; API 19–20 falls back to the
            // translucent flag, and older versions keep the normal bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0x00000000);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * toolbar背景色资源。返回 3000 时使用主题色。
     *
     * @return default 3000
     */
    public int getToolbarColorRes() {
        // 3000 acts as a marker value checked in onCreate, not as a resource id.
        return 3000;
    }

    /**
     * 是否透明状态栏。
     *
     * @return default true
     */
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * 设置toolbar返回按钮样式
     */
    public int getBackIconResId() {
        return R.drawable.default_btn_back;
    }

    /**
     * 默认当前Activity的显示方向。
     */
    public int getDefaultOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home item finishes the activity directly; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 上透明或浮动的Activity忽略方向设置
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Every orientation request is dropped on API 26 for translucent or floating themes.
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * activity是否已停止
     *
     * @return true:已停止;false:未停止
     */
    public boolean isFinishedOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    /**
     * 通过反射将当前Activity的方向设为未指定
     *
     * @return 是否成功
     */
    public final boolean clearFixedOrientation() {
        try {
            // Looked up on Activity.class because the private field is declared there, not on the
            // subclass; any reflection failure is printed and gives false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 标题 TextView
     */
    public TextView getTitleView() {
        return toolbarTitle;
    }


    /**
     * 通过反射判断当前Activity主题是否透明或浮动
     */
    public final boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            // Resolves the current theme against the internal Window styleable array and passes it
            // to the hidden static ActivityInfo.isTranslucentOrFloating; any exception leaves the
            // result false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 标题栏颜色，取 main_theme_color，未定义时使用默认主题色
     */
    public int getTitleBarColor() {
        // A name lookup returning 0 means main_theme_color is not defined, so the library default
        // color is used.
        int colorPrimary = ResourceUtils.getResId(getApplicationContext(), "main_theme_color", "color");
        return getResources().getColor((colorPrimary == 0) ? R.color.default_main_theme_color : colorPrimary);
    }


    /**
     * 初始化toolbar。toolbar的id为toolbar，toolbar title的id为toolbar_title。
     *
     * @param title               标题
     * @param menuItemClick       菜单点击事件
     * @param menuResId           菜单资源
     * @param isShowBackNavigator 是否显示返回按钮
     */
    public Toolbar setupToolbar(String title, Toolbar.OnMenuItemClickListener menuItemClick, int menuResId, boolean isShowBackNavigator, int titleId) {
        // setupToolbar expects the layout to contain toolbarRoot, which is given the title bar
        // color.
        View toolbarRoot = findViewById(R.id.toolbarRoot);
        toolbarRoot.setBackgroundColor(getTitleBarColor());

        // When no toolbar view is found, the menu listener, menu and back navigation are all
        // skipped, but the title is still set.
        Toolbar toolbar = findViewById(ResourceUtils.getIdResId(getApplicationContext(), "toolbar"));
        if (toolbar != null) {
            if (menuItemClick != null) {
                toolbar.setOnMenuItemClickListener(menuItemClick);
            }

            if (menuResId > 0) {
                toolbar.inflateMenu(menuResId);
            }

            if (isShowBackNavigator) {
                // setupBackNavigation finds the toolbar again by the same name.
                setupBackNavigation();
            }
        }

        // title set
        toolbarTitle = findViewById(ResourceUtils.getIdResId(getApplicationContext(), "toolbar_title"));
        // The found view is kept in toolbarTitle, so getTitleView returns null until this has run.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }

        return toolbar;
    }

    /**
     * 设置标题栏中的返回按钮
     */
    public void setupBackNavigation() {
        Toolbar toolbar = findViewById(ResourceUtils.getIdResId(getApplicationContext(), "toolbar"));
        if (toolbar != null) {
            toolbar.setNavigationIcon(getBackIconResId());
            // The navigation icon goes through onBackPressed, unlike the action bar home item,
            // which calls finish.
            toolbar.setNavigationOnClickListener((view -> navigateBack(view)));
        }
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    /**
     * 通过id设置TextView
     */
    public TextView setTextView(@IdRes int viewId, CharSequence text) {
        // The id must refer to a TextView in the current layout.
        TextView textView = (TextView) findViewById(viewId);
        textView.setText(text);
        return textView;
    }
}
