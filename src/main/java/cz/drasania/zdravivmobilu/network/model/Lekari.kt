/*
 * Wraps the JSON "lekar" object, a map from string keys to Lekar entries, and the map itself may
 * be null.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Lekari(@Json(name = "lekar") var lekar: Map<String, Lekar>?)
