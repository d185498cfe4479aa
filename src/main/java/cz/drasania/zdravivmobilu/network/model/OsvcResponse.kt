/*
 * Moshi maps a response with an optional client and string-keyed Osvc entries.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class OsvcResponse(
    @Json(name = "klient") var klient: BaseKlient?,
    @Json(name = "osvc") var osvc: Map<String, Osvc>?
)
