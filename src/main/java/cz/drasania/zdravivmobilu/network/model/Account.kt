/*
 * Holds the decoded "klient" JSON object as a nullable AccountKlient.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Account(
    @Json(name = "klient")
    var accountKlient: AccountKlient?
)
