/*
 * Room stores each instance as a row keyed by id, and Moshi maps every property to the same-named
 * JSON key; isFavorite falls back to false when the constructor omits it.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

@Entity
data class ChildName(
        @PrimaryKey @Json(name = "id") var id: Int,
        @Json(name = "date") var date: String,
        @Json(name = "name") var name: String,
        @Json(name = "inCalendar") var inCalendar: Boolean,
        @Json(name = "isBoy") var isBoy: Boolean,
        @Json(name = "popularity") var popularity: Int,
        @Json(name = "rank") var rank: Int,
        @Json(name = "isFavorite") var isFavorite: Boolean = false
)
