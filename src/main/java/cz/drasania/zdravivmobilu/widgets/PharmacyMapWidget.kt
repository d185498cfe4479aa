/*
 * Handles a map marker tap by showing the info-window frame, sizing it to the tapped cluster and
 * swapping in a MapInfoFragment for that cluster's pharmacies.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.public_.MapInfoFragment
import cz.drasania.zdravivmobilu.network.model.PharmacyClusterItem
import cz.jalmevel.et_kutils.getDp

/**
 * PharmacyMapWidget
 * Map widget for pharmacies.
 */
class PharmacyMapWidget(fragment: BaseFragment): MapWidget(fragment) {
    override fun markerClicked(item: MyClusterItem) {
        // The cast throws for any cluster item that is not a PharmacyClusterItem, so this map must
        // only hold pharmacy items.
        val myPharmacyItem = item as PharmacyClusterItem

        infoWindowFrameLayout_?.visibility = View.VISIBLE
        infoWindowFrameLayout_?.layoutParams?.let {
            // A cluster of more than one pharmacy gets the taller 195 dp frame; a single pharmacy
            // gets 130 dp.
            if (myPharmacyItem.arrayList.size > 1) {
                it.height = getDp(195)
            } else {
                it.height = getDp(130)
            }
        }
        val fm = fragment.childFragmentManager
        fm.beginTransaction().replace(R.id.infoWindowFrameLayout, MapInfoFragment.newInstance(myPharmacyItem.arrayList)).commit()

    }
}
