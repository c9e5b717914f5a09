// Stand-in for Umeng U-Share's UMImage (share-core, not served; the share service is not rebuilt): an image from a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
