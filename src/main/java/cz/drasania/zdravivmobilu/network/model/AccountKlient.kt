/*
 * Decoded "klient" JSON: nullable heslo, login, status and text strings plus an opravneni map
 * keyed by string.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountKlient(
    @Json(name = "heslo")
    var heslo: String?,
    @Json(name = "login")
    var login: String?,
    @Json(name = "opravneni")
    var opravneni: Map<String, Opravneni>?,
    @Json(name = "status")
    var status: String?,
    @Json(name = "text")
    var text: String?
)
