// Stand-in for Umeng analytics' MobclickAgent (the served com.umeng.umsdk:common reports to Umeng's
// servers; the analytics service is not rebuilt): it records the pages and events it is given.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static PageMode pageMode;
    /** What was recorded, in order: {"pageStart", name}, {"pageEnd", name}, {"event", id, attributes}. */
    public static final List<Object[]> RECORDED = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onPageStart(String page) {
        RECORDED.add(new Object[]{"pageStart", page});
    }

    public static void onPageEnd(String page) {
        RECORDED.add(new Object[]{"pageEnd", page});
    }

    /**
     * Only appends to RECORDED and ignores context, unlike Umeng's SDK, which reports the event to
     * its servers.
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        RECORDED.add(new Object[]{"event", eventId, attributes});
    }
}
