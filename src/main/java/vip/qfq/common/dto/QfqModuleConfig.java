/*
 * Plain holder for one tab's fields as read from JSON. Only supportPreloading, ext and tmpPos
 * change after loading. tmpPos is transient, so Java serialization and Gson's default settings
 * leave it out.
 */
package vip.qfq.common.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * One tab of the bottom navigation, as the template's JSON gives it.
 */
public class QfqModuleConfig {
    private String name;
    private String title;
    private String normalImg;
    private String selectedImg;
    private boolean protruding;
    private String statistics;
    /**
     * 0 shows the module's fragment, 1 opens its web page.
     */
    private int action;
    private boolean darkTheme;
    private String url;
    /**
     * Initialised here, but a JSON null can still set it to null. getExt recreates an empty map
     * when needed, so callers always get a map.
     */
    private Map<String, Object> ext = new HashMap<>();
    /**
     * -1 until the module decides; 1 attaches the fragment ahead of its first show.
     */
    private int supportPreloading = -1;
    private transient int tmpPos;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getNormalImg() {
        return normalImg;
    }

    public String getSelectedImg() {
        return selectedImg;
    }

    public boolean isProtruding() {
        return protruding;
    }

    public String getStatistics() {
        return statistics;
    }

    public int getAction() {
        return action;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getExt() {
        if (ext == null) {
            ext = new HashMap<>();
        }
        return ext;
    }

    public int getSupportPreloading() {
        return supportPreloading;
    }

    public void setSupportPreloading(int supportPreloading) {
        this.supportPreloading = supportPreloading;
    }

    /**
     * True only for 1; both -1 and 0 read as not preloading.
     */
    public boolean isSupportPreloading() {
        return supportPreloading == 1;
    }

    public int getTmpPos() {
        return tmpPos;
    }

    /** The tab's position in the bar (set when the bar is filled). */
    public void setTmpPos(int tmpPos) {
        this.tmpPos = tmpPos;
    }
}
