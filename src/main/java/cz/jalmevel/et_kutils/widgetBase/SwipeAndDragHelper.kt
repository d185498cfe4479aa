/*
 * An ItemTouchHelper callback. Type chooses which gestures getMovementFlags allows, and each
 * gesture is forwarded as adapter positions to the delegate, such as
 * MyDynamicWidgetRecyclerAdapter, which updates its data.
 */
package cz.jalmevel.et_kutils.widgetBase

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets list rows be swiped away ([Type.SWIPE]) or dragged to another place ([Type.DRAG]) and reports it
 * to the [delegate].
 */
class SwipeAndDragHelper(
    private val delegate: SwipeAndDragHelperDelegate,
    private val type: Type
) : ItemTouchHelper.Callback() {

    enum class Type { SWIPE, DRAG, SWIPE_AND_DRAG }

    interface SwipeAndDragHelperDelegate {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onItemSwiped(position: Int, direction: Int)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Drag is vertical, swipe is horizontal toward start or end, and SWIPE_AND_DRAG enables
        // both.
        val drag = if (type != Type.SWIPE) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        val swipe = if (type != Type.DRAG) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(drag, swipe)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        delegate.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true accepts every move step, so the delegate is called once per position
        // passed.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        delegate.onItemSwiped(viewHolder.adapterPosition, direction)
    }
}
