/*
 * Carries the same four nullable strings as AccountKlient but no opravneni map; @Parcelize
 * generates the Parcelable code so instances fit into a Bundle or Intent.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BaseKlient(
    @Json(name = "heslo")
    var heslo: String?,
    @Json(name = "login")
    var login: String?,
    @Json(name = "status")
    var status: String?,
    @Json(name = "text")
    var text: String?
) : Parcelable
