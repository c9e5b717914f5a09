/*
 * Thin wrappers around the default EventBus instance.
 */
package com.elvetra.xipeijiaoyu.util

import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    @JvmStatic
    fun register(subscriber: Any) {
        // Checked first, since EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    @JvmStatic
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    /** Posts an event that is kept and also handed to sticky subscribers that register later. */
    @JvmStatic
    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }
}
