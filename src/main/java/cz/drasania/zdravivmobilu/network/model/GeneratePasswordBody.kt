/*
 * Moshi-mapped pair of a login string and an integer mobil value.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class GeneratePasswordBody(@Json(name = "login") var login: String,
                                @Json(name = "mobil") var mobil: Int)
