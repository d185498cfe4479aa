/*
 * Moshi maps the JSON keys Id, IsDrug and Name onto this drug entry, and Parcelize lets it pass
 * between Android components.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DrugForInteraction (

    @Json(name = "Id")
    var id: Int,

    @Json(name = "IsDrug")
    var isDrug: Boolean,

    @Json(name = "Name")
    var name: String


) : Parcelable
