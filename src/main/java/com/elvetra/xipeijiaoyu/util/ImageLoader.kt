/*
 * Routes image loads through Glide, tied to a view's lifetime.
 */
package com.elvetra.xipeijiaoyu.util

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {

    /** Loads url into target, the request living as long as owner. */
    @JvmStatic
    fun load(owner: View, url: Any?, target: ImageView) {
        Glide.with(owner).load(url).into(target)
    }
}
