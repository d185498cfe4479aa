/*
 * Moshi reads the full description of one interaction into this class: the two ATC codes, text
 * sections such as mechanism and consequence, and three Int fields.
 */
package cz.drasania.zdravivmobilu.network.model

import com.squareup.moshi.Json

/**
 * Here the key Assessment is an Int, whereas DrugInteraction reads a String from the key
 * Assesment.
 */
data class DrugInteractionDesc (

    @Json(name = "Assessment")
    var assessment: Int,

    @Json(name = "Atc1Code")
    var atc1Code: String,

    @Json(name = "Atc2Code")
    var atc2Code: String,

    @Json(name = "Comment")
    var comment: String,

    @Json(name = "Consequence")
    var consequence: String,

    @Json(name = "DocumentationQuality")
    var documentationQuality: Int,

    @Json(name = "Literature")
    var literature: String,

    @Json(name = "MechanismOfInteraction")
    var mechanismOfInteraction: String,

    @Json(name = "Severity")
    var severity: Int,

    @Json(name = "SpecialMeasures")
    var specialMeasures: String

)
