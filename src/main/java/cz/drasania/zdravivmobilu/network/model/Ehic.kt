package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Response for EHIC data.
 */
data class Ehic(
    @Json(name = "klient") var baseKlient: BaseKlient?,
    @Json(name = "pojistenec") var pojistenec: Map<String, PojistenecEhic>?
)
