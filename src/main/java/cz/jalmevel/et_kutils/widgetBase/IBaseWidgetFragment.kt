/*
 * Supplies default behaviour for fragments that show a list of dynamic widgets in a RecyclerView,
 * while the implementing class holds all state in the declared properties. onCreateView inflates
 * and caches the root view and its children, builds the adapter once, then wires the layout
 * manager, the optional swipe-and-drag handling, the alphabet scroller and pull-to-refresh.
 * onActivityCreated then registers observers once and loads data. Views and the adapter are kept
 * across repeated view creation, so each setup step is guarded by a null check.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

interface IBaseWidgetFragment {
    var showAlphabetScroller: Boolean
    var swipeAndDragHelperType: SwipeAndDragHelper.Type? // nastavovat před inFragment.onCreate
    var swipeAndDragHelperDelegate: SwipeAndDragHelper.SwipeAndDragHelperDelegate? // nastavovat před inFragment.onCreate

    val fragmentLayoutId: Int
        get() = if (withRefresh) {
            R.layout.refresh_dynamic_base_fragment
        } else {
            R.layout.my_dynamic_base_fragment
        }
    val fragmentMainListId: Int
        get() = R.id.fragmentDynamicBaseRecyclerView

    /**
     * Set by onActivityCreated so that setObservers runs only once per instance, even when the
     * view is recreated.
     */
    var isObserverSet: Boolean
    var withRefresh: Boolean
    var dataLoaded: Boolean

    fun reload() {}

    var adapter: MyDynamicWidgetRecyclerAdapter?
    fun createAdapter(): MyDynamicWidgetRecyclerAdapter
    var layoutManager: RecyclerView.LayoutManager?

    var rootView: View?
    var recyclerView: RecyclerView?

    // Widget weight system pro obrazovky, které nejsou zcela využité
    fun initWeightSystem() {
        recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                var model: MyDynamicWidgetListModel? = null
                val adapter = (recyclerView?.adapter as? MyDynamicWidgetRecyclerAdapter)
                if (adapter != null) { model = adapter.model }

                val recyclerViewHeight = recyclerView?.height
                var contentHeight = 0
                for (i in 0..recyclerView?.childCount!!) {
                    contentHeight += recyclerView?.getChildAt(i)?.height ?: 0
                }
                // Nothing to distribute when the children already fill or overflow the list.
                if (contentHeight >= recyclerViewHeight!!) return

                var heightToShare = 0
                var sumOfWeight = 0
                // The current heights of weighted children go into the pool, so their new size
                // replaces what they already take rather than adding to it.
                model?.forEachIndexed { index, myDynamicWidget ->
                    if (myDynamicWidget.weight != null) {
                        sumOfWeight += myDynamicWidget.weight!!
                        heightToShare += recyclerView?.getChildAt(index)?.height ?: 0 // kvůli nastavení výšky...
                    }
                }

                // volné místo pod obsahem se rozdělí mezi widgety s váhou
                heightToShare += (recyclerViewHeight!! - contentHeight)

                model?.forEachIndexed { index, myDynamicWidget ->
                    if(myDynamicWidget.weight != null) {
                        // Example: list height 1000, children 200 and 300 with weights 1 and 3.
                        // The pool is 500 + 500 = 1000 and sumOfWeight is 4, so child 0 gets 250
                        // and child 1 gets 750. Both height and minimumHeight are set to the
                        // share.
                        val widgetWeight = myDynamicWidget.weight!! / sumOfWeight.toFloat()
                        recyclerView?.getChildAt(index)?.let { child ->
                            child.layoutParams.height = (heightToShare * widgetWeight).toInt()
                            child.minimumHeight = (heightToShare * widgetWeight).toInt()
                        }
                    }
                }
            }
        })
    }

    fun initAdditional() {} // called right after the adapter is created
    fun loadData() {}
    fun setValueForObservers() {}
    fun setObservers() {}

    var containerCoordinatorLayout: CoordinatorLayout?
    var progressBarFrameLayout: FrameLayout?
    fun showLoading() { containerCoordinatorLayout?.findViewById<View>(R.id.fl_loading)?.visibility = View.VISIBLE }
    fun hideLoading() { containerCoordinatorLayout?.findViewById<View>(R.id.fl_loading)?.visibility = View.GONE }

    /**
     * May run several times for one instance: the root view is inflated only on the first call and
     * reused after that, so the kept view is detached from any previous parent before it is
     * returned.
     */
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(fragmentLayoutId, container, false)!!
        }
        // A kept view may still be its old parent's disappearing child (its exit animation has not
        // ended): ending a transition on it detaches it, as the end of that animation would.
        (rootView?.parent as? ViewGroup)?.let { it.startViewTransition(rootView); it.endViewTransition(rootView); it.removeView(rootView) }
        if (containerCoordinatorLayout == null) containerCoordinatorLayout = rootView?.findViewById(R.id.containerCoordinatorLayout)

        if (recyclerView == null) recyclerView = rootView?.findViewById(fragmentMainListId)

        if (progressBarFrameLayout == null) progressBarFrameLayout = rootView?.findViewById(R.id.fl_loading)

        // The adapter is created only on the first call, so initWeightSystem and initAdditional
        // run once; later calls reuse the adapter already set on the cached recyclerView.
        if (adapter == null) {
            adapter = createAdapter()
            recyclerView?.adapter = adapter
            initWeightSystem()
            initAdditional()
        }

        // The layout manager is kept between calls but is reassigned to the list every time.
        if (layoutManager == null) layoutManager = LinearLayoutManager(rootView?.context)
        recyclerView?.layoutManager = layoutManager

        // Runs on every call when a type is set, creating a new ItemTouchHelper each time; adapter
        // is non-null here because the block above created it.
        if (swipeAndDragHelperType != null) {
            // adapter musí implementovat SwipeAndDragHelperDelegate
            val swipeAndDragHelper = SwipeAndDragHelper(adapter!!, swipeAndDragHelperType!!)

            adapter!!.setSwipeAndDragHelperDelegate(swipeAndDragHelperDelegate) //set delegate

            val touchHelper = ItemTouchHelper(swipeAndDragHelper)
            adapter?.setTouchHelper(touchHelper)
            touchHelper.attachToRecyclerView(recyclerView)
        }

        if (showAlphabetScroller) {
            (recyclerView as? IndexFastScrollRecyclerView)?.setAplphabetScroller()
        }

        // Pull-to-refresh calls reload, which does nothing unless overridden.
        if (withRefresh) {
            rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                ?.setOnRefreshListener {
                    reload()
                }
        }


        return rootView
    }

    /**
     * setValueForObservers and loadData run on every call, but setObservers runs only on the
     * first, guarded by isObserverSet.
     */
    fun onActivityCreated(savedInstanceState: Bundle?) {
        setValueForObservers()
        if (!isObserverSet) {
            isObserverSet = true
            setObservers()
        }

        // Load Data
        loadData()
    }

    fun onDestroyView() {
    }

    fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {}
}
