/*
 * Turns the places attached to a map pin into a clickable widget list. newInstance stores up to
 * four parcelable lists in the arguments bundle under the companion keys. loadData reads them back
 * and adds groups in a fixed order: pharmacies, emergencies, CPZP, then doctors. Each item becomes
 * a widget whose click opens that item's detail screen, and the finished model is pushed to the
 * adapter.
 */
package cz.drasania.zdravivmobilu.fragments.public_

import android.os.Bundle
import cz.drasania.zdravivmobilu.fragments.BaseWidgetFragment
import cz.drasania.zdravivmobilu.network.model.Cpzp
import cz.drasania.zdravivmobilu.network.model.Doctor
import cz.drasania.zdravivmobilu.network.model.Emergency
import cz.drasania.zdravivmobilu.network.model.Pharmacy
import cz.drasania.zdravivmobilu.widgets.W.cpzpWidget
import cz.drasania.zdravivmobilu.widgets.W.doctorMapInfoWidget
import cz.drasania.zdravivmobilu.widgets.W.emergencyWidget
import cz.drasania.zdravivmobilu.widgets.W.pharmacyWidget
import cz.drasania.zdravivmobilu.widgets.W.separatorWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class MapInfoFragment: BaseWidgetFragment() {

    override var screenName: String? = "Informace pro pin"

    companion object {

        const val PHARMACY = "PHARMACY"
        const val EMERGENCY = "EMERGENCY"
        const val CPZP = "CPZP"
        const val DOCTORS = "DOCTORS"

        /**
         * Null lists are stored as null and later yield no widgets. The keys used here must match
         * the ones read in loadData.
         */
        fun newInstance(pharmacy: ArrayList<Pharmacy>? = null, emergency: ArrayList<Emergency>? = null, cpzp: ArrayList<Cpzp>? = null, doctors: ArrayList<Doctor>? = null): MapInfoFragment {

            val f = MapInfoFragment()
            val b = Bundle()

            b.putParcelableArrayList(PHARMACY, pharmacy)
            b.putParcelableArrayList(EMERGENCY, emergency)
            b.putParcelableArrayList(CPZP, cpzp)
            b.putParcelableArrayList(DOCTORS, doctors)

            f.arguments = b

            return f
        }
    }

    override var isChildFragment: Boolean = true

    override fun loadData() {
        super.loadData()

        // Each lookup is null when the list was passed as null or arguments are missing, and the
        // safe-call loops below then add nothing for that group.
        val pharmacy = arguments?.getParcelableArrayList<Pharmacy>(PHARMACY)
        val emergency = arguments?.getParcelableArrayList<Emergency>(EMERGENCY)
        val cpzp = arguments?.getParcelableArrayList<Cpzp>(CPZP)
        val doctors = arguments?.getParcelableArrayList<Doctor>(DOCTORS)

        val model = MyDynamicWidgetListModel()

        pharmacy?.forEachIndexed { index, item ->

            val widget = pharmacyWidget(item)
            // The click does nothing while navigationController is null.
            widget.setOnClickListener {
                navigationController?.navigateToPharmacyDetailFragment(item)
            }
            model.add(widget);
            // Separators go only between items of the same group, never between groups. For
            // example, 3 pharmacies and 2 doctors give P, sep, P, sep, P, D, sep, D, which is 8
            // entries.
            if (pharmacy.lastIndex != index) {
                model.add(separatorWidget());
            }
        }
        emergency?.forEachIndexed { index, item ->
            val widget = emergencyWidget(item)
            widget.setOnClickListener {
                navigationController?.navigateToEmergencyDetailFragment(item)
            }
            model.add(widget)
            if (emergency.lastIndex != index) {
                model.add(separatorWidget())
            }
        }
        cpzp?.forEachIndexed { index, item ->
            val widget = cpzpWidget(item)
            widget.setOnClickListener {
                navigationController?.navigateToCpzpDetailFragment(item)
            }
            model.add(widget)
            if (cpzp.lastIndex != index) {
                model.add(separatorWidget())
            }
        }
        doctors?.forEachIndexed { index, item ->
            val widget = doctorMapInfoWidget(item)
            widget.setOnClickListener {
                navigationController?.navigateToDoctorDetailFragment(item)
            }
            model.add(widget)
            if (doctors.lastIndex != index) {
                model.add(separatorWidget())
            }
        }

        // When every list is null or empty, an empty model is pushed. When adapter is null, the
        // built model is dropped.
        adapter?.updateData(model)
    }

}
