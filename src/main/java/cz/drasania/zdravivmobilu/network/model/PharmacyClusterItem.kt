/*
 * Map cluster item that groups a list of pharmacies at one position; the isDifferent flag is
 * stored as given rather than derived from the list.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import cz.drasania.zdravivmobilu.widgets.MyClusterItem
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PharmacyClusterItem(
    var arrayList: ArrayList<Pharmacy>,
    var pos: LatLng,
    var isDifferent_: Boolean
) : MyClusterItem(), Parcelable {

    override fun isDifferent(): Boolean {
        return isDifferent_
    }

    /**
     * Snippet and title are always empty, so these markers carry no text.
     */
    override fun getSnippet(): String {
        return ""
    }

    override fun getTitle(): String {
        return ""
    }

    override fun getPosition(): LatLng {
        return pos
    }

}
