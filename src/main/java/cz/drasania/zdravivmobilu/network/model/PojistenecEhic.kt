/*
 * Moshi JSON model that also serves as a Room row in table "ehic"; every JSON field is a nullable
 * string, so a missing key parses to null.
 */
package cz.drasania.zdravivmobilu.network.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

@Entity(tableName = "ehic")
data class PojistenecEhic(
    @PrimaryKey(autoGenerate = true) var id:Int? = null,
    var mapValue: String? = null,
    @Json(name = "ehic")
    var ehic: String?,
    @Json(name = "jmeno")
    var jmeno: String?,
    @Json(name = "narozen")
    var narozen: String?,
    @Json(name = "obr")
    var obr: String?,
    @Json(name = "platnost")
    var platnost: String?,
    @Json(name = "prijmeni")
    var prijmeni: String?,
    @Json(name = "rc")
    var rc: String?
)
