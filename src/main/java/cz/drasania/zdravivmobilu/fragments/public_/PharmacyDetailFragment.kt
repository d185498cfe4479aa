/*
 * Shows the details of one pharmacy. newInstance stores the Pharmacy as a parcelable argument,
 * loadData reads it back, and showData gives the adapter a widget list. That list holds one detail
 * widget, or nothing when no pharmacy was passed.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class PharmacyDetailFragment : BaseWidgetFragment() {

    companion object {
        const val PHARMACY = "PHARMACY"

        fun newInstance(pharmacy: Pharmacy): PharmacyDetailFragment {
            val fragment = PharmacyDetailFragment()
            val args = Bundle()
            args.putParcelable(PHARMACY, pharmacy)
            fragment.arguments = args
            return fragment
        }
    }

    var pharmacy: Pharmacy? = null

    override var screenName: String? = "Lékárna"

    override var title: String? = "Lékárna".toUpperCase()

    override fun loadData() {
        super.loadData()

        // This field is reassigned from the arguments on every loadData call, so any value set on
        // it earlier is overwritten before showData runs.
        pharmacy = arguments?.getParcelable(PHARMACY)

        showData()
    }

    fun showData() {
        val widgets = MyDynamicWidgetListModel()
        pharmacy?.let {
            widgets.add(W.pharmacyDetailWidget(it))
        }
        adapter?.updateData(widgets)
    }


}
