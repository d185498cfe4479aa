/*
 * Renders a collapsible checklist for one CheckListGroup. bind sets the group name as the title,
 * rebuilds one padded row with a tinted CheckBox per item, and shows or hides the list according
 * to expanded. Ticking a box writes the state back into its item, notifies delegate and recolors
 * the row through renderCheckBox, which also sets each row's first colors. Tapping the title flips
 * expanded and animates the list open or shut with expand and collapse.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.CompoundButtonCompat

import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.CheckListGroup
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class CheckBoxWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {


    override val viewLayoutId = R.layout.widget_checkbox

    /**
     * Kept on the widget rather than on the view, so a later bind restores the open or closed
     * state; starts closed.
     */
    var expanded = false

    /**
     * Source of the title and items; when null, bind leaves the title empty and builds no rows.
     * Item checked flags are written in place, so the group holds the current ticks.
     */
    var group: CheckListGroup? = null

    /**
     * Told through changed() after each user tick; when null, no one is told.
     */
    var delegate: ICheckBoxWidgetDelegate? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView

        view.findViewById<TextView>(R.id.titleTextView).text = group?.groupName

        val linearLayout = view.findViewById<LinearLayout>(R.id.checkBoxLinearLayout)

        // Clears rows from an earlier bind of this view, otherwise rows would pile up on each
        // rebind.
        linearLayout.removeAllViews()

        // A leading minus marks a state that must be absent; entries pair by index with
        // myColorList, so an unchecked box is tinted checkBoxCheckedTextColor and a checked one
        // checkBoxcheckedColorOfImg.
        val colorStates = arrayOf(
                intArrayOf(-android.R.attr.state_checked), // unchecked
                intArrayOf(android.R.attr.state_checked)  // checked
        )

        val myColorList = intArrayOf(view.appContext.getETColor(R.color.checkBoxCheckedTextColor), view.appContext.getETColor(R.color.checkBoxcheckedColorOfImg))

        val colorStateList = ColorStateList(colorStates, myColorList)

        group?.items?.forEach { item ->

            with(linearLayout) {
                val checkBoxLayout = LinearLayout(linearLayout.context)

                val vp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                vp.setMargins(0, getDp(1), 0, 0)

                val checkBoxParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

                val checkBox = CheckBox(linearLayout.context).apply {
                    layoutParams = checkBoxParams
                    checkBoxLayout.minimumHeight = getDp(60)

                    typeface = ResourcesCompat.getFont(view.context, R.font.roboto_regular)
                    vp.gravity = Gravity.CENTER_VERTICAL

                    checkBoxLayout.gravity = Gravity.CENTER_VERTICAL

                    checkBoxLayout.setPadding(getDp(16), getDp(10), getDp(16), getDp(10))
                    checkBoxLayout.layoutParams = vp
                    this.gravity = Gravity.CENTER_VERTICAL
                    layoutParams = checkBoxParams

                    setPadding(getDp(12), 0, 0, 0)
                    CompoundButtonCompat.setButtonTintList(this, colorStateList)
                    this.text = item.text
                    // Set before the listener below is attached, so restoring the saved state
                    // neither calls the delegate nor counts as a user change.
                    this.isChecked = item.checked
                    this.setOnCheckedChangeListener { buttonView, _ ->
                        item.checked = buttonView.isChecked
                        delegate?.changed()
                        renderCheckBox(buttonView)
                    }
                }

                checkBoxLayout.addView(checkBox)
                // Must follow addView: renderCheckBox casts the button's parent to LinearLayout,
                // and that cast fails while the parent is still null.
                renderCheckBox(checkBox)
                view.findViewById<LinearLayout>(R.id.checkBoxLinearLayout).addView(checkBoxLayout)
            }
        }

        linearLayout.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT

        // Applies the saved state at once, without animation, so a rebind shows the list already
        // open or closed.
        if (expanded) {
            view.findViewById<AppCompatImageView>(R.id.arrowAppCompactImageView).setImageDrawable(view.appContext.getETDrawable(R.drawable.sipka_nahoru))
            view.findViewById<LinearLayout>(R.id.checkBoxLinearLayout).visibility = View.VISIBLE
        } else {
            view.findViewById<AppCompatImageView>(R.id.arrowAppCompactImageView).setImageDrawable(view.appContext.getETDrawable(R.drawable.sipka_dolu))
            view.findViewById<LinearLayout>(R.id.checkBoxLinearLayout).visibility = View.GONE
        }

        view.findViewById<LinearLayout>(R.id.titleLinearLayout).run {
            this.setOnClickListener {
                // Only this click path animates; the flag is flipped first so the branch below
                // handles the new state.
                expanded = !expanded

                if (expanded) {
                    view.findViewById<AppCompatImageView>(R.id.arrowAppCompactImageView).setImageDrawable(view.appContext.getETDrawable(R.drawable.sipka_nahoru))
                    view.findViewById<LinearLayout>(R.id.checkBoxLinearLayout).expand()
                } else {
                    view.findViewById<AppCompatImageView>(R.id.arrowAppCompactImageView).setImageDrawable(view.appContext.getETDrawable(R.drawable.sipka_dolu))
                    view.findViewById<LinearLayout>(R.id.checkBoxLinearLayout).collapse()
                }
            }

        }

    }

    /**
     * Colors a row by its state: the parent row gets the checked or unchecked background and the
     * button the matching text color. The button's parent must be a LinearLayout, as the rows
     * built in bind are.
     */
    fun renderCheckBox(c: CompoundButton) {

        if (c.isChecked) {
            c.let {
                (it.parent as LinearLayout).let { parent ->
                    parent.setBackgroundColor(this.appContext.getETColor(R.color.checkBoxcheckedColor))
                }
                it.setTextColor(this.appContext.getETColor(R.color.checkBoxCheckedTextColor))
            }

        } else {
            c.let {
                (it.parent as LinearLayout).let { parent ->
                    parent.setBackgroundColor(this.appContext.getETColor(R.color.checkBoxUnceckedColor))
                }
                it.setTextColor(this.appContext.getETColor(R.color.checkBoxUncheckedTextColor))
            }
        }
    }

}
