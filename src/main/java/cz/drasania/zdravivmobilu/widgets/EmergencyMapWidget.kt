/*
 * Opens an info panel when a map marker is tapped. The panel frame is made visible, sized by how
 * many items the cluster holds, and its content is replaced with a MapInfoFragment that lists
 * those items.
 */
package cz.drasania.zdravivmobilu.widgets

import android.view.View
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.fragments.BaseFragment
import cz.drasania.zdravivmobilu.fragments.public_.MapInfoFragment
import cz.drasania.zdravivmobilu.network.model.EmergencyClusterItem
import cz.jalmevel.et_kutils.dp

class EmergencyMapWidget(fragment: BaseFragment) : MapWidget(fragment) {

    override fun markerClicked(item: MyClusterItem) {
        // Any item that is not an EmergencyClusterItem throws a ClassCastException here. After
        // this line the item is smart-cast, so arrayList can be read.
        item as EmergencyClusterItem

        infoWindowFrameLayout_?.visibility = View.VISIBLE
        infoWindowFrameLayout_?.let { content ->
            val heightPx = if (item.arrayList.size > 1) 150.dp else 100.dp
            content.layoutParams?.height = heightPx
        }

        fragment.childFragmentManager
            .beginTransaction()
            .replace(R.id.infoWindowFrameLayout, MapInfoFragment.newInstance(null, item.arrayList))
            .commit()
    }

}
