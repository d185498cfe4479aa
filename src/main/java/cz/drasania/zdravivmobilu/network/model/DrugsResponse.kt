/*
 * Moshi-mapped response holding an optional klient and string-keyed pojistenec entries.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DrugsResponse(
    @Json(name = "klient") var klient: BaseKlient?,
    @Json(name = "pojistenec") var pojisteneci: Map<String, PojistenecForDrugs>?
)
