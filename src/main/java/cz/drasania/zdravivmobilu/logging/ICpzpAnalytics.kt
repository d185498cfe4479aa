/*
 * Supplies default methods that each turn an app action into a fixed event name passed to log, so
 * an implementer only has to provide log and logScreen. Most events carry no parameters. The two
 * API methods instead build a Bundle holding the method id, together with either login details or
 * a load time.
 */
package cz.drasania.zdravivmobilu.logging

import android.os.Bundle

interface ICpzpAnalytics : IBaseAnalytics {

    /**
     * Each parameterless event method forwards only its constant name and relies on the default
     * null params of log.
     */
    fun drugAdded() {
        log(EVENT_DRUG_ADDED)
    }

    fun drugEdited() {
        log(EVENT_DRUG_EDITED)
    }

    fun drugDeleted() {
        log(EVENT_DRUG_DELETED)
    }

    fun medicalReportAdded() {
        log(EVENT_MEDICAL_REPORT_ADDED)
    }

    fun medicalReportEdited() {
        log(EVENT_MEDICAL_REPORT_EDITED)
    }

    fun medicalReportDeleted() {
        log(EVENT_MEDICAL_REPORT_DELETED)
    }

    fun vaccinationAdded() {
        log(EVENT_VACCINATION_ADDED)
    }

    fun vaccinationEdited() {
        log(EVENT_VACCINATION_EDITED)
    }

    fun vaccinationDeleted() {
        log(EVENT_VACCINATION_DELETED)
    }

    fun interactionAll() {
        log(EVENT_INTERACTION_ALL)
    }

    fun interactionFood() {
        log(EVENT_INTERACTION_FOOD)
    }

    fun interactionDrugAdded() {
        log(EVENT_INTERACTION_DRUG_ADDED)
    }

    fun interactionDrugRemoved() {
        log(EVENT_INTERACTION_DRUG_REMOVED)
    }

    fun startupLoginPassword() {
        log(EVENT_STARTUP_LOGIN_PASSWORD)
    }

    fun startupLoginSendPassword() {
        log(EVENT_STARTUP_LOGIN_SEND_PASSWORD)
    }

    fun startupLoginDemoNeniPojistenec() {
        log(EVENT_STARTUP_LOGIN_DEMO_NENI_POJISTENEC)
    }

    fun startupLoginDemoNeniEprepazka() {
        log(EVENT_STARTUP_LOGIN_DEMO_NENI_EPREPAZKA)
    }

    fun settingsLoginPassword() {
        log(EVENT_SETTINGS_LOGIN_PASSWORD)
    }

    fun settingsLoginSendPassword() {
        log(EVENT_SETTINGS_LOGIN_SEND_PASSWORD)
    }

    fun settingsLogout() {
        log(EVENT_SETTINGS_LOGOUT)
    }

    /**
     * The login and sha values are sent as string parameters next to the integer method id.
     */
    fun apiFail(methodId: Int, login: String, sha: String) {
        val params = Bundle()
        params.putInt(PARAM_METHOD_ID, methodId)
        params.putString(PARAM_LOGIN, login)
        params.putString(PARAM_SHA, sha)

        log(EVENT_API_FAIL, params)
    }

    fun apiSuccess(methodId: Int, time: Long) {
        val params = Bundle()
        params.putInt(PARAM_METHOD_ID, methodId)
        params.putLong(LOAD_TIME, time)
        // The same duration is stored a second time under the literal key "value", so it is sent
        // under two keys.
        params.putLong("value", time)

        log(EVENT_API_SUCCESS, params)
    }
}
