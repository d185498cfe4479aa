/*
 * Parcelable, Moshi-mapped emergency entry whose fields are all nullable strings; position is
 * recomputed from gps on every access rather than stored.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Emergency(
    @Json(name = "adresa") val adresa: String?,
    @Json(name = "doba") val doba: String?,
    @Json(name = "gps") val gps: String?,
    @Json(name = "nazev") val nazev: String?,
    @Json(name = "poznamka") val poznamka: String?,
    @Json(name = "telefon") val telefon: String?
) : Parcelable {
    // Parses "lat,lng" from gps; null when missing or malformed
    val position: LatLng? get() {
        // Spaces are stripped first so "50.1, 14.4" parses the same as "50.1,14.4".
        val noSpaceGps = gps?.replace(" ", "")
        val latLngStrList = noSpaceGps?.split(",")
        return try {
            // Exactly two parts are required, so "50.1,14.4,3" returns null.
            if (latLngStrList == null || latLngStrList.size != 2) return null
            val latitude = latLngStrList[0].toDouble()
            val longitude = latLngStrList[1].toDouble()
            LatLng(latitude, longitude)
        } catch (e: Exception) {
            null
        }
    }
}
