/*
 * Four mutable global pixel values that widgets read, each starting at zero.
 */
package cz.jalmevel.et_kutils

/**
 * Initial outer paddings (px) of every dynamic widget; the app sets them at start.
 */
object Defaults {
    var paddingTop: Int = 0
    var paddingBottom: Int = 0
    var paddingLeft: Int = 0
    var paddingRight: Int = 0
}
