/*
 * Moshi model holding the "jmeno", "prijmeni" and "rc" strings with a nested Lekari object from
 * "lekari".
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PojistenecForLekari(
    @Json(name = "jmeno")
    var jmeno: String?,
    @Json(name = "lekari")
    var lekari: Lekari?,
    @Json(name = "prijmeni")
    var prijmeni: String?,
    @Json(name = "rc")
    var rc: String?
)
