/*
 * Request-side program entry: an id plus a list of DokladForRequest items under "doklad".
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class ProgramForRequest (

    @Json(name = "id")
    var id: String?,

    @Json(name = "doklad")
    var doklad: List<DokladForRequest>?

)
