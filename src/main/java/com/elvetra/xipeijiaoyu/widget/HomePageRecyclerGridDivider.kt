/*
 * Gives every item the same bottom offset and none on the sides, converted from dp to pixels on
 * each call.
 */
package com.elvetra.xipeijiaoyu.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/** Spacing between the cells of the home menu grid: 8dp under each row. */
class HomePageRecyclerGridDivider : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, SizeUtils.dp2px(8f))
    }
}
