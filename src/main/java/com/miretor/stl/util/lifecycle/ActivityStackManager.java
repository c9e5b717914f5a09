/*
 * A process-wide list of ActivityInfo entries kept in add order, with all access synchronized on
 * the single instance; topActivity reads the last entry, or null when the list is empty.
 */
package com.miretor.stl.util.lifecycle;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The activities the plugin is attached to, newest last. */
public final class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    /**
     * Holds strong references until removeActivity is called.
     */
    private final List<ActivityInfo> stack = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(ActivityInfo info) {
        stack.add(info);
    }

    public synchronized void removeActivity(ActivityInfo info) {
        // Removal matches by equals: the same tag and the very same Activity object.
        stack.remove(info);
    }

    public synchronized Activity topActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    public static final class ActivityInfo {
        final String tag;
        final Activity activity;

        public ActivityInfo(String tag, Activity activity) {
            this.tag = tag;
            this.activity = activity;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ActivityInfo && tag.equals(((ActivityInfo) o).tag) && activity == ((ActivityInfo) o).activity;
        }

        @Override
        public int hashCode() {
            // Hashing on tag alone stays consistent with equals, since equal entries share a tag.
            return tag.hashCode();
        }
    }
}
