/*
 * Wraps the login reply; its "klient" field maps to a nullable BaseKlient.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class LoginResponse(@Json(name = "klient") var baseKlient: BaseKlient?)
