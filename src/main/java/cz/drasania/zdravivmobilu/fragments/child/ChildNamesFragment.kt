/*
 * Lists child names and lets the user mark favorites, filter, sort and pick a random name. Names
 * arrive from PublicRepository as LiveData, and each emission is stored in names and run through
 * showData. showData filters into fiteredNames, sorts it by the saved sort type, rebuilds model
 * and hands it to the adapter. Filter and sort settings live in ConfigUtils and are edited in a
 * dialog that calls back sortChanged. The floating button is added once in prepare and reads
 * fiteredNames and model, so it works on the list produced by the latest showData.
 */
package cz.drasania.zdravivmobilu.fragments.child

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.FormatterUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.repository.PublicRepository
import cz.drasania.zdravivmobilu.widgets.ChildNameWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import org.jetbrains.anko.doAsync

/**
 * <b>Fragment pro generator jmen</b>
 */
class ChildNamesFragment : BaseWidgetFragment(), IChildNamesSortAndFilterDelegate {

    override var screenName: String? = "Jméno pro dítě"
    override var title: String? = appContext.getString(R.string.child_names)
    override var showAlphabetScroller = true

    /**
     * Full list from the last repository emission; filterData reads it but never changes it.
     */
    var names: List<ChildName> = arrayListOf()
    /**
     * Reused list holding the filtered and sorted subset, cleared and refilled by each filterData
     * call.
     */
    var fiteredNames = arrayListOf<ChildName>()

    var fab: AppCompatButton? = null

    /**
     * Kept as a field so the random button can map a picked name to its adapter position. After
     * showData, its last entry is the spacer widget, not a name.
     */
    var model = MyDynamicWidgetListModel()

    /**
     * Called by the sort and filter dialog through IChildNamesSortAndFilterDelegate. Re-running
     * showData applies both the new sort and any changed filter.
     */
    override fun sortChanged() {
        showData()
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        context?.let { addFab(it) }
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.addItemDecoration(
            SeparatorDecoration(
                context!!,
                context!!.getETColor(R.color.separator_color),
                getDp(.5f),
                false
            )
        )
    }

    override fun loadData() {
        super.loadData()
        // The observer is tied to this fragment's lifecycle, and each emission replaces names and
        // redraws the whole list with the current filters.
        PublicRepository.loadAllNames().observe(this, Observer {
            names = it
            showData()
        })
    }

    fun buttonRefresh() {
        // The random button is disabled with an empty filtered list, because random() on an empty
        // list throws NoSuchElementException.
        fab?.isEnabled = fiteredNames.isNotEmpty()
        if (fab?.isEnabled == true) {
            fab?.alpha = 1f
        } else {
            fab?.alpha = .25f
        }
    }

    /**
     * With no filter on, every name passes, and with only favorite on, only favorites pass. With
     * boy and/or girl on, names of the selected gender pass, limited to favorites if favorite is
     * also on. For example, boy plus favorite keeps favorite boys only, and boy plus girl without
     * favorite keeps all names.
     */
    fun filterData() {

        val boyNames = ConfigUtils.boyFilter
        val girlNames = ConfigUtils.girlFilter
        val favorite = ConfigUtils.favoriteFilter

        fiteredNames.clear()

        for (name in names) {

            if (!boyNames && !girlNames && !favorite) {
                // všechney filtry vypnuty
                fiteredNames.add(name)
            } else {
                // jeden z filtru zapnut
                if (favorite && name.isFavorite && !boyNames && !girlNames) {
                    fiteredNames.add(name)
                } else if ((boyNames && name.isBoy) || (girlNames && !name.isBoy)) {
                    if (favorite && name.isFavorite) {
                        fiteredNames.add(name)
                    } else if (!favorite) {
                        fiteredNames.add(name)
                    }
                }
            }

        }

    }

    /**
     * Sorts fiteredNames in place and must run after filterData, which refills the list. The
     * name-day orders compare dates parsed with FormatterUtils.childNameFormat rather than the raw
     * strings.
     */
    fun sortData() {
        when (ConfigUtils.childNameSortType) {
            ChildNamesSortAndFilterDialogFragment.ChildSortType.NAME_ASC -> {
                fiteredNames.sortBy { it.name }
            }
            ChildNamesSortAndFilterDialogFragment.ChildSortType.NAME_DSC -> {
                fiteredNames.sortByDescending { it.name }
            }
            ChildNamesSortAndFilterDialogFragment.ChildSortType.POPULARITY_ASC -> {
                fiteredNames.sortBy { it.popularity }
            }
            ChildNamesSortAndFilterDialogFragment.ChildSortType.POPULARITY_DSC -> {
                fiteredNames.sortByDescending { it.popularity }
            }
            ChildNamesSortAndFilterDialogFragment.ChildSortType.NAME_DAY_ASC -> {
                fiteredNames.sortBy { FormatterUtils.childNameFormat.parse(it.date) }
            }
            ChildNamesSortAndFilterDialogFragment.ChildSortType.NAME_DAY_DSC -> {
                fiteredNames.sortByDescending { FormatterUtils.childNameFormat.parse(it.date) }
            }
        }
    }

    fun showData() {

        filterData()
        sortData()

        // The same model instance is cleared and refilled, so the random button handler sees the
        // current rows.
        model.clear()

        for (childName in fiteredNames) {
            val widget = W.childNameWidget(childName)
            // A tap toggles the favorite flag on the shared ChildName and saves it on a background
            // thread via doAsync. The click does not call showData, so the filtered list is not
            // rebuilt here.
            widget.setOnClickListener {
                childName.apply {
                    isFavorite = !isFavorite
                }
                widget.doAsync {
                    PublicRepository.updateName(childName)
                }
            }
            model.add(widget)
        }

        // The trailing spacer is not a ChildNameWidget, so the random button handler skips it.
        model.add(W.floatingButtonSpaceWidget())

        adapter?.updateData(model)

        // Runs last so the button state matches the freshly filtered list.
        buttonRefresh()

    }

    override fun handleMenuItems(menu: Menu) {
        etmenu.createMenuItem(
            menu,
            getString(R.string.delete), R.drawable.ic_filtr,
            {
                // Passes this fragment as the delegate so the dialog can call sortChanged.
                navigationController?.navigateToChildSortAndFilterDialogFragment(this)
            }
        )
    }

    fun addFab(context: Context) {
        // This guard keeps prepare from adding a second button if it runs again.
        if (fab == null) {
            val layout: View =
                LayoutInflater.from(context).inflate(R.layout.layout_add_button, null)
            fab = layout as AppCompatButton
            fab!!.text = "Náhodné jméno"
            containerCoordinatorLayout?.addView(layout)
            // The button was inflated with a null parent, so addView gives it its layout params.
            // They are read back here and set to bottom gravity, 16 dp margins and full width.
            val params = fab?.layoutParams as? CoordinatorLayout.LayoutParams
            params?.gravity = Gravity.BOTTOM
            params?.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            fab?.layoutParams = params
            fab?.setOnClickListener {
                val randomName = fiteredNames.random()
                // scroll to the randomly picked name and highlight only its widget
                model.forEachIndexed { i, widget ->
                    (widget as? ChildNameWidget)?.showRandom(false)
                    // The match uses ChildName equality, and i serves as the RecyclerView position
                    // because model is the list the adapter was given.
                    if ((widget as? ChildNameWidget)?.childName == randomName) {
                        recyclerView?.betterSmoothScrollToPosition(i)
                        (widget as? ChildNameWidget)?.showRandom(true)
                    }
                }
            }
            fab?.visibility = View.VISIBLE

        }
    }
    companion object {
        fun newInstance() = ChildNamesFragment()
    }
}

/**
 * Smooth scrolls to a position, but first jumps near it when the target is more than 20 items
 * away, so the animated part stays short. With first visible item 100 and target 10, distance is
 * 90, so it jumps to 30 and animates to 10. With first visible 0 and target 50, distance is -50,
 * so the target becomes 51, it jumps to 31 and animates to 51.
 */
fun RecyclerView.betterSmoothScrollToPosition(targetItem: Int) {
    layoutManager?.let {
        var targetItemIn = targetItem

        val MAX_SCROLL_ON_JUMP = 20

        when (it) {
            is LinearLayoutManager -> {
                // direction calc
                val topItem = it.findFirstVisibleItemPosition();
                // A positive distance means the target lies above the first visible item, and a
                // negative one means it lies below.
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
                            // Within 20 items the anchor equals topItem, so no jump happens and
                            // only the smooth scroll runs.
                            topItem
                        }
                    }

                if (anchorItem != topItem)
                    it.scrollToPosition(anchorItem)

                // delayed, so scrollToPosition finishes first
                this.post { smoothScrollToPosition(targetItemIn) }
            }
            else -> {
                // Other layout managers get a plain smooth scroll with no jump, and targetItemIn
                // is still the unchanged target here.
                this.smoothScrollToPosition(targetItemIn)
            }
        }
    }
}
