/*
 * Shows the detail screen for a single doctor, who may arrive as either of two parcelable model
 * types. Each newInstance overload stores its doctor in the arguments bundle under the key for
 * that type. loadData reads both keys back, and showData builds a widget list holding a detail
 * widget for whichever doctor is present, then passes it to the adapter.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.os.Bundle

import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.Lekar
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class DoctorDetailFragment : BaseWidgetFragment() {

    override var title: String? = appContext.getString(R.string.doctor).toUpperCase()
    override var screenName: String? = "Detail lékaře"

    companion object {
        const val DOCTOR = "DOCTOR"
        const val DOCTOR_L = "DOCTOR_L"

        fun newInstance(doctor: Lekar): DoctorDetailFragment {
            val f = DoctorDetailFragment()
            val b = Bundle()
            b.putParcelable(DOCTOR_L, doctor)
            f.arguments = b
            return f
        }

        fun newInstance(doctor: Doctor): DoctorDetailFragment {
            val f = DoctorDetailFragment()
            val b = Bundle()
            b.putParcelable(DOCTOR, doctor)
            f.arguments = b
            return f
        }
    }

    var doctorL: Lekar? = null
    var doctor: Doctor? = null

    override fun loadData() {
        super.loadData()

        // Only one key is set by either factory, so the other read gives null and showData adds
        // exactly one widget.
        doctorL = arguments?.getParcelable(DOCTOR_L)
        doctor = arguments?.getParcelable(DOCTOR)

        showData()
    }

    fun showData() {
        val model = MyDynamicWidgetListModel()

        doctorL?.let { model.add(W.doctorDetailWidget(it)) }
        doctor?.let { model.add(W.doctorDetailWidget(it)) }
        // With no adapter attached yet, the built model is discarded.
        adapter?.updateData(model)
    }
}
