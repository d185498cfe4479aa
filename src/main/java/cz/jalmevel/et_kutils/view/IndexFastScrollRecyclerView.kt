/*
 * A RecyclerView that can draw 26 letters in a strip at its right edge. draw spaces the letters
 * evenly over the padded height. Touch handling uses the same spacing to turn a y position back
 * into a letter. Touches inside the strip are intercepted and consumed, while all others go to
 * RecyclerView as usual.
 */
package cz.jalmevel.et_kutils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.getDp

/**
 * A RecyclerView with an optional A–Z index at its right edge: touching a letter scrolls to the row
 * the adapter names through [SectionIndexer], or, without one, to the same share of the list.
 */
class IndexFastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /** The adapter may implement this to map a letter to its first row. */
    interface SectionIndexer {
        fun getPositionForLetter(letter: Char): Int
    }

    private val letters = ('A'..'Z').toList()
    private var scrollerEnabled = false
    /**
     * Converted through getDp at construction, so BaseApp must already exist.
     */
    private val indexWidth = getDp(24)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = getDp(11f)
    }

    fun setAplphabetScroller() {
        scrollerEnabled = true
        invalidate()
    }

    override fun draw(c: Canvas) {
        super.draw(c)
        if (!scrollerEnabled) return
        // For example, height 520 with no padding gives a step of 20, and letter i has its
        // baseline at 20 × (i + 0.7).
        val step = (height - paddingTop - paddingBottom).toFloat() / letters.size
        val x = width - indexWidth / 2f
        letters.forEachIndexed { i, letter ->
            c.drawText(letter.toString(), x, paddingTop + step * (i + 0.7f), paint)
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        (scrollerEnabled && e.action == MotionEvent.ACTION_DOWN && e.x >= width - indexWidth) || super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (!scrollerEnabled || e.x < width - indexWidth) return super.onTouchEvent(e)
        val count = adapter?.itemCount ?: 0
        // With no rows, the touch is consumed and nothing scrolls.
        if (count == 0) return true
        val step = (height - paddingTop - paddingBottom).toFloat() / letters.size
        // With a step of 20, y = 105 gives 5, which is F; touches beyond the ends clamp to A or Z.
        val index = ((e.y - paddingTop) / step).toInt().coerceIn(0, letters.size - 1)
        // Without an indexer, the position is proportional: 260 rows and index 5 give 5 × 260 / 26
        // = 50.
        val position = (adapter as? SectionIndexer)?.getPositionForLetter(letters[index])
            ?: index * count / letters.size
        // Negative positions from the indexer are ignored and large ones are capped at the last
        // row. Only a LinearLayoutManager is scrolled.
        if (position >= 0) (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position.coerceAtMost(count - 1), 0)
        return true
    }
}
