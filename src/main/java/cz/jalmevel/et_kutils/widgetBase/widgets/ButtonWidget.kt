/*
 * Binds a single button into a LinearLayout row. bind copies the text, colours, paddings, typeface
 * style, gravity and height from the fields onto the button, and it moves the click listener from
 * the row to the button. The last bound button is kept so that buttonEnable can change it at once,
 * while setEnable only records the flag for the next bind. Changes to any other field show only
 * after the next bind.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import android.content.res.ColorStateList
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getETColor

/**
 * A row with one button; the row's click listener is the button's.
 */
class ButtonWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int
        get() = R.layout.my_widget_button

    var text: String? = null
    var textColorRes: Int = R.color.et_button_text
    var backgroundButtonColorRes: Int = R.color.et_button
    /** The row background, the same value as [bgColorRes]. */
    var backgroundColorRes: Int
        get() = bgColorRes ?: 0
        set(value) { bgColorRes = value }
    var paddingButtonTopPx: Int = 0
    var paddungButtonBottomPx: Int = 0
    var paddingButtonLeftPx: Int = 0
    var paddingButtonRightPx: Int = 0
    var heightPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var gravity: Int = Gravity.CENTER
    var typeFace: Int = Typeface.BOLD

    private var enabled = true
    /**
     * The view from the most recent bind, kept so that buttonEnable can update it while it is
     * shown.
     */
    private var button: Button? = null

    /**
     * Records the state only; a button already on screen changes at its next bind, unlike with
     * buttonEnable.
     */
    fun setEnable(enable: Boolean) { enabled = enable }

    /** Enables or disables the button, now if it is shown and at every later bind. */
    fun buttonEnable(enable: Boolean) {
        enabled = enable
        button?.let { applyEnabled(it) }
    }

    /**
     * Applies the state kept in enabled; a disabled button is drawn at alpha 0.5 and an enabled
     * one at 1.
     */
    private fun applyEnabled(b: Button) {
        b.isEnabled = enabled
        b.alpha = if (enabled) 1f else 0.5f
    }

    override fun bind(holder: DynamicViewHolder) {
        val b = holder.itemView.findViewById<Button>(R.id.button)
        button = b
        val context = b.context
        b.text = text
        b.setTextColor(context.getETColor(textColorRes))
        // Tints the button's existing background rather than replacing it, using the colour
        // resolved through getETColor.
        ViewCompat.setBackgroundTintList(b, ColorStateList.valueOf(context.getETColor(backgroundButtonColorRes)))
        b.setPadding(paddingButtonLeftPx, paddingButtonTopPx, paddingButtonRightPx, paddungButtonBottomPx)
        b.setTypeface(b.typeface, typeFace)
        (holder.itemView as LinearLayout).gravity = gravity
        // Assigning layoutParams back, rather than only changing height, makes the view request a
        // new layout with the new height.
        b.layoutParams = b.layoutParams.apply { height = heightPx }
        b.setOnClickListener(onClickListener)
        // The adapter set onClickListener on the row before bind. Clearing it here leaves the
        // button as the only tap target, so one tap runs the listener once.
        holder.itemView.setOnClickListener(null)
        holder.itemView.isClickable = false
        applyEnabled(b)
    }
}
