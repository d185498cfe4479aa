/*
 * Describes one doctor as Moshi parses it from JSON, with nested office hours, and is Parcelable
 * so it can be passed in an Intent or Bundle.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

/**
 * Every property is nullable and mutable, so code that reads a Lekar must null-check each field it
 * uses.
 */
@Parcelize
data class Lekar(@Json(name = "mesto") var mesto: String?,
                      @Json(name = "nazev") var nazev: String?,
                      @Json(name = "odbornostKod") var odbornostKod: String?,
                      @Json(name = "odbornostNazev") var odbornostNazev: String?,
                      @Json(name = "ordinacniHodiny") var ordinacniHodiny: OrdinacniHodiny?,
                      @Json(name = "psc") var psc: String?,
                      @Json(name = "telefon") var telefon: String?,
                      @Json(name = "ulice") var ulice: String?) : Parcelable
