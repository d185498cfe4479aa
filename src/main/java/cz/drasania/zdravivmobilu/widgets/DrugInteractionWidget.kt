/*
 * Shows one interaction between two drugs as a row whose description is hidden or shown by tapping
 * the names area. bind fills the three texts and sets the arrow drawable and the description's
 * visibility straight from expanded. It then installs a click listener that flips expanded and
 * calls expand or collapse on the description. Because the flag lives in the widget, a later
 * rebind shows the state the user last chose.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_drug_interaction.view.*

class DrugInteractionWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_drug_interaction

    var expanded: Boolean = false
    var drugName1: String = ""
    var drugName2: String = ""
    var description: String = ""

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        with(holder) {
            itemView.txtName1.text = drugName1
            itemView.txtName2.text = drugName2
            itemView.txtDescription.text = description
            // Height is reset on every bind so the description sizes to its new text rather than
            // to a height left on the reused view.
            itemView.txtDescription.layoutParams.height = WRAP_CONTENT

            if (expanded) {
                itemView.arrowImageView.setImageDrawable(itemView.appContext.getETDrawable(R.drawable.sipka_nahoru))
                itemView.txtDescription.visibility = View.VISIBLE
            } else {
                itemView.arrowImageView.setImageDrawable(itemView.appContext.getETDrawable(R.drawable.sipka_dolu))
                itemView.txtDescription.visibility = View.GONE
            }

            // The listener is replaced on each bind and captures this widget, so a reused view
            // toggles only the widget bound to it last.
            itemView.textsContainer.setOnClickListener {
                expanded = !expanded
                if (expanded) {
                    itemView.arrowImageView.setImageDrawable(itemView.appContext.getETDrawable(R.drawable.sipka_nahoru))
                    itemView.txtDescription.expand()
                } else {
                    itemView.arrowImageView.setImageDrawable(itemView.appContext.getETDrawable(R.drawable.sipka_dolu))
                    itemView.txtDescription.collapse()
                }
            }
        }
    }
}
