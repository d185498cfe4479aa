/*
 * Moshi model pairing "jmeno" and "rc" with nested Pozadavky and Programy objects, and with no
 * "prijmeni" field.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

data class PojistenecForPreventiveProgram(
    @Json(name = "jmeno")
    var jmeno: String?,
    @Json(name = "pozadavky")
    var pozadavky: Pozadavky?,
    @Json(name = "programy")
    var programy: Programy?,
    @Json(name = "rc")
    var rc: String?
)
