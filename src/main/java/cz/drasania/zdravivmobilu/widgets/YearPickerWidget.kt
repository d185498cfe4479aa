/*
 * Shows a spinner of year strings and tells a delegate when the user picks a different one. bind
 * fills the spinner from yearList, defaults the selection to the first entry, and restores the
 * stored index through refreshView. selectedItem is the state shared by bind, the listener and
 * refreshView. yearList must be set before bind, otherwise the spinner is left untouched.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_year_picker.view.*

class YearPickerWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var selectedItem: Int? = null
    var yearList: ArrayList<String>? = null
    override val viewLayoutId = R.layout.widget_year_picker
    var delegate: IYearPickerWidgetDelegate? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        holder.itemView.run {
            this.background = context.getETDrawable(R.color.blueBackground)
            yearList?.let {
                // An empty list leaves selectedItem null, so refreshView selects nothing.
                if (selectedItem == null) {
                    if (it.getOrNull(0) != null) {
                        selectedItem = 0
                    }
                }

                val dataAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, it)
                nameSpinner.adapter = dataAdapter
                // The stored index is applied before the listener is attached, so the adapter
                // shows the remembered year rather than its default first item.
                refreshView(this)

                nameSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Comparing against the stored index filters out callbacks that only
                        // report the already restored selection, so the delegate hears only about
                        // actual changes, with the new position.
                        if (selectedItem == null || selectedItem != position) {
                            selectedItem = position
                            refreshView(holder.itemView)
                            delegate?.changed(position)
                        }
                    }
                }

            }
        }
    }

    fun refreshView(itemView: View) {
        selectedItem?.let { nonNullSelectedItem -> itemView.nameSpinner.setSelection(nonNullSelectedItem) }

    }
}
