/*
 * Pharmacy record read by Moshi that can be passed between Android components as a Parcelable;
 * every field is nullable, and position turns the raw gps text into map coordinates.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Pharmacy(
    @Json(name = "doba") val doba: Doba?,
    @Json(name = "gps") val gps: String?,
    @Json(name = "mesto") val mesto: String?,
    @Json(name = "nazev") val nazev: String?,
    @Json(name = "pohotovost") val pohotovost: String?,
    @Json(name = "psc") val psc: String?,
    @Json(name = "tel") val tel: String?,
    @Json(name = "ulice") val ulice: String?,
    @Json(name = "web") val web: String?
) : Parcelable {

    /**
     * True only when pohotovost is exactly "1"; null or any other text gives false.
     */
    fun isDifferent(): Boolean {
        return pohotovost == "1"
    }

    /**
     * Strips spaces and splits on commas, needing exactly two numeric parts: "50.1, 14.4" becomes
     * LatLng(50.1, 14.4), while null, one or three parts, or non-numeric text gives null.
     */
    val position: LatLng? get() {
        val noSpaceGps = gps?.replace(" ", "")
        val latLngStrList = noSpaceGps?.split(",")
        try {
            if (latLngStrList != null && latLngStrList.size == 2) {
                val lat = latLngStrList[0].toDouble()
                val lng = latLngStrList[1].toDouble()
                return LatLng(lat, lng)
            }
        } catch (e: Exception) {
        }
        return null
    }

}
