/*
 * Moshi model that links two drug ids in one interaction; its JSON key is spelled Assesment,
 * unlike DrugInteractionDesc.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DrugInteraction (

    @Json(name = "Assesment")
    var assesment: String,

    @Json(name = "DrugId1")
    var drugId1: Int,

    @Json(name = "DrugId2")
    var drugId2: Int,

    @Json(name = "Id")
    var id: Int

)
