/*
 * Shows a titled phone number on a blue row and hands the number to IntentUtils when the row's
 * button layout is tapped. Set title and number before bind, because bind copies them into the
 * text views. The click handler, by contrast, reads number at the moment of the tap.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.LinearLayout
import android.widget.TextView

import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ImportantNumberWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {


    override val viewLayoutId: Int
        get() = R.layout.widget_important_number

    var title: String? = null
    var number: String? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView

        view.setBackgroundColor(view.context.getETColor(R.color.blueBackground))

        view.findViewById<TextView>(R.id.titleTextView).text = title

        view.findViewById<TextView>(R.id.numberTextView).text = number

        view.findViewById<LinearLayout>(R.id.buttonLinearLayout).setOnClickListener {
            // A null number makes the tap do nothing. Otherwise the intent from callPhoneNumber is
            // passed to startSafe along with the row's context.
            number?.let { nonNullNumber ->
                IntentUtils.startSafe(view.context, IntentUtils.callPhoneNumber(nonNullNumber))
            }
        }
    }
}
