/*
 * Lists the kinds of static content. Each annotated constant's @Json name equals its str value, so
 * the same key serves both JSON parsing and any code that reads str.
 */
package cz.drasania.zdravivmobilu.network.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class StaticDataType(val str: String) : Parcelable {
    @Json(name = "ap_vypocet_porodu")                       PREGNANCY_CALCULATOR("ap_vypocet_porodu"),
    @Json(name = "ap_tehotenska_vysetreni")                 PREGNANCY_EXAMINATIONS("ap_tehotenska_vysetreni"),
    @Json(name = "ap_tehotenske_aktivity")                  PREGNANCY_ACTIVITIES("ap_tehotenske_aktivity"),
    @Json(name = "ap_vyridte_si_1")                         OBTAIN_1("ap_vyridte_si_1"),
    @Json(name = "ap_vyridte_si_2")                         OBTAIN_2("ap_vyridte_si_2"),
    @Json(name = "ap_velikost_miminka")                     BABY_SIZE("ap_velikost_miminka"),
    @Json(name = "ap_dite_3")                               EVOLUTION_AFTER_BIRTH("ap_dite_3"),
    @Json(name = "ap_ockovani")                             VACCIANATION("ap_ockovani"),
    @Json(name = "ap_tehotenstvi_tyden")                    BABY_EVOLUTION("ap_tehotenstvi_tyden"),
    NONE("none")
}
