/*
 * Moshi model whose JSON "platba" object parses into a map of keyed Platba entries.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Platby (
    @Json(name = "platba")
    var platba: Map<String, Platba>?
)
