/*
 * Adapter that turns each widget in the model into a row. getItemViewType registers the widget's
 * class with MyMapperContext and remembers its layout. onCreateViewHolder inflates that layout,
 * and onBindViewHolder applies the row settings before the widget binds itself. Swipe and drag
 * callbacks change the model first, then notify the list, then forward the event to the optional
 * delegate.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/**
 * Shows a [MyDynamicWidgetListModel]: row i is widget i. Before a widget binds, its paddings,
 * background and click listener are applied to the row.
 */
class MyDynamicWidgetRecyclerAdapter(
    private val context: Context,
    private val mapperContext: MyMapperContext
) : RecyclerView.Adapter<MyDynamicWidget.DynamicViewHolder>(), SwipeAndDragHelper.SwipeAndDragHelperDelegate {

    /**
     * Replaced by updateData. Moves and swipes edit this same instance in place.
     */
    var model: MyDynamicWidgetListModel = MyDynamicWidgetListModel()

    /**
     * Filled by getItemViewType, which RecyclerView calls before onCreateViewHolder. getValue
     * throws for a type that was never seen.
     */
    private val layoutOfViewType = HashMap<Int, Int>()
    private var swipeAndDragHelperDelegate: SwipeAndDragHelper.SwipeAndDragHelperDelegate? = null
    private var touchHelper: ItemTouchHelper? = null

    /** Shows [model] (the same instance, not a copy). */
    fun updateData(model: MyDynamicWidgetListModel) {
        this.model = model
        notifyDataSetChanged()
    }

    fun setSwipeAndDragHelperDelegate(delegate: SwipeAndDragHelper.SwipeAndDragHelperDelegate?) {
        swipeAndDragHelperDelegate = delegate
    }

    fun setTouchHelper(helper: ItemTouchHelper) {
        // A view made again for the same list gets a new helper: the old one lets go of the list.
        touchHelper?.attachToRecyclerView(null)
        // The new helper is only stored here, not attached to the list.
        touchHelper = helper
    }

    override fun getItemCount(): Int = model.size

    override fun getItemViewType(position: Int): Int {
        val widget = model[position]
        val viewType = mapperContext.register(widget.javaClass.name)
        // The view type is per class, so widgets of one class are expected to share a single
        // layout; the last layout seen is the one kept.
        layoutOfViewType[viewType] = widget.viewLayoutId
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyDynamicWidget.DynamicViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutOfViewType.getValue(viewType), parent, false)
        return MyDynamicWidget.DynamicViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyDynamicWidget.DynamicViewHolder, position: Int) {
        val widget = model[position]
        val itemView = holder.itemView
        itemView.setPadding(widget.paddingLeftPx, widget.paddingTopPx, widget.paddingRightPx, widget.paddingBottomPx)
        val bg = widget.bgColorRes
        // A null or 0 colour resource removes the background.
        if (bg != null && bg != 0) itemView.setBackgroundColor(context.getETColor(bg)) else itemView.background = null
        itemView.setOnClickListener(widget.onClickListener)
        // Done after setOnClickListener, which makes the view clickable, so a row with no listener
        // becomes unclickable again.
        itemView.isClickable = widget.onClickListener != null
        @Suppress("UNCHECKED_CAST")
        (widget as MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>).bind(holder)
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // For example, moving from 1 to 3 in a, b, c, d takes b out and inserts it at 3, giving a,
        // c, d, b.
        model.add(toPosition, model.remove(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
        swipeAndDragHelperDelegate?.onItemMoved(fromPosition, toPosition)
    }

    override fun onItemSwiped(position: Int, direction: Int) {
        // The model is updated before notifying, so the item count already matches.
        model.remove(position)
        notifyItemRemoved(position)
        swipeAndDragHelperDelegate?.onItemSwiped(position, direction)
    }
}
