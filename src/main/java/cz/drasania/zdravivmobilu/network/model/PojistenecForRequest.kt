/*
 * Request-side record that Moshi serializes with the JSON key named in each @Json annotation,
 * nesting a ProgramForRequest object under the "program" key.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PojistenecForRequest (

    @Json(name = "rc")
    var rc: String?,

    @Json(name = "sha")
    var sha: String?,

    @Json(name = "predcisli")
    var predcisli: String?,

    @Json(name = "ucet")
    var ucet: String?,

    @Json(name = "banka")
    var banka: String?,

    @Json(name = "program")
    var program: ProgramForRequest?

)
