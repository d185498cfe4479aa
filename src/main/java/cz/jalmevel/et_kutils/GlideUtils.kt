/*
 * A single entry point for Glide loads. The context defaults to the view's own, and the disk cache
 * strategy defaults to AUTOMATIC.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

object GlideUtils {

    /** Loads [url] (a URL or a file path) into [imageView]; null or "" clears it. */
    fun load(
        url: String?,
        imageView: ImageView,
        context: Context = imageView.context,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ) {
        if (url.isNullOrEmpty()) {
            // Cancels any pending request for the view so it cannot land later, then empties the
            // view.
            Glide.with(context).clear(imageView)
            imageView.setImageDrawable(null)
            return
        }
        Glide.with(context).load(url).diskCacheStrategy(diskCacheStrategy).into(imageView)
    }
}
