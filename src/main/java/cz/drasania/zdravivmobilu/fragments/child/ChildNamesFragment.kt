package cz.drasania.zdravivmobilu.fragments.child

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Smooth-scrolls to targetItem, first jumping to 20 items away when the target is farther. For
 * example, with top item 100 and target 10, it jumps to 30 and then smooth-scrolls to 10.
 */
fun RecyclerView.betterSmoothScrollToPosition(targetItem: Int) {
    // Without a layout manager, nothing happens.
    layoutManager?.let {
        var targetItemIn = targetItem

        val MAX_SCROLL_ON_JUMP = 20

        when (it) {
            is LinearLayoutManager -> {
                // direction calc
                val topItem = it.findFirstVisibleItemPosition();
                val distance = topItem - targetItem

                // when scrolling down, aim one item past the target
                if(distance < 0){
                    targetItemIn++
                }

                // scroll faster if should travel > MAX_SCROLL_ON_JUMP
                val anchorItem =
                    when {
                        distance > MAX_SCROLL_ON_JUMP -> {
                            targetItemIn + MAX_SCROLL_ON_JUMP
                        }
                        distance < -MAX_SCROLL_ON_JUMP -> {
                            targetItemIn - MAX_SCROLL_ON_JUMP
                        }
                        else -> {
                            topItem
                        }
                    }

                // Within 20 items there is no jump, and the smooth scroll covers the whole
                // distance.
                if (anchorItem != topItem)
                    it.scrollToPosition(anchorItem)

                // delayed, so scrollToPosition finishes first
                this.post { smoothScrollToPosition(targetItemIn) }
            }
            else -> {
                this.smoothScrollToPosition(targetItemIn)
            }
        }
    }
}
