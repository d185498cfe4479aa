/*
 * Hands out view types 0, 1, 2 and so on in first-seen order. A repeated class name gets its
 * earlier number.
 */
package cz.jalmevel.et_kutils.widgetBase

/**
 * Registry of widget classes: each class gets its own RecyclerView view type. Classes not registered
 * beforehand are added when first seen.
 */
class MyMapperContext {

    private val viewTypes = HashMap<String, Int>()

    fun register(widgetClassName: String): Int =
        viewTypes.getOrPut(widgetClassName) { viewTypes.size }
}
