/*
 * Prefers the top activity's application context. With no activity it calls the static
 * ActivityThread.currentApplication by reflection, which is why the receiver is null.
 */
package com.bralavia.ptl

import android.content.Context
import com.miretor.stl.util.lifecycle.ActivityStackManager

/**
 * The plugin's application context: that of the activity the plugin is attached to, or else the
 * running application's.
 */
object PtlApplication {
    @JvmStatic
    val context: Context
        get() = ActivityStackManager.getInstance().topActivity()?.applicationContext
            ?: Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
