// Stand-in for Umeng's analytics SDK (not served by any registry): it keeps the settings and
// sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    static boolean catchUncaughtExceptions = true;
    static PageMode pageMode;

    public enum PageMode {
        AUTO
    }

    public static void setCatchUncaughtExceptions(boolean catchUncaughtExceptions) {
        MobclickAgent.catchUncaughtExceptions = catchUncaughtExceptions;
    }

    public static void setPageCollectionMode(PageMode pageMode) {
        MobclickAgent.pageMode = pageMode;
    }
}
