/*
 * Joins BaseFragment's lifecycle to IBaseWidgetFragment's default behaviour. The overridden
 * properties are the storage that the interface declares, all starting null or false. View
 * creation is handed entirely to the interface. On activity creation BaseFragment's setup runs
 * first, then the interface's, then prepare. On view destruction the interface's teardown runs
 * before Fragment's own.
 */
package cz.drasania.zdravivmobilu.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.SwipeAndDragHelper

/**
 * Fragment that uses DynamicWidgets for implementing UI.
 */
abstract class BaseWidgetFragment : BaseFragment(),
    IBaseWidgetFragment {

    override var isObserverSet: Boolean = false
    override var dataLoaded: Boolean = false
    override var swipeAndDragHelperType: SwipeAndDragHelper.Type? = null
    override var swipeAndDragHelperDelegate: SwipeAndDragHelper.SwipeAndDragHelperDelegate? = null
    override var showAlphabetScroller = false
    /**
     * Needs an attached activity: activity!! throws if the fragment is detached when the adapter
     * is built.
     */
    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter = MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    override var adapter: MyDynamicWidgetRecyclerAdapter? = null
    override var layoutManager: RecyclerView.LayoutManager? = null
    override var recyclerView: RecyclerView? = null
    override var rootView: View? = null
    override var progressBarFrameLayout: FrameLayout? = null
    override var containerCoordinatorLayout: CoordinatorLayout? = null
    override var withRefresh = false
    /**
     * Kotlin requires an explicit super<...> choice here because both supertypes implement this
     * method, and the order of the two calls fixes which teardown runs first.
     */
    override fun onDestroyView() {
        super<IBaseWidgetFragment>.onDestroyView()
        super<BaseFragment>.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super<IBaseWidgetFragment>.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super<BaseFragment>.onActivityCreated(savedInstanceState)
        super<IBaseWidgetFragment>.onActivityCreated(savedInstanceState)
        prepare(savedInstanceState)
    }
}
