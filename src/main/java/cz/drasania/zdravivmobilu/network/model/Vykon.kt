/*
 * Moshi model for one JSON record whose snake_case keys are mapped onto camelCase properties by
 * the @Json annotations.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Every field is a nullable String, so datum and pocet stay unparsed text.
 */
data class Vykon(
        @Json(name = "datum") var datum: String?,
        @Json(name = "icz") var icz: String?,
        @Json(name = "k_typvykon") var kTypvykon: String?,
        @Json(name = "k_vykon") var kVykon: String?,
        @Json(name = "kc_pece") var kcPece: String?,
        @Json(name = "nazev") var nazev: String?,
        @Json(name = "pocet") var pocet: String?,
        @Json(name = "popis") var popis: String?)
