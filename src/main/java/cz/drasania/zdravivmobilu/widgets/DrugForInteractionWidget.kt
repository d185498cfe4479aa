/*
 * Row showing a drug name with food and delete icons. The owner supplies drugName and both click
 * handlers through the properties before the row is bound.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DrugForInteractionWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var onFoodClick: View.OnClickListener? = null
    var onDeleteClick: View.OnClickListener? = null
    var drugName: String = ""

    override val viewLayoutId: Int get() {
        return R.layout.widget_drug_for_interaction
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView

        view.findViewById<TextView>(R.id.txtName).text = drugName
        // A null listener removes any handler left from an earlier bind of the reused view.
        view.findViewById<AppCompatImageView>(R.id.imgFood).setOnClickListener(onFoodClick)
        view.findViewById<AppCompatImageView>(R.id.imgDelete).setOnClickListener(onDeleteClick)
    }
}
