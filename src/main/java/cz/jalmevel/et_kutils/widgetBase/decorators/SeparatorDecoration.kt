/*
 * A RecyclerView decoration that draws separators. getItemOffsets reserves space under each
 * qualifying row, and onDraw paints into that space. hasSeparator decides for both, so the gaps
 * and the lines always agree.
 */
package cz.jalmevel.et_kutils.widgetBase.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a line of [color] and [heightPx] under each row; under the last row only when
 * [separatorAfterLast] is true.
 */
class SeparatorDecoration(
    context: Context,
    color: Int,
    private val heightPx: Float,
    private val separatorAfterLast: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    private fun hasSeparator(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Rows that are no longer backed by the adapter, for example while being removed, get no
        // separator.
        if (position == RecyclerView.NO_POSITION) return false
        // With 5 items and separatorAfterLast false, positions 0 to 3 get a line and position 4
        // does not.
        return separatorAfterLast || position < (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The offset is rounded up, so heightPx 1.5 reserves 2 px.
        outRect.set(0, 0, 0, if (hasSeparator(view, parent)) Math.ceil(heightPx.toDouble()).toInt() else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasSeparator(child, parent)) continue
            // translationY keeps the line under rows that are animating.
            val top = child.bottom.toFloat() + child.translationY
            // The line spans between the parent's horizontal paddings.
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + heightPx, paint)
        }
    }
}
