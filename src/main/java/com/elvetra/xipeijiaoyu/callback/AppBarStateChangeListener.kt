/*
 * Turns the raw offsets an AppBarLayout reports while scrolling into three states. It calls
 * onStateChanged only when the state differs from the last one it reported, so subclasses see one
 * call per change and not one per scroll step.
 */
package com.elvetra.xipeijiaoyu.callback

import com.google.android.material.appbar.AppBarLayout

/**
 * Tells when an AppBarLayout becomes fully expanded (0), fully collapsed (1) or in between (2),
 * once per change of state.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    /**
     * -1 matches no state, so the first offset ever reported always fires onStateChanged.
     */
    private var currentState = -1

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: Int)

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> 0
            // Collapsed once the offset's size reaches totalScrollRange: with a range of 300, -300
            // gives 1 and -120 gives 2. With a null layout, any nonzero offset gives 2.
            appBarLayout != null && Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> 1
            else -> 2
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(appBarLayout, state)
        }
    }
}
