/*
 * Shows a dialog listing four sort options (date, location name, operation name, cost) and stores
 * the chosen account order in ConfigUtils.accountSortType. onCreateDialog inflates the layout and
 * attaches a LinearLayoutManager and the adapter. It then calls loadData, whose showData builds
 * the rows from the stored sort type, and pins the window to the top right. Picking a direction in
 * a row writes the new type, rebuilds the rows and notifies delegate. Touches on the list are also
 * fed to a gesture detector, and a left-to-right fling dismisses the dialog.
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
import cz.drasania.zdravivmobilu.widgets.SortWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class AcountSortDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    /**
     * Gets every touch the recycler view sees through the item touch listener set up in
     * onCreateDialog.
     */
    val detector: GestureDetectorCompat = GestureDetectorCompat(activity, RecyclerViewOnGestureListener())

    var sectionColor: Int = R.color.colorPrimary
    /**
     * Told after each change to ConfigUtils.accountSortType; when null, nothing outside the dialog
     * is notified.
     */
    var delegate: IAccountSortDelegate? = null

    /**
     * Each column has an ASC and a DSC value, and all are kept in one stored value, so at most one
     * column is sorted at a time.
     */
    enum class AccountSortType {
        OPERATION_NAME_ASC,
        OPERATION_NAME_DSC,
        DATE_ASC,
        DATE_DSC,
        LOCATION_NAME_ASC,
        LOCATION_NAME_DSC,
        COST_ASC,
        COST_DSC
    }

    inner class RecyclerViewOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * The horizontal tests run first, so a diagonal fling that passes both a horizontal and a
         * vertical test takes only the horizontal branch. Only left-to-right does anything:
         * e1.x=100, e2.x=260 gives 160 > 120, and with velocityX=500 > 200 the dialog is
         * dismissed.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {

            // Without both events no distance can be measured.
            if (e1 == null || e2 == null) {
                return super.onFling(e1, e2, velocityX, velocityY)
            }

            if (e1.x - e2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                // zprava na levo

            } else if (e2.x - e1.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                // zleva na pravo
                dialog?.dismiss()

            } else if (e1.y - e2.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {

                // zespoda nahoru

            } else if (e2.y - e1.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {

                // shora dolu

            }
            // Every path returns the superclass result, which for SimpleOnGestureListener is
            // false, so a fling is never reported as consumed.
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    /**
     * activity!! throws if the fragment is not attached when the adapter is made.
     */
    override  fun createAdapter() : MyDynamicWidgetRecyclerAdapter {
        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    }

    override fun loadData() {
        super.loadData()

        // The rows are built only after the base class has loaded its data.
        showData()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        initAdditional()


        if (recyclerView?.parent == null)
            recyclerView = RecyclerView(context!!)
        else {
            recyclerView = null
            recyclerView = RecyclerView(context!!)
        }

        val linearLayout = activity!!.layoutInflater.inflate(R.layout.dialog_filter, null)
        // The recycler view actually shown is the one from the inflated layout, and it replaces
        // any view made above.
        recyclerView = linearLayout.findViewById(R.id.recyclerView)
        layoutManager = LinearLayoutManager(activity)

        // An existing layout manager or adapter is kept, and only missing ones are set.
        if (recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = layoutManager
        }

        if (adapter == null) {
            adapter = createAdapter()
        }

        // The model is filled before the adapter is attached, so the first bind already has the
        // rows.
        loadData()

        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = adapter
        }


        val dialog = AlertDialog.Builder(activity!!, R.style.FilterDialogTheme).setView(linearLayout).create()

        // Returning false from the interceptor lets taps and scrolls still reach the rows, while
        // the detector only watches for a fling.
        recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

                // feed the swipe detector without consuming the touch
                this@AcountSortDialogFragment.detector.onTouchEvent(e)
                return false
            }
        })


        // The window can be null before the dialog is shown, so positioning is skipped then.
        val window = dialog.window
        if (window != null) {
            val wlp = window.attributes

            if (wlp != null) {
                // With zero margins the dialog sits flush against the top-right corner.
                wlp.gravity = Gravity.TOP or Gravity.RIGHT
                wlp.horizontalMargin = 0f
                wlp.verticalMargin = 0f
                wlp.windowAnimations = R.style.FilterDialogAnimation


            }


        }

        return dialog
    }


    override fun initAdditional() {

    }

    private fun showData() {
        // Read once, so all four rows compare against the same snapshot of the stored type.
        val sT = ConfigUtils.accountSortType

        val model = MyDynamicWidgetListModel()

        run {


            val widget = W.sortWidget()
            widget.title = getString(R.string.date)
            // Only the row whose column matches the stored type shows a direction, and every other
            // row shows NONE.
            widget.sortType = when (sT) {
                AcountSortDialogFragment.AccountSortType.DATE_ASC -> SortWidget.SortType.ASCENDING
                AcountSortDialogFragment.AccountSortType.DATE_DSC -> SortWidget.SortType.DESCENDING
                else -> SortWidget.SortType.NONE
            }
            widget.delegate = object : ISortWidgetDelegate {
                override fun changed(sortType: SortWidget.SortType) {
                    // Any value other than ASCENDING, NONE included, is stored as the descending
                    // variant.
                    if (sortType == SortWidget.SortType.ASCENDING) {
                        ConfigUtils.accountSortType = AccountSortType.DATE_ASC
                    } else {
                        ConfigUtils.accountSortType = AccountSortType.DATE_DSC
                    }

                    // Rebuilding resets the other rows to NONE, so only the row just changed shows
                    // a direction.
                    showData()

                    // The listener runs after ConfigUtils has been updated, so reading
                    // accountSortType there gives the new value.
                    delegate?.sortChanged()
                }
            }

            model.add(widget)

            // Separators go between rows, so the last row, cost, has none after it.
            model.add(W.separatorWidget())
        }
        run {
            val widget = W.sortWidget()
            widget.title = getString(R.string.locationName)
            widget.sortType = when (sT) {
                AcountSortDialogFragment.AccountSortType.LOCATION_NAME_ASC -> SortWidget.SortType.ASCENDING
                AcountSortDialogFragment.AccountSortType.LOCATION_NAME_DSC -> SortWidget.SortType.DESCENDING
                else -> SortWidget.SortType.NONE
            }
            widget.delegate = object : ISortWidgetDelegate {
                override fun changed(sortType: SortWidget.SortType) {
                    if (sortType == SortWidget.SortType.ASCENDING) {
                        ConfigUtils.accountSortType = AccountSortType.LOCATION_NAME_ASC
                    } else {
                        ConfigUtils.accountSortType = AccountSortType.LOCATION_NAME_DSC
                    }

                    showData()

                    delegate?.sortChanged()
                }
            }

            model.add(widget)

            model.add(W.separatorWidget())
        }
        run {
            val widget = W.sortWidget()
            widget.title = getString(R.string.operation_name)
            widget.sortType = when (sT) {
                AcountSortDialogFragment.AccountSortType.OPERATION_NAME_ASC -> SortWidget.SortType.ASCENDING
                AcountSortDialogFragment.AccountSortType.OPERATION_NAME_DSC -> SortWidget.SortType.DESCENDING
                else -> SortWidget.SortType.NONE
            }
            widget.delegate = object : ISortWidgetDelegate {
                override fun changed(sortType: SortWidget.SortType) {
                    if (sortType == SortWidget.SortType.ASCENDING) {
                        ConfigUtils.accountSortType = AccountSortType.OPERATION_NAME_ASC
                    } else {
                        ConfigUtils.accountSortType = AccountSortType.OPERATION_NAME_DSC
                    }

                    showData()

                    delegate?.sortChanged()
                }
            }

            model.add(widget)

            model.add(W.separatorWidget())
        }
        run {
            val widget = W.sortWidget()
            widget.title = getString(R.string.cost)
            widget.sortType = when (sT) {
                AcountSortDialogFragment.AccountSortType.COST_ASC -> SortWidget.SortType.ASCENDING
                AcountSortDialogFragment.AccountSortType.COST_DSC -> SortWidget.SortType.DESCENDING
                else -> SortWidget.SortType.NONE
            }
            widget.delegate = object : ISortWidgetDelegate {
                override fun changed(sortType: SortWidget.SortType) {
                    if (sortType == SortWidget.SortType.ASCENDING) {
                        ConfigUtils.accountSortType = AccountSortType.COST_ASC
                    } else {
                        ConfigUtils.accountSortType = AccountSortType.COST_DSC
                    }

                    showData()

                    delegate?.sortChanged()
                }
            }

            model.add(widget)
        }

        // If no adapter exists yet the model is built but not shown.
        adapter?.updateData(model)

    }


    companion object {

        /**
         * MotionEvent positions are in pixels and fling velocities in pixels per second, so a
         * fling must travel over 120 px at over 200 px/s.
         */
        private var SWIPE_MIN_DISTANCE = 120
        private var SWIPE_THRESHOLD_VELOCITY = 200

        /**
         * Takes no arguments, so the caller sets delegate and sectionColor on the returned
         * instance before showing it.
         */
        fun newInstance(): AcountSortDialogFragment {

            val acountSortDialogFragment = AcountSortDialogFragment()

            return acountSortDialogFragment
        }
    }
}
