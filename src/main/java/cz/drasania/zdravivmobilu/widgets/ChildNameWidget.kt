/*
 * Shows one ChildName as a row: bind picks the image and name color by isBoy, the star by
 * isFavorite and the background by showAsRandom, then fills the name, date and popularity text.
 * bind keeps the holder so showRandom can switch the background of the shown view without a
 * rebind.
 */
package cz.drasania.zdravivmobilu.widgets

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ChildNameWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_child_name

    var childName: ChildName? = null

    var showAsRandom = false
    /**
     * Set only by bind; until then showRandom just stores the flag, which the next bind applies.
     */
    var holder: MyDynamicWidget.DynamicViewHolder? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        this.holder = holder

        val view = holder.itemView


        // A null childName or null flag counts as false, so such rows get the dite_red_holka image
        // and the colorAccent name color.
        if (childName?.isBoy == true) {
            view.findViewById<AppCompatImageView>(R.id.gendeImageView).setImageResource(R.drawable.dite_blue_kluk)
            view.findViewById<TextView>(R.id.nameTextView).setTextColor(view.appContext.getETColor(R.color.colorPrimary))
        } else {
            view.findViewById<AppCompatImageView>(R.id.gendeImageView).setImageResource(R.drawable.dite_red_holka)
            view.findViewById<TextView>(R.id.nameTextView).setTextColor(view.appContext.getETColor(R.color.colorAccent))
        }

        if (childName?.isFavorite == true) {
            view.findViewById<AppCompatImageView>(R.id.starImageView).setImageResource(R.drawable.hvezda_oznacena)
        } else {
            view.findViewById<AppCompatImageView>(R.id.starImageView).setImageResource(R.drawable.hvezda_neoznacena)
        }

        if (showAsRandom) {
            view.setBackgroundColor(view.appContext.getETColor(R.color.randomNameColor))
        } else {
            view.setBackgroundColor(view.appContext.getETColor(R.color.white))
        }

        view.findViewById<TextView>(R.id.nameTextView).text = childName?.name
        view.findViewById<TextView>(R.id.nameDayTextView).text = childName?.date

        // With a null childName this shows the text "null", since toString on a null value yields
        // that word.
        view.findViewById<TextView>(R.id.popularityTextView).text = childName?.popularity.toString()


    }

    /**
     * Keeps bind and this method in step: the flag is stored for later binds and, once a holder is
     * known, applied to the current view now.
     */
    fun showRandom(showAsRandom: Boolean) {
        this.showAsRandom = showAsRandom

        if (showAsRandom) {
            holder?.itemView?.setBackgroundColor(this.appContext.getETColor(R.color.randomNameColor))
        } else {
            holder?.itemView?.setBackgroundColor(this.appContext.getETColor(R.color.white))
        }

    }


}
