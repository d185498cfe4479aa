/*
 * Defines the base of every dynamic-list row. Each widget names its layout and carries the outer
 * paddings, weight, background colour and click listener that the adapter puts on the row.
 * MyNoIdDynamicWidget adds bind, through which a subclass fills the inflated row's own views. All
 * settings are plain mutable fields, read when the row is bound.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.Defaults

/**
 * One row of a dynamic list: its layout, outer paddings, row background, click listener and weight.
 * The adapter applies these to the row view before the widget binds its own content.
 */
abstract class MyDynamicWidget {

    abstract val viewLayoutId: Int

    /**
     * These start from the library-wide Defaults; SpaceWidget zeroes top and bottom in its init.
     */
    var paddingTopPx: Int = Defaults.paddingTop
    var paddingBottomPx: Int = Defaults.paddingBottom
    var paddingLeftPx: Int = Defaults.paddingLeft
    var paddingRightPx: Int = Defaults.paddingRight

    /** Share of the free space below a list that does not fill the screen (see IBaseWidgetFragment). */
    var weight: Int? = null

    /** Row background colour resource. */
    var bgColorRes: Int? = null

    open var onClickListener: View.OnClickListener? = null

    /** Sets [onClickListener] from a lambda, for calls with a trailing lambda. */
    fun setOnClickListener(listener: (View) -> Unit) {
        onClickListener = View.OnClickListener(listener)
    }

    class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

/**
 * A widget without an item id; subclasses give the layout and bind their views.
 */
abstract class MyNoIdDynamicWidget<VH : MyDynamicWidget.DynamicViewHolder> : MyDynamicWidget() {

    abstract fun bind(holder: VH)
}
