/*
 * Serves as SuperTextView's image Engine on top of Glide: each load goes into a bare CustomTarget,
 * and the drawable is passed to the callback once it is ready.
 */
package com.elvetra.xipeijiaoyu.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.coorchice.library.ImageEngine
import com.coorchice.library.image_engine.Engine

/** SuperTextView's image engine: loads a URL with Glide and hands the drawable back. */
class AppInitializer(private val context: Context) : Engine {

    override fun load(url: String, callback: ImageEngine.Callback) {
        // Glide.with(context) ties the request to that context's lifetime.
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.onCompleted(resource)
            }

            // Nothing here keeps the drawable, so there is nothing to release when Glide clears
            // it.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
