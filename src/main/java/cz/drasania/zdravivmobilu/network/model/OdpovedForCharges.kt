/*
 * Moshi reads the JSON keys "sumar" and "vykon" into two nullable maps keyed by string.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class OdpovedForCharges (

        @Json(name="sumar" ) var sumare : Map<String,SumarForCharges>?,
        @Json(name="vykon" ) var vykony : Map<String,VykonForCharges>?

)
