/*
 * Response model in which the JSON key "klient" is read into the baseKlient property.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PreventiveProgramResponse (

    @Json(name = "klient")
    var baseKlient: BaseKlient?,

    @Json(name = "proplaceni")
    var proplaceni: Proplaceni?

)
