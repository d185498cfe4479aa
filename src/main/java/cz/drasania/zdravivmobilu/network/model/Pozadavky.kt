/*
 * Wraps a JSON object whose string keys each map to a Pozadavek under "pozadavek".
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

class Pozadavky (

    @Json(name = "pozadavek")
    var pozadavek: Map<String, Pozadavek>?

)
