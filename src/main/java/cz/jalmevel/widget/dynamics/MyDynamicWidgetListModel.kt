/*
 * Keeps the widgets of one list in an ArrayList. It gives list-style access and iteration, so that
 * an adapter can read row i with get and callers can add, insert, remove or clear widgets.
 */
package cz.jalmevel.widget.dynamics

import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * The ordered widgets of one dynamic list; the adapter shows element i as row i.
 */
class MyDynamicWidgetListModel : Iterable<MyDynamicWidget> {

    private val widgets = ArrayList<MyDynamicWidget>()

    /**
     * The property and size() return the same count.
     */
    val size: Int
        get() = widgets.size

    fun size(): Int = widgets.size

    operator fun get(index: Int): MyDynamicWidget = widgets[index]

    fun add(widget: MyDynamicWidget) {
        widgets.add(widget)
    }

    fun add(index: Int, widget: MyDynamicWidget) {
        widgets.add(index, widget)
    }

    /**
     * remove(Int) returns the removed widget and throws on a bad index. remove(widget) returns
     * false when the widget is absent and, with duplicates, drops only the first one.
     */
    fun remove(index: Int): MyDynamicWidget = widgets.removeAt(index)

    fun remove(widget: MyDynamicWidget): Boolean = widgets.remove(widget)

    fun contains(widget: MyDynamicWidget): Boolean = widgets.contains(widget)

    fun indexOf(widget: MyDynamicWidget): Int = widgets.indexOf(widget)

    fun clear() {
        widgets.clear()
    }

    override fun iterator(): Iterator<MyDynamicWidget> = widgets.iterator()
}
