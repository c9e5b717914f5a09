/*
 * Forces the expanded state each time the dialog starts, once super.onStart has run.
 */
package com.elvetra.xipeijiaoyu.widget

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet that opens fully expanded and closes without stopping half way. */
class ExpandedBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    override fun onStart() {
        super.onStart()
        // With skipCollapsed, dragging down hides the sheet instead of stopping at the peek
        // height.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
