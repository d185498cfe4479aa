/*
 * Binds one drawable into a LinearLayout row: bind sets the image, its scale type, and its width,
 * height and gravity inside the row from the fields.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import cz.jalmevel.et_kutils.R

/**
 * A row with one drawable.
 */
class ImageWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int
        get() = R.layout.my_widget_image

    var drawableRes: Int = 0
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE
    var widthPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var heightPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var gravity: Int = Gravity.CENTER

    override fun bind(holder: DynamicViewHolder) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.imageView)
        imageView.setImageResource(drawableRes)
        imageView.scaleType = scaleType
        // The cast needs the row to be a LinearLayout. Its layout gravity, not a content gravity,
        // places the image in the row, and the qualified this takes the widget's field rather than
        // the params' own gravity.
        imageView.layoutParams = (imageView.layoutParams as LinearLayout.LayoutParams).apply {
            width = widthPx
            height = heightPx
            gravity = this@ImageWidget.gravity
        }
    }
}
