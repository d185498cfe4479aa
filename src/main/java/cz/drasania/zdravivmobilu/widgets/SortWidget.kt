/*
 * Sort-header row that cycles its sortType on each click, redraws its arrow icon and reports the
 * new state to delegate. It keeps the last bound holder so clicks can update the icon outside
 * bind; before bind has run, clicks still change sortType and notify the delegate but redraw
 * nothing. Title and starting sortType should be set before bind, which draws both from this
 * state.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_sort.view.*

/**
 * SortWidget
 * Implements methods for DynamicWidget.
 */
class SortWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    enum class SortType {
        ASCENDING, DESCENDING, NONE
    }

    var sortType: SortType = SortType.NONE

    var title: String = ""
    var holder: MyDynamicWidget.DynamicViewHolder? = null

    var delegate: ISortWidgetDelegate? = null

    // NONE is only a start state: the first click gives ASCENDING, later clicks toggle, e.g. NONE
    // → ASCENDING → DESCENDING → ASCENDING.
    override var onClickListener: View.OnClickListener? = View.OnClickListener {
        when (sortType) {
            SortType.ASCENDING -> {
                sortType = SortType.DESCENDING
            }
            SortType.DESCENDING -> {
                sortType = SortType.ASCENDING
            }
            SortType.NONE -> {
                sortType = SortType.ASCENDING
            }
        }

        // The icon is redrawn before the delegate learns the new sortType.
        changeIcon()

        delegate?.changed(sortType)
    }

    override val viewLayoutId: Int = R.layout.widget_sort

    fun changeIcon() {
        // Returns without drawing when no holder has been bound yet.
        if (holder == null || holder?.itemView == null) return
        val itemView: View = holder?.itemView!!

        when (sortType) {
            SortType.ASCENDING -> {
                itemView.iconAppCompactImageView.visibility = View.VISIBLE
                itemView.iconAppCompactImageView.setImageDrawable(getETDrawable(appContext, R.drawable.ic_razeni_nahoru, appContext.getETColor(R.color.colorAccent)))
            }
            SortType.DESCENDING -> {
                itemView.iconAppCompactImageView.visibility = View.VISIBLE
                itemView.iconAppCompactImageView.setImageDrawable(getETDrawable(appContext, R.drawable.ic_razeni_dolu, appContext.getETColor(R.color.colorAccent)))
            }
            SortType.NONE -> {
                itemView.iconAppCompactImageView.visibility = View.VISIBLE
                // NONE shows the up arrow tinted gray instead of accent, so the icon stays visible
                // without marking an active order.
                itemView.iconAppCompactImageView.setImageDrawable(getETDrawable(appContext, R.drawable.ic_razeni_nahoru, appContext.getETColor(R.color.gray)))
            }
        }
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // Storing the holder lets later clicks reach this view through changeIcon.
        this.holder = holder
        val itemView: View = holder.itemView

        changeIcon()

        itemView.titleTextView.text = title
    }
}
