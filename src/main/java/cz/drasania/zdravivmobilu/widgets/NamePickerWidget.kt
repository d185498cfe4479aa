/*
 * Shows an optional title above a spinner of people's names and reports the user's choices to a
 * delegate. The names map supplies both the rows (its Spanned values, in key order) and the keys.
 * A row's position is matched to a key by its index among the keys, and selectedItem holds the
 * chosen key. bind builds the adapter and listeners, and refreshView moves the spinner to the row
 * of selectedItem. Nothing is set up while names is null.
 */
package cz.drasania.zdravivmobilu.widgets

import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_name_picker.view.*
import java.util.TreeMap

class NamePickerWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_name_picker

    var selectedItem: String? = null
    var title: String? = null
    /**
     * TreeMap keeps keys sorted, so adapter position i is the i-th key of this map.
     */
    var names: TreeMap<String, Spanned>? = null
    var delegate: INamePickerWidgetDelegate? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder){
        val itemView = holder.itemView
        val context = itemView.context

        itemView.setBackgroundColor(context.getETColor(R.color.blueBackground))


        if(title.isNullOrEmpty()){
            itemView.titleTextView.visibility = View.GONE
        }else{
            itemView.titleTextView.visibility = View.VISIBLE
        }

        itemView.titleTextView.text  = title

        // With names {"Anna","Petr"} and no selection, selectedItem becomes "Anna", and
        // refreshView later selects position 0.
        names?.let{ names ->
            if(selectedItem == null){
                selectedItem = names.firstKey()
            }

            val dataAdapter = object : ArrayAdapter<Spanned>(
                itemView.context,
                R.layout.simple_spinner_drop_down_item,
                names.values.toMutableList()
            ) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {

                    val view: TextView = super.getDropDownView(position, convertView, parent) as TextView

                    // the trailing "NEW" entry is centered and shown in the accent color
                    if (position == (this@NamePickerWidget.names?.size ?: 1) - 1
                        && this@NamePickerWidget.names?.containsKey("NEW") == true) {
                        view.setTextColor(appContext.getETColor(R.color.colorAccent))
                        view.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }else{

                        view.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                        view.setTextColor(appContext.getETColor(R.color.black))
                    }


                    return  view
                }
            }


            itemView.nameSpinner.adapter = dataAdapter
            refreshView(itemView)

            itemView.nameSpinner.setOnTouchListener(object : View.OnTouchListener{
                // Each touch-up reports the current key through clickedPicker before the spinner
                // reacts.
                override fun onTouch(view: View?, event: MotionEvent): Boolean {
                    if(event.action == MotionEvent.ACTION_UP) {
                        selectedItem?.let{
                            delegate?.clickedPicker(it)
                        }
                    }

                    // Returning true consumes the touch, so with one row or none the spinner never
                    // opens its drop-down.
                    return if(itemView.nameSpinner.adapter.count > 1) false else true
                }
            })

            itemView.nameSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The keys are copied to a list on each selection so that the position can be
                    // turned back into its key.
                    val newSelectionItem = this@NamePickerWidget.names?.keys?.toMutableList()?.get(position)
                    // A callback for the key already held, such as one that can follow
                    // refreshView's setSelection, does nothing, so changed is not reported twice.
                    if(selectedItem != newSelectionItem) {
                        selectedItem = newSelectionItem

                        refreshView(itemView)

                        // When "NEW" is the only entry, the selection is stored but not reported
                        // as a change.
                        if(selectedItem == "NEW" && this@NamePickerWidget.names?.keys?.size == 1){
                            return
                        }

                        selectedItem?.let {
                            delegate?.changed(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans the keys for selectedItem and selects its index; if either value is null or the key is
     * absent, the spinner is left as it is.
     */
    fun refreshView(itemView: View){
        selectedItem?.let{ selectedItem ->
            names?.let{ names ->
                names.keys.forEachIndexed { index, item ->
                    if(selectedItem == item){
                        itemView.nameSpinner.setSelection(index)
                    }
                }
            }

        }
    }

}
