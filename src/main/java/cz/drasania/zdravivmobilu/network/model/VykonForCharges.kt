/*
 * Moshi model for a JSON record of the same shape as Vykon, with added kc_spoluucast, kc_zapoct
 * and kod keys.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Unlike Vykon, property names repeat the JSON keys, and every value is a nullable unparsed
 * String.
 */
data class VykonForCharges(
        @Json(name = "icz") var icz: String?,
        @Json(name = "nazev") var nazev: String?,
        @Json(name = "datum") var datum: String?,
        @Json(name = "popis") var popis: String?,
        @Json(name = "pocet") var pocet: String?,
        @Json(name = "kc_spoluucast") var kc_spoluucast: String?,
        @Json(name = "kc_zapoct") var kc_zapoct: String?,
        @Json(name = "kod") var kod: String?
)
