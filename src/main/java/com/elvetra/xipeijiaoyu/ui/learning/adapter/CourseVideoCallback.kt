/*
 * Video callback whose general event hook ignores every event it receives.
 */
package com.elvetra.xipeijiaoyu.ui.learning.adapter

import com.elvetra.xipeijiaoyu.callback.VideoCallback

class CourseVideoCallback : VideoCallback() {
    override fun onVideoEvent(url: String?, vararg objects: Any?) {

    }
}
