/*
 * Holds four nullable summary values for a client as raw JSON strings. Two of them use camelCase
 * property names that @Json maps to snake_case keys.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class SumarForClient(@Json(name = "pocet") var pocet: String?,
                          @Json(name = "suma") var suma: String?,
                          @Json(name = "suma_induc") var sumaInduc: String?,
                          @Json(name = "suma_kapit") var sumaKapit: String?)
