/*
 * Serves both as a Moshi-parsed JSON message and as a Room row keyed by the id string from the
 * JSON.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import java.util.Date

/**
 * JSON "platnost" lands in dateTo; dateCreate and isReaded keep their defaults when the JSON omits
 * them.
 */
@Entity
data class Message(
        @PrimaryKey @Json(name = "id") var id: String,
        @Json(name = "nadpis") var nadpis: String?,
        @Json(name = "zkracene") var zkracene: String?,
        @Json(name = "obsah") var obsah: String?,
        @Json(name = "platnost") var dateTo: Date?,
        @Json(name = "html") var html: String?,
        @Json(name = "typ") var typ: Int?,
        @Json(name = "upresneni") var upresneni: String?,
        var dateCreate:Date = Date(),
        var isReaded:Boolean = false
)
