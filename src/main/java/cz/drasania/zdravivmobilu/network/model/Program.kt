/*
 * Moshi model of a program, with id, nazev, popis and a string-keyed map of Dokument values.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Program (

    @Json(name = "dokument")
    var dokument: Map<String, Dokument>?,

    @Json(name = "id")
    var id: String?,

    @Json(name = "nazev")
    var nazev: String?,

    @Json(name = "popis")
    var popis: String?

) : Parcelable
