/*
 * Moshi maps JSON "klient" to the client and "pojistenec" to a string-keyed map.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class LekariResponse(@Json(name = "klient") var klient:BaseKlient?,
                          @Json(name = "pojistenec") var pojisteneci: Map<String, PojistenecForLekari>?)
