/*
 * Shows a GuideSymptom as a checkbox row in a recycled list and reports the user's ticks to a
 * delegate. Each bind restores the text, gray text colour and checked state from the widget's
 * fields. It then attaches a listener that passes the new state and the symptom to the delegate.
 * Finally it tints the check box, with one colour when unchecked and one when checked.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.res.ColorStateList
import android.widget.CheckBox
import androidx.core.widget.CompoundButtonCompat
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget.DynamicViewHolder
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class SymptomWidget : MyNoIdDynamicWidget<DynamicViewHolder>() {

    /**
     * When this is null, the checkbox text becomes null and toggles reach no delegate.
     */
    var symptom: GuideSymptom? = null
    override val viewLayoutId: Int
        get() = R.layout.widget_symptom
    var delegate: ISymptomWidgetDelegate? = null
    var holder: DynamicViewHolder? = null
    /**
     * Read on every bind to restore the checkbox state; bind itself never writes it.
     */
    var checked: Boolean = false

    override fun bind(holder: DynamicViewHolder) {
        this.holder = holder
        val itemView = holder.itemView

        // The listener is cleared first so that setting isChecked below on a recycled view does
        // not fire the previous row's listener or this delegate.
        itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener(null)
        itemView.findViewById<CheckBox>(R.id.checkBox).text = symptom?.name
        itemView.findViewById<CheckBox>(R.id.checkBox).setTextColor(
            itemView.appContext.getETColor(R.color.gray)
        )
        itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = checked
        // The listener is attached only after the state is restored, so it reports only later user
        // toggles.
        itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked ->
            symptom?.let { symptom ->
                delegate?.checkedChange(isChecked, symptom)
            }
        }
        // Changes the colour of the checkbox according to the value of isChecked
        val colorStateList = ColorStateList(
                arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(
                        itemView.appContext.getETColor(R.color.checkBoxCheckedTextColor),
                        itemView.appContext.getETColor(R.color.checkBoxcheckedColorOfImg)
                )
        )
        // Android matches the state rows in order, so the unchecked row (negative attribute
        // meaning the state is absent) takes the first colour and the checked row takes the
        // second.
        CompoundButtonCompat.setButtonTintList(itemView.findViewById<CheckBox>(R.id.checkBox), colorStateList)
    }

}
