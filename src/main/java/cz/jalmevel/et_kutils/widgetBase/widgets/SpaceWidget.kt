/*
 * Binds a blank row whose height is heightPx. Its background is color resolved through getETColor,
 * or transparent when color is null.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Color
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getETColor

/**
 * An empty block of a given height, optionally coloured (a separator).
 */
class SpaceWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int
        get() = R.layout.my_widget_space

    var heightPx: Int = 0
    var color: Int? = null

    /**
     * The base class starts these paddings at Defaults; they are zeroed here so that a spacer adds
     * no vertical padding of its own.
     */
    init {
        paddingTopPx = 0
        paddingBottomPx = 0
    }

    override fun bind(holder: DynamicViewHolder) {
        val view = holder.itemView
        view.layoutParams = view.layoutParams.apply { height = heightPx }
        view.setBackgroundColor(color?.let { view.context.getETColor(it) } ?: Color.TRANSPARENT)
    }
}
