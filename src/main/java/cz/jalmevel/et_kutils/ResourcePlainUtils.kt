@file:JvmName("ResourcePlainUtils")

package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.drawable.Drawable

// The plain twins of the extensions in ResourceUtils.kt (same JVM signatures, so another file).

fun getETColor(context: Context, res: Int): Int = context.getETColor(res)

fun getETDrawable(context: Context, res: Int): Drawable? = context.getETDrawable(res)

fun Int.getDp(): Int = getDp(this)

fun Float.getDp(): Float = getDp(this)
