/*
 * Wraps a RecyclerView, inflated from R.layout.fragment_dialog, in an AlertDialog whose list is
 * fed by an adapter the subclass supplies. onCreateDialog runs the hooks in a fixed order:
 * initAdditional, then createAdapter only if no adapter exists yet, then loadData, and only then
 * attaches the adapter. When the fragment pauses the dialog is dismissed, and dismissal swaps the
 * adapter's model for an empty MyDynamicWidgetListModel.
 */
package cz.drasania.zdravivmobilu.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.drasania.zdravivmobilu.BaseActivity
import cz.drasania.zdravivmobilu.NavigationController
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/**
 * Base class for dialog based on DynamicWidget and RecyclerView
 */
abstract class BaseDynamicWidgetDialogFragment : DialogFragment(), AdapterView.OnItemClickListener {
    protected var recyclerView: RecyclerView? = null
    protected var adapter: MyDynamicWidgetRecyclerAdapter? = null
    protected abstract fun createAdapter() : MyDynamicWidgetRecyclerAdapter
    var layoutManager: RecyclerView.LayoutManager? = null

    open var title : String = ""

    abstract fun initAdditional()

    open fun loadData(){

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()

        if (recyclerView?.parent == null) {
            recyclerView = RecyclerView(context!!)
        } else {
            //we had some old view
            recyclerView = null
            recyclerView = RecyclerView(context!!)
        }

        val inflater = activity!!.layoutInflater
        val v = inflater.inflate(R.layout.fragment_dialog, null)
        // From here on the list used is the one inside the inflated layout v, which becomes the
        // dialog's content view.
        recyclerView = v.findViewById(R.id.recyclerView)

        layoutManager = LinearLayoutManager(activity)
        // A new LinearLayoutManager is stored in the field every time, but it is installed only if
        // the inflated list has none yet.
        if (recyclerView?.layoutManager == null) recyclerView?.layoutManager =  layoutManager
        val dp = getDp(20)
        recyclerView?.setPadding(dp,dp,dp,0)

        // The adapter outlives each dialog: once created it is reused when the dialog is built
        // again, and dismissal only empties its model.
        if (adapter == null) {
            adapter = createAdapter()
        }

        // loadData runs before the adapter is attached, so a subclass can fill the adapter's model
        // first.
        loadData()

        if (recyclerView?.adapter == null) recyclerView?.adapter = adapter

        // The cancel button's handler is empty; the dialog closes because AlertDialog dismisses
        // itself after a button click.
        val dialog = AlertDialog.Builder(activity!!)
            .setTitle(title)
            .setView(v)
            .setNegativeButton(getString(R.string.cancel)) { dialog, whichButton -> }
            .create()

        return dialog

    }

    override fun onDismiss(dialog: DialogInterface) {
        adapter?.model = MyDynamicWidgetListModel()
        super.onDismiss(dialog)
    }

    override fun onPause() {
        dialog?.dismiss()
        super.onPause()
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    val navigationController: NavigationController?
        get() {
            return (activity as? BaseActivity)?.navigationController
        }


}
