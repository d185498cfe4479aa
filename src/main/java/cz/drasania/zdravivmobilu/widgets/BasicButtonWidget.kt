/*
 * Fills a button row with a required title and an optional subtitle, date and icon. Each optional
 * property is checked for null. A value shows its view, while null hides the view with GONE and,
 * for the texts, clears them, so nothing from an earlier bind stays visible. The properties must
 * be set before bind runs, since bind only reads them.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class BasicButtonWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    private val _viewLayoutId = R.layout.widget_basic_button
    override val viewLayoutId: Int
        get() = _viewLayoutId

    var title: String = ""
    var subtitle: String? = null
    var dateText: String? = null
    /**
     * A drawable resource id, loaded through appContext when bind runs.
     */
    var iconRes: Int? = null

    override fun bind(holder: DynamicViewHolder) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.titleTextView).apply {
                text = title
            }

            subtitle?.let {
                findViewById<TextView>(R.id.subtitleTitleTextView).apply {
                    text = it
                    visibility = View.VISIBLE
                }
            } ?: run {
                findViewById<TextView>(R.id.subtitleTitleTextView).apply {
                    text = ""
                    visibility = View.GONE
                }
            }

            dateText?.let {
                findViewById<TextView>(R.id.dateTextView).apply {
                    text = it
                    visibility = View.VISIBLE
                }
            } ?: run {
                findViewById<TextView>(R.id.dateTextView).apply {
                    text = ""
                    visibility = View.GONE
                }
            }

            iconRes?.let {
                findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).apply {
                    setImageDrawable(appContext.getETDrawable(it))
                    visibility = View.VISIBLE
                }
            } ?: run {
                // The previous drawable is not replaced here; only the visibility change hides it.
                findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).apply {
                    visibility = View.GONE
                }
            }
        }
    }
}
