/*
 * Shows one line built from the string resource et_version_text, in the given colour, with an
 * optional font and the row's gravity.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getETColor

/**
 * The app's version name, version code and build date.
 */
class VersionTextWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int
        get() = R.layout.my_widget_version

    var versionName: String = ""
    var versionCode: Int = 0
    var buildDate: String = ""
    var gravity: Int = Gravity.CENTER
    var textColorRes: Int = R.color.et_text
    var fontRes: Int = 0

    override fun bind(holder: DynamicViewHolder) {
        val textView = holder.itemView.findViewById<TextView>(R.id.textView)
        val context = textView.context
        // The resource must take three format arguments in this order: version name, version code
        // and build date.
        textView.text = context.getString(R.string.et_version_text, versionName, versionCode, buildDate)
        textView.setTextColor(context.getETColor(textColorRes))
        // When fontRes is 0 the typeface is left as it is, unlike TextWidget, which sets it on
        // every bind.
        if (fontRes != 0) textView.typeface = ResourcesCompat.getFont(context, fontRes)
        (holder.itemView as LinearLayout).gravity = gravity
    }
}
