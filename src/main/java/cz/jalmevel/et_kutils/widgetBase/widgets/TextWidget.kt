/*
 * Binds an HTML text row. bind parses text with HtmlCompat in legacy mode, makes its links
 * tappable through LinkMovementMethod, and colours the text and links from resources. It then
 * applies an optional pixel size and an optional font with the chosen style. The class is open, so
 * subclasses inherit this binding.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getETColor

/**
 * A text row; the text is HTML.
 */
open class TextWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int
        get() = R.layout.my_widget_text

    var text: String? = null
    var linkColor: Int = R.color.et_link
    var fontRes: Int = 0
    var textColorRes: Int = R.color.et_text
    var textSizePx: Float = 0f
    var typeface: Int = Typeface.NORMAL

    override fun bind(holder: DynamicViewHolder) {
        val textView = holder.itemView.findViewById<TextView>(R.id.textView)
        val context = textView.context
        // Null text binds as an empty string, so a reused row never keeps an earlier row's text.
        textView.text = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setLinkTextColor(context.getETColor(linkColor))
        textView.setTextColor(context.getETColor(textColorRes))
        // A value of zero or less keeps the layout's size. Values are raw pixels, e.g. 42f is 42
        // px whatever the screen density.
        if (textSizePx > 0f) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        // A fontRes of 0 means no font resource. setTypeface with a null font then applies the
        // style to the default typeface, so every bind resets the typeface.
        val font = if (fontRes != 0) ResourcesCompat.getFont(context, fontRes) else null
        textView.setTypeface(font, typeface)
    }
}
