/*
 * Shows one Pozadavek as a row of name, formatted date and a state label, read from the pozadavek
 * property at the moment bind runs. Every field has an empty or dash fallback, so a null pozadavek
 * binds a blank row with "-" as its state.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.POZADAVEK_PODANO
import cz.drasania.zdravivmobilu.network.model.POZADAVEK_SCHVALENO
import cz.drasania.zdravivmobilu.network.model.POZADAVEK_ZAMITNUTO
import cz.drasania.zdravivmobilu.network.model.Pozadavek
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_preventive_program.view.*

/**
 * PreventiveProgramWidget
 * Implements methods for DynamicWidget.
 */
class PreventiveProgramWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var pozadavek: Pozadavek? = null

    override val viewLayoutId: Int = R.layout.widget_preventive_program

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView: View = holder.itemView

        itemView.nameTextView.text = pozadavek?.nazev ?: ""

        // The null check keeps a null datum from reaching requestFormat.format; a missing date
        // shows as empty text.
        if (pozadavek?.datum != null) {
            itemView.dateTextView.text = FormatterUtils.requestFormat.format(pozadavek?.datum)
        } else {
            itemView.dateTextView.text = ""
        }

        // Only the three known state constants get a label; any other value, including a null stav
        // or a null pozadavek, falls through to "-".
        when (pozadavek?.stav) {
            POZADAVEK_PODANO -> {
                itemView.stateTextView.text = "podáno"
            }
            POZADAVEK_SCHVALENO -> {
                itemView.stateTextView.text = "schváleno"
            }
            POZADAVEK_ZAMITNUTO -> {
                itemView.stateTextView.text = "zamítnuto"
            }
            else -> {
                itemView.stateTextView.text = "-"
            }
        }


    }
}
