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
        public static final int statusTv = vip.qufenqian.walltocount.R.id.statusTv;
        public static final int splash_container = vip.qufenqian.walltocount.R.id.splash_container;
    }

    public static final class layout {
        public static final int default_activity_splash = vip.qufenqian.walltocount.R.layout.default_activity_splash;
    }

    public static final class anim {
        public static final int default_activity_fade_in = vip.qufenqian.walltocount.R.anim.default_activity_fade_in;
        public static final int default_activity_fade_out = vip.qufenqian.walltocount.R.anim.default_activity_fade_out;
    }

    public static final class drawable {
        public static final int default_btn_back = vip.qufenqian.walltocount.R.drawable.default_btn_back;
    }

    public static final class color {
        public static final int default_main_theme_color = vip.qufenqian.walltocount.R.color.default_main_theme_color;
    }
}
