/*
 * Pairs the "klient" object with a client-specific "odpoved" reply, either possibly null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountForClient(
    @Json(name = "klient")
    var accountKlient: AccountKlient?,
    @Json(name = "odpoved")
    var odpovedForClient: OdpovedForClient?
)
