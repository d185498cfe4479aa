/*
 * Colour and drawable lookups through ContextCompat, plus dp-to-px conversion based on the
 * application's display density.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Context.getETColor(res: Int): Int = ContextCompat.getColor(this, res)

fun Context.getETDrawable(res: Int): Drawable? = ContextCompat.getDrawable(this, res)

/** The drawable [res] (a colour resource gives a plain colour drawable) tinted with [tint]. */
fun getETDrawable(context: Context, res: Int, tint: Int): Drawable? =
    ContextCompat.getDrawable(context, res)?.mutate()?.let {
        DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, tint) }
    }

/** Converts dp to px with the display density. */
fun getDp(dp: Int): Int = Math.round(dp * density())

fun getDp(dp: Float): Float = dp * density()

/**
 * Reads BaseApp.instance, so it only works after the application's onCreate has run.
 */
private fun density(): Float = BaseApp.instance.resources.displayMetrics.density
