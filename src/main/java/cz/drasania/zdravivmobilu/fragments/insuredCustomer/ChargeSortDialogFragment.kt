/*
 * Shows a dialog anchored to the top-right corner that lists four sort widgets (date, location
 * name, charge, cost), with separators between them. Their state mirrors the single stored
 * ConfigUtils.chargeSortType. onCreateDialog inflates the layout, sets up the RecyclerView and
 * adapter, and calls loadData, which builds the list through showData. It then attaches a touch
 * listener that feeds events to a gesture detector, so a left-to-right fling closes the dialog.
 * When a sort widget reports a change, its handler stores the new ChargeSortType, rebuilds the
 * list and notifies the delegate.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.widgets.ISortWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.SortWidget.SortType
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class ChargeSortDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    override fun initAdditional() {

    }

    companion object {

        fun newInstance(): ChargeSortDialogFragment {
            return ChargeSortDialogFragment()
        }

        /**
         * Minimum travel in pixels and minimum fling speed in pixels per second that onFling
         * requires before it treats a movement as a swipe in any direction.
         */
        private var SWIPE_MIN_DISTANCE = 120
        private var SWIPE_THRESHOLD_VELOCITY = 200
    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter = MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    /**
     * Receives sortChanged only after the new sort type is stored and the list is rebuilt, so it
     * can read the updated ConfigUtils value.
     */
    var delegate: IChargeSortDelegate? = null
    /**
     * Receives every touch event the RecyclerView sees through the item touch listener added in
     * onCreateDialog, so flings are detected without consuming them.
     */
    val detector: GestureDetectorCompat = GestureDetectorCompat(activity, RecyclerViewOnGestureListener())

    inner class RecyclerViewOnGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {

            // A fling can arrive with a null start event; in that case no direction is checked and
            // the default result is returned.
            if (e1 == null || e2 == null) {
                return super.onFling(e1, e2, velocityX, velocityY)
            }

            // Branches are tested in order, so a diagonal fling that qualifies horizontally never
            // reaches the vertical checks. For example, e1.x = 300 and e2.x = 100 gives 200 > 120,
            // and with |velocityX| = 500 > 200 this counts as right-to-left, which does nothing.
            if (e1.x - e2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // Right to left
            } else if (e2.x - e1.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // Only this direction acts: e2.x must exceed e1.x by more than 120 px at over 200
                // px/s.
                dialog?.dismiss()
            } else if (e1.y - e2.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // Down to up
            } else if (e2.y - e1.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // Up to down
            }
            // The default result is returned on every path, whether or not the dialog was
            // dismissed.
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    override fun loadData() {
        super.loadData()

        // Runs after the base loading so the adapter is filled with the sort widgets.
        showData()
    }

    private fun showData() {

        // The stored type is read once per rebuild. A widget shows ASCENDING or DESCENDING only
        // when the value belongs to its own pair and NONE otherwise, so at most one widget appears
        // active.
        val sT = ConfigUtils.chargeSortType
        adapter?.updateData(MyDynamicWidgetListModel().apply {
            add(W.sortWidget().apply {
                this.title = getString(R.string.date)
                sortType = if (sT == ChargeSortType.DATE_ASC) SortType.ASCENDING else if (sT == ChargeSortType.DATE_DSC) SortType.DESCENDING else SortType.NONE
                delegate = object : ISortWidgetDelegate {
                    // Any value other than ASCENDING, including NONE, stores the descending
                    // variant.
                    override fun changed(sortType: SortType) {
                        if (sortType == SortType.ASCENDING) {
                            ConfigUtils.chargeSortType = ChargeSortType.DATE_ASC
                        } else {
                            ConfigUtils.chargeSortType = ChargeSortType.DATE_DSC
                        }
                        // Rebuilding re-reads ConfigUtils, so the previously active widget falls
                        // back to NONE. For example, with DATE_ASC stored, choosing ascending on
                        // cost stores COST_ASC and the date widget shows NONE.
                        showData()
                        this@ChargeSortDialogFragment.delegate?.sortChanged()
                    }
                }
            })
            add(W.separatorWidget())
            add(W.sortWidget().apply {
                this.title = getString(R.string.locationName)
                sortType = if (sT == ChargeSortType.LOCATION_NAME_ASC) SortType.ASCENDING else if (sT == ChargeSortType.LOCATION_NAME_DSC) SortType.DESCENDING else SortType.NONE
                delegate = object : ISortWidgetDelegate {
                    override fun changed(sortType: SortType) {
                        if (sortType == SortType.ASCENDING) {
                            ConfigUtils.chargeSortType = ChargeSortType.LOCATION_NAME_ASC
                        } else {
                            ConfigUtils.chargeSortType = ChargeSortType.LOCATION_NAME_DSC
                        }
                        showData()
                        this@ChargeSortDialogFragment.delegate?.sortChanged()
                    }
                }
            })
            add(W.separatorWidget())
            add(W.sortWidget().apply {
                this.title = getString(R.string.charge)
                sortType = if (sT == ChargeSortType.CHARGE_DESCRIPTION_ASC) SortType.ASCENDING else if (sT == ChargeSortType.CHARGE_DESCRIPTION_DSC) SortType.DESCENDING else SortType.NONE
                delegate = object : ISortWidgetDelegate {
                    override fun changed(sortType: SortType) {
                        if (sortType == SortType.ASCENDING) {
                            ConfigUtils.chargeSortType = ChargeSortType.CHARGE_DESCRIPTION_ASC
                        } else {
                            ConfigUtils.chargeSortType = ChargeSortType.CHARGE_DESCRIPTION_DSC
                        }
                        showData()
                        this@ChargeSortDialogFragment.delegate?.sortChanged()
                    }
                }
            })
            add(W.separatorWidget())
            add(W.sortWidget().apply {
                this.title = getString(R.string.cost)
                sortType = if (sT == ChargeSortType.COST_ASC) SortType.ASCENDING else if (sT == ChargeSortType.COST_DSC) SortType.DESCENDING else SortType.NONE
                delegate = object : ISortWidgetDelegate {
                    override fun changed(sortType: SortType) {
                        if (sortType == SortType.ASCENDING) {
                            ConfigUtils.chargeSortType = ChargeSortType.COST_ASC
                        } else {
                            ConfigUtils.chargeSortType = ChargeSortType.COST_DSC
                        }
                        showData()
                        this@ChargeSortDialogFragment.delegate?.sortChanged()
                    }
                }
            })
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()

        if (recyclerView == null || recyclerView!!.parent == null) {
            recyclerView = RecyclerView(context!!)
        } else {
            recyclerView = null
            recyclerView = RecyclerView(context!!)
        }

        val view = activity!!.layoutInflater.inflate(R.layout.dialog_filter, null)

        // Whichever RecyclerView was created above, the one in R.layout.dialog_filter is used for
        // the rest of the setup.
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        layoutManager = LinearLayoutManager(activity)
        // The layout manager and adapter are assigned only when missing, so an adapter that
        // already exists is reused if the dialog is created again.
        if (recyclerView?.layoutManager == null) recyclerView?.layoutManager = layoutManager
        if (adapter == null) adapter = createAdapter()

        // Data is loaded before the adapter is attached, so the list already holds the widgets
        // when the RecyclerView binds.
        loadData()

        if (recyclerView?.adapter == null) recyclerView?.adapter = adapter

        val dialog = AlertDialog.Builder(activity!!, R.style.FilterDialogTheme)
            .setView(view)
            .create()

        recyclerView?.addOnItemTouchListener(object :
            RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Returning false after feeding the detector lets taps reach the sort widgets,
                // while flings are still observed.
                detector.onTouchEvent(e)

                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) { // Do nothing
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) { // Do nothing
            }
        })

        val window = dialog.window
        val wlp = window?.attributes

        if (wlp != null) {
            // Anchors the window to the top-right with no margins and uses FilterDialogAnimation
            // for its window animations.
            wlp.gravity = Gravity.TOP or Gravity.RIGHT
            wlp.horizontalMargin = 0.0f
            wlp.verticalMargin = 0.0f
            wlp.windowAnimations = R.style.FilterDialogAnimation
        }

        return dialog
    }

    var sectionColor = R.color.colorPrimary

    /**
     * Each of the four sortable columns has an ascending and a descending value, and exactly one
     * value is kept in ConfigUtils.chargeSortType.
     */
    enum class ChargeSortType {
        CHARGE_DESCRIPTION_ASC,
        CHARGE_DESCRIPTION_DSC,
        DATE_ASC,
        DATE_DSC,
        LOCATION_NAME_ASC,
        LOCATION_NAME_DSC,
        COST_ASC,
        COST_DSC
    }
}
