/*
 * Holds one symptom that Moshi parses from JSON, Room stores in the guideSymptoms table, and
 * Parcelize lets pass between Android components.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "guideSymptoms")
@Parcelize
data class GuideSymptom(
    @Json(name = "id") @PrimaryKey val id: Int,
    @Json(name = "ident") val ident: Int,
    @Json(name = "name") val name: String,
    @Json(name = "type") val type: String,
    @Json(name = "vek") val vek: Int
) : Parcelable
