/*
 * Moshi maps a nullable id and a nullable list of strings to keys id and data; not Parcelable.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class DokladForRequest(
    @Json(name = "id")
    var id: String?,

    @Json(name = "data")
    var data: ArrayList<String>?
)
