package cz.drasania.zdravivmobilu.logging

import android.os.Bundle

/**
 * Each event method forwards a fixed event name to log(), which the implementer supplies.
 */
interface ICpzpAnalytics : IBaseAnalytics {

    fun drugAdded() {
        log("drug_added")
    }

    fun drugEdited() {
        log("drug_edited")
    }

    fun drugDeleted() {
        log("drug_deleted")
    }

    fun medicalReportAdded() {
        log("medical_report_added")
    }

    fun medicalReportEdited() {
        log("medical_report_edited")
    }

    fun medicalReportDeleted() {
        log("medical_report_deleted")
    }

    fun vaccinationAdded() {
        log("vaccination_added")
    }

    fun vaccinationEdited() {
        log("vaccination_edited")
    }

    fun vaccinationDeleted() {
        log("vaccination_deleted")
    }

    fun interactionAll() {
        log("interaction_all")
    }

    fun interactionFood() {
        log("interaction_food")
    }

    fun interactionDrugAdded() {
        log("interaction_drug_added")
    }

    fun interactionDrugRemoved() {
        log("interaction_drug_removed")
    }

    fun startupLoginPassword() {
        log("startup_login_password")
    }

    fun startupLoginSendPassword() {
        log("startup_login_send_password")
    }

    fun startupLoginDemoNeniPojistenec() {
        log("startup_login_demo_neni_pojistenec")
    }

    fun startupLoginDemoNeniEprepazka() {
        log("startup_login_demo_neni_eprepazka")
    }

    fun settingsLoginPassword() {
        log("settings_login_password")
    }

    fun settingsLoginSendPassword() {
        log("settings_login_send_password")
    }

    fun settingsLogout() {
        log("settings_logout")
    }

    /**
     * The method id, login and sha go into the bundle exactly as given.
     */
    fun apiFail(methodId: Int, login: String, sha: String) {
        val params = Bundle()
        params.putInt("method_id", methodId)
        params.putString("login", login)
        params.putString("sha", sha)

        log("api_fail", params)
    }

    /**
     * The time is stored under both load_time and value, so the two keys always hold the same
     * number.
     */
    fun apiSuccess(methodId: Int, time: Long) {
        val params = Bundle()
        params.putInt("method_id", methodId)
        params.putLong("load_time", time)
        params.putLong("value", time)

        log("api_success", params)
    }
}
