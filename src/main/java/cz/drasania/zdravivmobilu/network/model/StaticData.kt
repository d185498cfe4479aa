/*
 * Describes one static resource by its type, URL and last-modified date, and is both a Room entity
 * and Parcelable. Because type is the primary key, the table holds at most one row per
 * StaticDataType.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Entity
@Parcelize
data class StaticData(@PrimaryKey @Json(name = "type")
                 var type: StaticDataType = StaticDataType.NONE,
                 @Json(name="url")
                 var url: String?,
                 @Json(name="lastModified")
                 var lastModified: Date,
                 var needUpdate: Boolean = false) : Parcelable
