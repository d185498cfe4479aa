package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * The drug/food interactions response.
 */
data class DrugInteractionFood(
    @Json(name = "Assesment") var assesment: String,
    @Json(name = "DrugId") var drugId: Int,
    /*The ATC code of the food*/
    @Json(name = "FoodAtc") var foodAtc: String,
    @Json(name = "Id") var id: Int
)
