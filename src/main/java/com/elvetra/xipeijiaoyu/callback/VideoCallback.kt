/*
 * Funnels the four player events it overrides into one hook, so a subclass can react to start,
 * preparation, completion and errors in a single place.
 */
package com.elvetra.xipeijiaoyu.callback

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

/** A player callback whose every event goes to onVideoEvent unless overridden. */
open class VideoCallback : VideoAllCallBack {
    /**
     * Gets the same url and extra arguments as the event. The event's kind is not passed on, so
     * telling events apart means overriding the specific method.
     */
    open fun onVideoEvent(url: String?, vararg objects: Any?) {}

    override fun onStartPrepared(url: String?, vararg objects: Any?) = onVideoEvent(url, *objects)

    override fun onPrepared(url: String?, vararg objects: Any?) = onVideoEvent(url, *objects)

    override fun onAutoComplete(url: String?, vararg objects: Any?) = onVideoEvent(url, *objects)

    override fun onPlayError(url: String?, vararg objects: Any?) = onVideoEvent(url, *objects)
}
