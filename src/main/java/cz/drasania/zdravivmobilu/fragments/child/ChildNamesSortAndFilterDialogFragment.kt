/*
 * Shows a sort-and-filter dialog for child names as a list of dynamic widgets in a RecyclerView,
 * inside an AlertDialog pinned to the top-right corner. onCreateDialog inflates the layout,
 * attaches the layout manager and adapter, and calls loadData, which reaches showData. showData
 * reads the current sort type and filter flags from ConfigUtils and hands a new model list to the
 * adapter. Each sort or filter widget writes its choice back to ConfigUtils and then calls the
 * delegate's sortChanged. A gesture detector, fed by an item touch listener, dismisses the dialog
 * on a rightward fling.
 */
package cz.drasania.zdravivmobilu.fragments.child

import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.widgets.ISortWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.SortWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import kotlin.math.abs

class ChildNamesSortAndFilterDialogFragment: MyBaseDynamicWidgetDialogFragment() {

    /**
     * Notified after every sort or filter change. When it is null, changes are still stored in
     * ConfigUtils, but nothing is told about them.
     */
    var delegate: IChildNamesSortAndFilterDelegate? = null

    /**
     * Only sees the touches that the item touch listener in onCreateDialog passes on;
     * RecyclerViewOnGestureListener decides what a fling does.
     */
    val detector = GestureDetectorCompat(activity, RecyclerViewOnGestureListener())

    @ColorRes
    var sectionColor: Int = R.color.colorPrimary

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        // activity!! throws if the fragment is not attached to an activity.
        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    }

    override fun initAdditional() {
    }

    override fun loadData() {
        super.loadData()

        showData()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()

        if(recyclerView?.parent == null){
            recyclerView = RecyclerView(context!!)
        }else{
            recyclerView = null

            recyclerView = RecyclerView(context!!)
        }

        val inflater = activity!!.layoutInflater

        val contentView = inflater.inflate(R.layout.dialog_filter, null)

        // The RecyclerView actually used is the one inside dialog_filter, which replaces any
        // instance created above.
        recyclerView = contentView.findViewById(R.id.recyclerView)

        layoutManager = LinearLayoutManager(activity)

        // A layout manager the view already has is kept; only a view without one gets the linear
        // manager.
        if(recyclerView?.layoutManager == null){
            recyclerView?.layoutManager = layoutManager
        }

        // An adapter created earlier is reused, so a recreated dialog keeps the same adapter
        // instance.
        if(adapter == null){
            adapter = createAdapter()
        }

        // This must come after the adapter exists, because showData pushes its models through
        // adapter?.updateData, and with no adapter they would be dropped.
        loadData()

        if(recyclerView?.adapter == null){
            recyclerView?.adapter = adapter
        }

        val dialog = AlertDialog.Builder(activity!!, R.style.FilterDialogTheme).setView(contentView).create()

        recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener{
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

            // Returning false lets the RecyclerView keep scrolling and delivering item clicks; the
            // detector only watches the events.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                detector.onTouchEvent(e)

                return false
            }
        })

        // Top-right gravity with zero margins puts the dialog flush in the corner, and the
        // animation style is used when it shows and hides.
        dialog.window?.attributes?.let {
            it.gravity = Gravity.TOP or Gravity.RIGHT
            it.horizontalMargin = 0f
            it.verticalMargin = 0f
            it.windowAnimations = R.style.FilterDialogAnimation
        }

        return dialog
    }

    private fun showData(){
        // Only one sort type is stored, so at most one of the three sort widgets shows a direction
        // and the others show NONE.
        val sT = ConfigUtils.childNameSortType

        val models = MyDynamicWidgetListModel()

        val nameHeadingWidget = W.textWidget("<b>Řazení</b>")
        nameHeadingWidget.bgColorRes = R.color.lightBlueBackground
        nameHeadingWidget.textColorRes = R.color.colorPrimary
        nameHeadingWidget.textSizePx = getDp(18f)

        models.add(nameHeadingWidget)

        val nameSortWidget = W.sortWidget()
        nameSortWidget.title = "Jméno"
        // Example: if sT is NAME_DAY_DSC, this widget gets NONE and the day widget below gets
        // DESCENDING.
        nameSortWidget.sortType = when (sT) {
            ChildSortType.NAME_ASC -> SortWidget.SortType.ASCENDING
            ChildSortType.NAME_DSC -> SortWidget.SortType.DESCENDING
            else -> SortWidget.SortType.NONE
        }

        nameSortWidget.delegate = object : ISortWidgetDelegate {
            override fun changed(sortType: SortWidget.SortType) {
                // Any value other than ASCENDING, NONE included, is stored as descending.
                if(sortType == SortWidget.SortType.ASCENDING){
                    ConfigUtils.childNameSortType = ChildSortType.NAME_ASC
                }else{
                    ConfigUtils.childNameSortType = ChildSortType.NAME_DSC
                }

                // Rebuilding the list resets the other two sort widgets to NONE, so the list
                // matches the single stored sort type.
                showData()

                delegate?.sortChanged()
            }

        }

        models.add(nameSortWidget)

        models.add(W.separatorWidget())

        val daySortWidget = W.sortWidget()
        daySortWidget.title = "Svátek"
        daySortWidget.sortType = when (sT) {
            ChildSortType.NAME_DAY_ASC -> SortWidget.SortType.ASCENDING
            ChildSortType.NAME_DAY_DSC -> SortWidget.SortType.DESCENDING
            else -> SortWidget.SortType.NONE
        }

        daySortWidget.delegate = object : ISortWidgetDelegate {
            override fun changed(sortType: SortWidget.SortType) {
                if(sortType == SortWidget.SortType.ASCENDING){
                    ConfigUtils.childNameSortType = ChildSortType.NAME_DAY_ASC
                }else{
                    ConfigUtils.childNameSortType = ChildSortType.NAME_DAY_DSC
                }

                showData()

                delegate?.sortChanged()
            }

        }

        models.add(daySortWidget)

        models.add(W.separatorWidget())

        val popularitySortWidget = W.sortWidget()
        popularitySortWidget.title = "Oblíbenost"
        popularitySortWidget.sortType = when (sT) {
            ChildSortType.POPULARITY_ASC -> SortWidget.SortType.ASCENDING
            ChildSortType.POPULARITY_DSC -> SortWidget.SortType.DESCENDING
            else -> SortWidget.SortType.NONE
        }

        popularitySortWidget.delegate = object : ISortWidgetDelegate {
            override fun changed(sortType: SortWidget.SortType) {
                if(sortType == SortWidget.SortType.ASCENDING){
                    ConfigUtils.childNameSortType = ChildSortType.POPULARITY_ASC
                }else{
                    ConfigUtils.childNameSortType = ChildSortType.POPULARITY_DSC
                }

                showData()

                delegate?.sortChanged()
            }

        }

        models.add(popularitySortWidget)

        val filterHeadingWidget = W.textWidget("<b>Filtrace</b>")
        filterHeadingWidget.bgColorRes = R.color.lightBlueBackground
        filterHeadingWidget.textColorRes = R.color.colorPrimary
        filterHeadingWidget.textSizePx = getDp(18f)

        models.add(filterHeadingWidget)

        val boyFilterWidget = W.filerWidget()
        boyFilterWidget.title = "Chlapecká jména"
        boyFilterWidget.checked = ConfigUtils.boyFilter
        // The filter callbacks do not call showData, because the three flags are independent and
        // no other widget shows them.
        boyFilterWidget.checkedChanged = { isChecked ->
            ConfigUtils.boyFilter = isChecked

            delegate?.sortChanged()
        }

        models.add(boyFilterWidget)

        models.add(W.separatorWidget())

        val girlFilterWidget = W.filerWidget()
        girlFilterWidget.title = "Dívčí jména"
        girlFilterWidget.checked = ConfigUtils.girlFilter
        girlFilterWidget.checkedChanged = { isChecked ->
            ConfigUtils.girlFilter = isChecked

            delegate?.sortChanged()
        }

        models.add(girlFilterWidget)

        models.add(W.separatorWidget())

        val favoriteFilterWidget = W.filerWidget()
        favoriteFilterWidget.title = "Moje oblíbené"
        favoriteFilterWidget.checked = ConfigUtils.favoriteFilter
        favoriteFilterWidget.checkedChanged = { isChecked ->
            ConfigUtils.favoriteFilter = isChecked

            delegate?.sortChanged()
        }

        models.add(favoriteFilterWidget)

        // Each call replaces the adapter's whole model list rather than updating single rows.
        adapter?.updateData(models)
    }

    inner class RecyclerViewOnGestureListener: GestureDetector.SimpleOnGestureListener(){
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            // Only a swipe to the right closes the dialog; other swipes are ignored
            if(e1 != null && e2 != null){
                // Distances are x and y differences between the down and up events. Example: a
                // fling from x=300 to x=100 at velocityX -800 matches this leftward branch and
                // does nothing, while a fling from x=100 to x=300 at 800 matches the next branch
                // and dismisses.
                if (e1.x - e2.x > SWIPE_MIN_DISTANCE && abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                } else if (e2.x - e1.x > SWIPE_MIN_DISTANCE && abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    dialog?.dismiss()
                } else if (e1.y - e2.y > SWIPE_MIN_DISTANCE && abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                } else if (e2.y - e1.y > SWIPE_MIN_DISTANCE && abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                }
            }

            // The inherited onFling returns false, so the fling is never reported as consumed.
            return super.onFling(e1, e2, velocityX, velocityY)
        }

    }

    /**
     * Each field has an ascending and a descending value. The chosen value is kept in
     * ConfigUtils.childNameSortType and selects the direction shown by the matching sort widget.
     */
    enum class ChildSortType {
        NAME_ASC,
        NAME_DSC,
        NAME_DAY_ASC,
        NAME_DAY_DSC,
        POPULARITY_ASC,
        POPULARITY_DSC

    }

    companion object {
        /**
         * Compared with MotionEvent coordinate differences in pixels; the velocity threshold is in
         * pixels per second.
         */
        private val SWIPE_MIN_DISTANCE = 120
        private val SWIPE_THRESHOLD_VELOCITY = 200

        /**
         * The instance starts with no delegate, so the caller has to set one to hear about
         * changes.
         */
        fun newInstance() = ChildNamesSortAndFilterDialogFragment()
    }

}
