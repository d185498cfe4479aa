/*
 * Group record mapped from JSON by Moshi and stored in the Room table guideGroups, with id as its
 * primary key.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.squareup.moshi.Json

@Entity(tableName = "guideGroups")
data class GuideGroup(
    @Json(name = "description") val description: String,
    @Json(name = "id") @PrimaryKey val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "slug") val slug: String,
    @Json(name = "vek") val vek: Int
)
