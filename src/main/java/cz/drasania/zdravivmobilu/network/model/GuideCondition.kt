/*
 * Condition record parsed by Moshi from JSON, stored as a Room row in guideConditions, and
 * parcelable for passing between Android components.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.squareup.moshi.Json

import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "guideConditions")
data class GuideCondition(
    @Json(name = "description") val description: String,
    @Json(name = "id") @PrimaryKey val id: Int,
    @Json(name = "ident") val ident: Int,
    @Json(name = "image") val image: String,
    @Json(name = "name") val name: String,
    @Json(name = "url") val url: String
) : Parcelable
