/*
 * Moshi reads the JSON "lek" object into a string-keyed map of Lek.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Leky(@Json(name = "lek") var lek: Map<String, Lek>?)
