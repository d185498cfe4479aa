/*
 * Shows a frameless dialog pinned to the bottom of the screen that holds a RecyclerView of
 * widgets, without dimming or blocking the window behind it. onCreateDialog inflates the layout
 * and takes its RecyclerView. It attaches a LinearLayoutManager and an adapter from createAdapter
 * when none are set, and calls loadData, which fills the adapter through showData. Only then does
 * it attach the adapter and build the AlertDialog. Window gravity, animation and touch flags are
 * applied last, on the created dialog.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.widgets.W.textWidget
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class MapInfoWindowDialogFragment : MyBaseDynamicWidgetDialogFragment() {

    companion object {
        /**
         * No arguments are passed, so the dialog carries no per-instance data.
         */
        fun newInstance() = MapInfoWindowDialogFragment()
    }

    override fun initAdditional() {
    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        // activity!! throws if the fragment is not attached; it is called from onCreateDialog,
        // when an activity is present.
        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    }

    override fun loadData() {
        super.loadData()

        showData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Removes the dialog frame while keeping the fragment's current theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, theme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()

        if (recyclerView?.parent == null) {
            recyclerView = RecyclerView(context!!)
        } else {
            recyclerView = null
            recyclerView = RecyclerView(context!!)
        }

        val activity = activity!!
        val view = activity.layoutInflater.inflate(R.layout.dialog_fragment_info_window, null)

        // The RecyclerView that ends up in use is the one from the inflated layout, not the ones
        // created just above.
        recyclerView = view.findViewById(R.id.recyclerView)
        layoutManager = LinearLayoutManager(activity)

        // The layout manager and adapter are only set when absent, so values already present on
        // the view are kept.
        if (recyclerView?.layoutManager == null)
            recyclerView?.layoutManager = layoutManager

        if (adapter == null)
            adapter = createAdapter()

        // The adapter already holds the rows from showData when it is attached below, so the list
        // shows them on first layout.
        loadData()

        if (recyclerView?.adapter == null)
            recyclerView?.adapter = adapter

        val dialog = AlertDialog.Builder(activity, R.style.InfoWimdowDialogTheme)
            .setView(view)
            .create()

        // onInterceptTouchEvent returns false, so touch events still reach the list's rows as
        // usual.
        recyclerView?.addOnItemTouchListener(object: RecyclerView.OnItemTouchListener {
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return false
            }

        })

        // Bottom gravity with zero margins keeps the panel flush with the bottom edge, and the
        // given style supplies its enter and exit animations.
        dialog.window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            horizontalMargin = 0F
            verticalMargin = 0F
            windowAnimations = R.style.MapInfoWindowDialogAnimation
        }
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it, and
        // clearing FLAG_DIM_BEHIND leaves that window undimmed.
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        return dialog
    }

    /**
     * Builds ten identical text widgets and replaces the adapter's content with them. Nothing
     * happens if adapter is null.
     */
    private fun showData() {
        val model = MyDynamicWidgetListModel()
        model.add(textWidget("asdasd"))
        model.add(textWidget("asdasd"))
        model.add(textWidget("asdasd"))
        model.add(textWidget("asdasd"))
        model.add(textWidget("asdasd"))
        model.add(textWidget("asdasd"))
        model.add(textWidget("asdasd"))
        model.add(textWidget("asdasd"))
        model.add(textWidget("asdasd"))
        model.add(textWidget("asdasd"))

        adapter?.updateData(model)
    }
}
