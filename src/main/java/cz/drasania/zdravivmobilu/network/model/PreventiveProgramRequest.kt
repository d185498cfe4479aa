/*
 * Request body whose only field nests a PojistenecForRequest under "pojistenec".
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PreventiveProgramRequest(

    @Json(name = "pojistenec")
    var pojistenec: PojistenecForRequest?
)
