/*
 * Holds three nullable summary fields for charges as raw JSON strings, with property names
 * identical to their JSON keys.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class SumarForCharges(@Json(name = "pocet") var pocet: String?,
                           @Json(name = "kc_spoluucast_suma") var kc_spoluucast_suma: String?,
                           @Json(name = "kc_zapoct_suma") var kc_zapoct_suma: String?)
