/*
 * Moshi fills one nullable string for each two-letter JSON key, and @Parcelize makes the class
 * Parcelable by generating the Parcel code from its constructor properties.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrdinacniHodiny (

       @Json(name="ct" ) var ct : String?,
       @Json(name="ne" ) var ne : String?,
       @Json(name="pa" ) var pa : String?,
       @Json(name="po" ) var po : String?,
       @Json(name="so" ) var so : String?,
       @Json(name="st" ) var st : String?,
       @Json(name="ut" ) var ut : String?

) : Parcelable
