/*
 * Shows the details of a single Cpzp branch. newInstance stores the Cpzp as a Parcelable under the
 * CPZP key in the fragment arguments, loadData reads it back into cpzp, and showData renders it as
 * one detail widget.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class CPZPDetailFragment : BaseWidgetFragment(){

    var cpzp: Cpzp? = null

    companion object {
        const val CPZP = "CPZP"

        fun newInstance(cpzp: Cpzp) : CPZPDetailFragment {
            val frag = CPZPDetailFragment()

            val b = Bundle()
            b.putParcelable(CPZP, cpzp)

            frag.arguments = b

            return frag
        }
    }

    override var screenName: String? = "Pobočka Vzorovka"

    override var title: String? = "Pobočka Vzorovka".toUpperCase()

    override fun loadData() {
        super.loadData()
        // Reading from the arguments on every load keeps cpzp tied to the object stored in
        // newInstance.
        cpzp = arguments?.getParcelable(CPZP)
        showData()
    }

    fun showData(){
        val dynamicList = MyDynamicWidgetListModel()
        // With no Cpzp in the arguments, an empty list is pushed and the screen shows nothing.
        cpzp?.let { dynamicList.add(W.cpzpDetailWidget(it)) }
        adapter?.updateData(dynamicList)

    }

}
