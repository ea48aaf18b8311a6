package com.umeng.analytics;

/**
 * Stand-in for the analytics SDK's page tracking (the SDK is not served): it only records the
 * mode it was given and sends nothing.
 */
public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
