package vip.qfq.common.my;

/**
 * The names this package's code asks for, each the app's generated resource. No nested mipmap:
 * the top-level R$mipmap holds those.
 */
public final class R {

    public static final class id {
        public static final int toolbar = vip.qufenqian.walltocount.R.id.toolbar;
        public static final int toolbarRoot = vip.qufenqian.walltocount.R.id.toolbarRoot;
        public static final int toolbar_title = vip.qufenqian.walltocount.R.id.toolbar_title;
    }

    public static final class drawable {
        public static final int default_btn_back = vip.qufenqian.walltocount.R.drawable.default_btn_back;
    }

    public static final class color {
        public static final int default_main_theme_color = vip.qufenqian.walltocount.R.color.default_main_theme_color;
    }
}
