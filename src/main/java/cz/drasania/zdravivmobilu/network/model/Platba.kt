/*
 * Payment record read by Moshi with all fields nullable; only zuctovaciDatum is parsed as a Date,
 * while datumSplatnosti and castka stay raw strings.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json
import java.util.Date

data class Platba(
    @Json(name = "bankovniUcet") var bankovniUcet: String?,
    @Json(name = "castka") var castka: String?,
    @Json(name = "cisloDokladu") var cisloDokladu: String?,
    @Json(name = "datumSplatnosti") var datumSplatnosti: String?,
    @Json(name = "typ") var typ: String?,
    @Json(name = "zuctovaciDatum") var zuctovaciDatum: Date?
)
