/*
 * Pairs the "klient" object with a charges-specific "odpoved" reply, either possibly null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class AccountForCharges(
    @Json(name = "klient")
    var accountKlient: AccountKlient?,
    @Json(name = "odpoved")
    var odpovedForCharges: OdpovedForCharges?
)
