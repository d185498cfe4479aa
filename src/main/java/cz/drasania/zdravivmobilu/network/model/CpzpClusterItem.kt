/*
 * Groups a list of Cpzp records under one map position for clustering, reporting empty title and
 * snippet and isDifferent always false.
 */
package cz.drasania.zdravivmobilu.network.model

import com.google.android.gms.maps.model.LatLng
import cz.drasania.zdravivmobilu.widgets.MyClusterItem
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class CpzpClusterItem(
        var arrayList: ArrayList<Cpzp>,
        var pos: LatLng
) : MyClusterItem(), Parcelable {
    override fun getPosition(): LatLng = pos
    override fun getTitle() = ""
    override fun getSnippet() = ""
    override fun isDifferent() = false
}
