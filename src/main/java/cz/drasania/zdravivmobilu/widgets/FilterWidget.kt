/*
 * Binds a titled checkbox and keeps the widget's checked field in step with the user's taps,
 * passing each change to the optional checkedChanged callback.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.CompoundButton
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_filter.view.*

class FilterWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var title: String = ""
    var checkedChanged: ((Boolean) -> Unit)? = null
    var checked: Boolean = false
    override val viewLayoutId: Int
        get() = R.layout.widget_filter

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val widgetView = holder.itemView

        widgetView.checkBox.text = title
        // The listener of a widget bound to this view before must not hear the new state.
        widgetView.checkBox.setOnCheckedChangeListener(null)
        // No listener is attached while this line runs, so restoring the saved state does not fire
        // checkedChanged.
        widgetView.checkBox.isChecked = checked
        widgetView.checkBox.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Writing the state back to the field lets a later bind, for example after the
                // view is reused, restore the user's last choice.
                checked = isChecked
                checkedChanged?.invoke(isChecked)
            }
        })
    }

}
