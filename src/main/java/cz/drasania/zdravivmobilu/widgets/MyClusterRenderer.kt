/*
 * Picks the icon for each single map marker from the two descriptors passed in: bimapImportant
 * when the item's isDifferent() returns true, bimap otherwise. Cluster markers keep
 * DefaultClusterRenderer's own drawing.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class MyClusterRenderer(context: Context, map: GoogleMap, clusterManager: ClusterManager<MyClusterItem>,
                        val bimap: BitmapDescriptor, val bimapImportant: BitmapDescriptor) : DefaultClusterRenderer<MyClusterItem>(context, map, clusterManager) {
    override fun onBeforeClusterItemRendered(
        clusterItem: MyClusterItem,
        markerOptions: MarkerOptions?
    ) {
        // When markerOptions is null, no icon is set.
        markerOptions?.apply {
            icon(if (clusterItem.isDifferent()) bimapImportant else bimap)
        }
    }
}
