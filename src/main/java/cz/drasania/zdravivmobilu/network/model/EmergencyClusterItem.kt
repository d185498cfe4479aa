/*
 * Holds a list of Emergency records tied to one LatLng, exposed as a parcelable map cluster item.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import cz.drasania.zdravivmobilu.widgets.MyClusterItem

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmergencyClusterItem(var arrayList: ArrayList<Emergency>, var pos: LatLng) : MyClusterItem(), Parcelable {
    override fun getPosition(): LatLng {
        return pos
    }

    /**
     * Title and snippet are always empty, and isDifferent always returns false.
     */
    override fun getTitle(): String {
        return ""
    }

    override fun getSnippet(): String {
        return ""
    }

    override fun isDifferent(): Boolean {
        return false
    }
}
