/*
 * Wraps a list of Doctor records with one shared position and exposes them through MyClusterItem
 * with empty title and snippet.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import cz.drasania.zdravivmobilu.widgets.MyClusterItem
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DoctorClusterItem(
    var arrayList: ArrayList<Doctor>,
    var pos: LatLng
): MyClusterItem(), Parcelable {
    /**
     * pos is mutable, so the reported position follows any later reassignment.
     */
    override fun getPosition(): LatLng = pos
    override fun getTitle() = ""
    override fun getSnippet() = ""
    override fun isDifferent() = false
}
