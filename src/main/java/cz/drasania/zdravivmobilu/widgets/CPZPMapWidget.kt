/*
 * On a marker click, shows the item's details in an info frame: the frame is made visible, sized
 * by whether the clicked item's arrayList has entries, and filled with a new MapInfoFragment built
 * from that list.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.public_.MapInfoFragment
import cz.drasania.zdravivmobilu.network.model.CpzpClusterItem
import cz.jalmevel.et_kutils.dp

class CPZPMapWidget(
        fragment: BaseFragment
) : MapWidget(fragment){
    override fun markerClicked(item: MyClusterItem) {
        // Any clicked item that is not a CpzpClusterItem makes this cast throw.
        val positionCPZP = item as CpzpClusterItem
        infoWindowFrameLayout_?.visibility = View.VISIBLE

        infoWindowFrameLayout_?.layoutParams?.let {
            // A non-empty list gets the taller 130dp frame, an empty one 95dp.
            if (positionCPZP.arrayList.count() > 0 ){
                it.height = 130.dp
            } else {
                it.height = 95.dp
            }

        }

        fragment.childFragmentManager.beginTransaction().replace(R.id.infoWindowFrameLayout, MapInfoFragment.newInstance(null, null, positionCPZP.arrayList)).commit()
    }
}
