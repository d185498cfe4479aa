/*
 * Carries one record's six nullable strings from JSON and, on demand, derives a map coordinate
 * from two of them.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Doctor(
    @Json(name = "adresa")
    val adresa: String?,

    @Json(name = "delka")
    val delka: String?,

    @Json(name = "doba")
    val doba: String?,

    @Json(name = "jmeno")
    val jmeno: String?,

    @Json(name = "sirka")
    val sirka: String?,

    @Json(name = "telefon")
    val telefon: String?
) : Parcelable {
    /**
     * Recomputed on every read and, being outside the constructor, not written to the parcel;
     * sirka becomes latitude and delka longitude.
     */
    val position: LatLng?
        get() = try {
            LatLng(sirka?.toDouble()!!, delka?.toDouble()!!)
        } catch (e: Exception) {
            null
        }
}
