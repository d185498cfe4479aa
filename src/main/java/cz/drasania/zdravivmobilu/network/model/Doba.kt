/*
 * Holds eight nullable strings read by Moshi from JSON and made Parcelable so they can travel in
 * Android bundles.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Doba(
    @Json(name = "Po")
    val po: String?,

    @Json(name = "Pá")
    val pa: String?,

    @Json(name = "St")
    val st: String?,

    @Json(name = "Út")
    val ut: String?,

    @Json(name = "Čt")
    val ct: String?,

    @Json(name = "So")
    var so: String?,

    @Json(name = "Ne")
    var ne: String?,

    @Json(name = "Sv")
    var sv: String?
) : Parcelable
