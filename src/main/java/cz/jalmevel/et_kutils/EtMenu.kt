/*
 * Both methods share the actions map, so onItemClicked only recognises items created by the same
 * EtMenu.
 */
package cz.jalmevel.et_kutils

import android.view.Menu
import android.view.MenuItem

/**
 * Option-menu items with their actions: [createMenuItem] adds an item, [onItemClicked] runs its action.
 */
class EtMenu {

    private val actions = HashMap<Int, () -> Unit>()

    fun createMenuItem(menu: Menu, title: String, icon: Int, action: () -> Unit): MenuItem {
        // Ids are FIRST_ITEM_ID plus the number of actions stored so far, so the first item gets
        // FIRST_ITEM_ID and the next gets one more. Entries are never removed, so the ids stay
        // distinct.
        val id = FIRST_ITEM_ID + actions.size
        actions[id] = action
        return menu.add(Menu.NONE, id, Menu.NONE, title).apply {
            setIcon(icon)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    /** Runs the action of an item made here and returns true; false for other ids. */
    fun onItemClicked(itemId: Int): Boolean {
        val action = actions[itemId] ?: return false
        action()
        return true
    }

    companion object {
        private const val FIRST_ITEM_ID = 0x4554_0000
    }
}
