/*
 * Wraps the JSON key klient as a nullable BaseKlient named baseKlient.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class GenerationResponse(@Json(name = "klient") var baseKlient: BaseKlient?)
