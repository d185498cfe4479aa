/*
 * Maps the JSON "pojistenec" object to a nullable string-keyed map of
 * PojistenecForPreventiveProgram entries.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class Proplaceni(@Json(name="pojistenec") var pojisteneci: Map<String, PojistenecForPreventiveProgram>?) {
}
