// Stand-in for Umeng U-Share's ShareAction (share-core, not served; the share service is not rebuilt):
// no share target app to hand it to, so share() keeps what was shared and reports success to the callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    /** The last link shared and where to, as the share target would have received it. */
    public static UMWeb lastShared;
    public static SHARE_MEDIA lastPlatform;
    /** The last share's text and media (UMWeb, UMImage or UMMin objects), as the target received them. */
    public static String lastText;
    public static List<Object> lastMedia = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private String text;
    private final List<Object> media = new ArrayList<>();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        media.add(web);
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media.add(image);
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        media.add(min);
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        media.addAll(Arrays.asList(images));
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Calls onStart, then onResult at once on the caller's thread, and never onError or onCancel;
     * Umeng's share opens the target app and reports the outcome later. The activity is never
     * used.
     */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        lastShared = web;
        lastPlatform = platform;
        lastText = text;
        lastMedia = new ArrayList<>(media);
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
