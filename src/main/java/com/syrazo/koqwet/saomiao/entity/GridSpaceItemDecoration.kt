package com.syrazo.koqwet.saomiao.entity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of a grid with spanCount columns: rowSpace pixels between rows and colSpace
 * pixels between columns, none at the outer edges.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val rowSpace: Int,
    private val colSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // Each column gives up the same share of the gaps, so the cells stay equally wide.
        outRect.left = column * colSpace / spanCount
        outRect.right = colSpace - (column + 1) * colSpace / spanCount
        // Only rows after the first get rowSpace above them, so the first row stays flush with the
        // top.
        if (position >= spanCount) {
            outRect.top = rowSpace
        }
    }
}
