/*
 * Moshi model holding the "jmeno", "prijmeni" and "rc" strings with a nested Leky object from
 * "leky".
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PojistenecForDrugs(
    @Json(name = "jmeno")
    var jmeno: String?,
    @Json(name = "leky")
    var leky: Leky?,
    @Json(name = "prijmeni")
    var prijmeni: String?,
    @Json(name = "rc")
    var rc: String?
)
