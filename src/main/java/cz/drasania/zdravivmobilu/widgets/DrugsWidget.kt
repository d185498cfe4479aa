/*
 * Shows one Lek as name, count and note texts, or as three empty texts when drug is null, so a
 * reused row never shows the previous drug.
 */
package cz.drasania.zdravivmobilu.widgets

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_drugs.view.*

class DrugsWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_drugs

    var drug: Lek? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder) {
            drug?.let {
                itemView.nameTextView.text = it.nazev
                itemView.countTextView.text = it.count
                itemView.noteTextView.text = it.note
            } ?: let { // else
                itemView.nameTextView.text = ""
                itemView.countTextView.text = ""
                itemView.noteTextView.text = ""
            }
        }
    }
}
