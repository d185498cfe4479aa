/*
 * Handles a tap on a doctor map marker. It shows the info window container, sizes it by how many
 * doctors the tapped item holds, and loads a MapInfoFragment for those doctors into it.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.public_.MapInfoFragment
import cz.drasania.zdravivmobilu.network.model.DoctorClusterItem
import cz.jalmevel.et_kutils.getDp

class DoctorMapWidget(fragment: BaseFragment) : MapWidget(fragment) {
    override fun markerClicked(item: MyClusterItem) {
        // The cast assumes every marker item reaching here is a DoctorClusterItem and throws
        // otherwise.
        val doctorClusterItem = item as DoctorClusterItem
        infoWindowFrameLayout_?.visibility = View.VISIBLE
        val lp = infoWindowFrameLayout_?.layoutParams
        lp?.let {
            // Lists of two or more doctors get getDp(150). One doctor, or an empty list, gets
            // getDp(100).
            if (doctorClusterItem.arrayList.size > 1) {
                it.height = getDp(150)
            } else {
                it.height = getDp(100)
            }
        }

        fragment.childFragmentManager.beginTransaction().replace(R.id.infoWindowFrameLayout,
                MapInfoFragment.newInstance(null, null, null, doctorClusterItem.arrayList)).commit()
    }
}
