/*
 * Builds an AlertDialog whose content is a padded RecyclerView filled by an adapter that the
 * subclass supplies. onCreateDialog calls the subclass hooks in a fixed order: initAdditional
 * first, then createAdapter, then loadData. Only after these does it attach the adapter to the
 * list.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.R

abstract class MyBaseDynamicWidgetDialogFragment : DialogFragment(), AdapterView.OnItemClickListener {

    var title: String = ""
    protected var recyclerView: RecyclerView? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    protected var adapter: MyDynamicWidgetRecyclerAdapter? = null

    protected abstract fun createAdapter(): MyDynamicWidgetRecyclerAdapter
    abstract fun initAdditional()

    open fun loadData() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs first so a subclass can set title or layoutManager before they are read below.
        initAdditional() // is before instantiating adapter and loadData.

        val inflater = activity!!.layoutInflater
        val v = inflater.inflate(R.layout.fragment_my_dynamic_base_dialog, null)
        recyclerView = v.findViewById(R.id.recyclerView)

        if (layoutManager == null) layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager

        // Adds 20 dp of padding on the left, top and right, and none at the bottom.
        val padding = DisplayUtils.dpToPx(20f).toInt()
        recyclerView?.setPadding(padding, padding, padding, 0)

        adapter = createAdapter()

        // Data is loaded into the adapter before the adapter is attached to the list.
        loadData()

        recyclerView?.adapter = adapter

        val builder = AlertDialog.Builder(activity!!)
                .setTitle(title)
                .setView(recyclerView)
                .setPositiveButton(
                        getString(R.string.cancel),
                        DialogInterface.OnClickListener { dialog, whichButton ->
                        }
                )
        return builder.create()
    }

    /**
     * Required by AdapterView.OnItemClickListener; does nothing unless a subclass overrides it.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {

    }
}
