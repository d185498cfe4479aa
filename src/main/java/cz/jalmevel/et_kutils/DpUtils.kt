/*
 * Property-style dp-to-px conversion for Int and Float, both through getDp.
 */
@file:JvmName("DpUtils")

package cz.jalmevel.et_kutils

/** dp to px, as [getDp]. */
val Int.dp: Int
    get() = getDp(this)

val Float.dp: Float
    get() = getDp(this)
