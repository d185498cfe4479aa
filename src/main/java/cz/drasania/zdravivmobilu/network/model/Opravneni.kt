/*
 * Moshi binds three snake_case JSON keys to nullable camelCase string properties.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Opravneni (

  @Json(name="opr_hodnota") var oprHodnota : String?,
  @Json(name="opr_jmeno" ) var oprJmeno  : String?,
  @Json(name="opr_typ"   ) var oprTyp    : String?

)
