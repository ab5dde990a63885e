/*
 * Read-only model filled from JSON, with getters only; a missing key leaves its field null or 0.
 */
package com.kit.sdk.tool.model;

import java.util.List;
import java.util.Map;

/**
 * The SDK's template (Gson): the WeChat app id and the bottom tab list. The tab list alone is
 * also the shape of the raw tab JSON (qfq_review).
 */
public class QfqTemplate {
    private String weChatAppID;
    private BottomNavigationList bottomNavigationList;

    public String getWeChatAppID() {
        return weChatAppID;
    }

    public BottomNavigationList getBottomNavigationList() {
        return bottomNavigationList;
    }

    /**
     * Each tab is a generic key-value map, so tab fields are read by name; getList returns null
     * when the key is absent.
     */
    public static class BottomNavigationList {
        private int defaultIndex;
        private int defaultIndexV2;
        private List<Map<String, Object>> list;

        public List<Map<String, Object>> getList() {
            return list;
        }

        public int getDefaultIndex() {
            return defaultIndex;
        }

        public int getDefaultIndexV2() {
            return defaultIndexV2;
        }
    }
}
