/*
 * Holds one location record read by Moshi from JSON, with every field nullable, and can be passed
 * between Android components as a Parcelable; position derives map coordinates from the gps text.
 */
package cz.drasania.zdravivmobilu.network.model

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class Cpzp(
    @Json(name = "deti") val deti: String?,
    @Json(name = "do") val doX: String?,
    @Json(name = "doba") val doba: Doba?,
    @Json(name = "gps") val gps: String?,
    @Json(name = "invalide") val invalide: String?,
    @Json(name = "karta") val karta: String?,
    @Json(name = "mesto") val mesto: String?,
    @Json(name = "od") val od: String?,
    @Json(name = "poznamka") val poznamka: String?,
    @Json(name = "psc") val psc: String?,
    @Json(name = "tel") val tel: String?,
    @Json(name = "tisk") val tisk: String?,
    @Json(name = "ulice") val ulice: String?,
    @Json(name = "wifi") val wifi: String?
) : Parcelable {
    val position: LatLng?
        get() {
            try {
                // Example: "50.08, 14.42" becomes "50.08,14.42", which splits into latitude 50.08
                // and longitude 14.42.
                val latLongStr = gps?.replace(" ", "")
                val latLngStrList = latLongStr?.split(",")
                if (latLngStrList?.size == 2) {
                    return LatLng(latLngStrList[0].toDouble(), latLngStrList[1].toDouble())
                }
            } catch (e: Exception) {
                // unparsable coordinates yield no position
            }
            return null
        }
}
