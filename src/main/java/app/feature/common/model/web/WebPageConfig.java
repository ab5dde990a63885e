/*
 * Fluent holder describing how a web page is opened: every setter returns this, so calls chain.
 * Only url and usedSelfActivity have getters here.
 */
package app.feature.common.model.web;

/**
 * A web page to open: its URL and the page config the web screens read (title, statusBarColor,
 * bottomTabName, ...). usedSelfActivity pages open in the app's own web screen.
 */
public class WebPageConfig {
    private String title;
    private String url;
    private String statusBarColor;
    /**
     * Defaults to true, so a page keeps refresh unless setHasRefresh(false) is called.
     */
    private boolean hasRefresh = true;
    private boolean usedSelfActivity;
    private String bottomTabName;

    public WebPageConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebPageConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebPageConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public WebPageConfig setHasRefresh(boolean hasRefresh) {
        this.hasRefresh = hasRefresh;
        return this;
    }

    /**
     * Takes no argument; once turned on it cannot be turned off through this class.
     */
    public WebPageConfig setUsedSelfActivity() {
        this.usedSelfActivity = true;
        return this;
    }

    public WebPageConfig setBottomTabName(String bottomTabName) {
        this.bottomTabName = bottomTabName;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUsedSelfActivity() {
        return usedSelfActivity;
    }
}
