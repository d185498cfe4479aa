/*
 * JSON model for one entry; Moshi can read datum as java.util.Date only through a Date adapter
 * added to its builder.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

import java.util.Date

data class Pozadavek (

    @Json(name = "id")
    var id: String?,

    @Json(name = "nazev")
    var nazev: String?,

    @Json(name = "datum")
    var datum: Date?,

    @Json(name = "stav")
    var stav: String?,

    @Json(name = "text")
    var text: String?
)
