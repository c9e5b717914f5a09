/*
 * Splits a fixed 8dp gap among the columns so every cell keeps the same width and the outer edges
 * match the inner gaps.
 */
package com.elvetra.xipeijiaoyu.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid list. With hasHeader the list's first row is a header
 * (full width, no gap) and the cells start after it.
 */
class RecycleGridDivider(private val hasHeader: Boolean) : RecyclerView.ItemDecoration() {

    private val space = (8 * android.content.res.Resources.getSystem().displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only a GridLayoutManager has spans to read; other managers get no offsets.
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        val lookup = manager.spanSizeLookup
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || (hasHeader && position == 0)) return
        val spanCount = manager.spanCount
        // header, footer and empty views span the whole row: no gap
        if (lookup.getSpanSize(position) == spanCount) return
        val column = lookup.getSpanIndex(position, spanCount)
        // With 3 columns and a 24 px space: column 0 gets left 24 and right 8, column 1 gets 16
        // and 16, column 2 gets 8 and 24, so each inner gap adds up to 24.
        outRect.left = space - column * space / spanCount
        outRect.right = (column + 1) * space / spanCount
        outRect.top = space / 2
        outRect.bottom = space / 2
    }
}
