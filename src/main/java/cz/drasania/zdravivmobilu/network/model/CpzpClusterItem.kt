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
    /**
     * The map position comes from pos, not from the coordinates of the listed Cpzp entries.
     */
    override val position: LatLng
        get() = pos
    /**
     * Title and snippet are always empty.
     */
    override val title: String
        get() = ""
    override val snippet: String
        get() = ""
    override val isDifferent: Boolean
        get() = false
}
