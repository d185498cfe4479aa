/*
 * Keeps a nullable id, nadpis and popis read by Moshi from keys of the same names; every field is
 * mutable and parceled.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Dokument(
    @Json(name = "id")
    var id: String?,

    @Json(name = "nadpis")
    var nadpis: String?,

    @Json(name = "popis")
    var popis: String?
) : Parcelable
