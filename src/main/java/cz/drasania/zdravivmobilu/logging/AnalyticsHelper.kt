/*
 * Holds the shared analytics event and parameter names, and formats a Bundle into a one-line
 * string for logging. printBundle writes each entry as "key: value". Entries are joined by the
 * separator.
 */
package cz.drasania.zdravivmobilu.logging

import android.os.Bundle

/**
 * A null bundle gives "". A bundle {a=1, b=x} gives "a: 1|b: x", in the bundle's key order. A null
 * value is written as "null".
 */
fun printBundle(params: Bundle?, separator: Char = '|'): String {
  val sb = StringBuilder()
  params?.let {
    it.keySet()?.forEachIndexed { idx, key ->
      sb.append(key).append(": ").append(it.get(key)?.toString())
      // The separator is skipped only after the key that keySet lists last, so the output has no
      // trailing separator.
      if (key != it.keySet().last()) sb.append(separator)
    }
  }
  return sb.toString()
}

/**
 * These names are passed as eventName or as Bundle keys to ICpzpAnalytics.log.
 */
const val PARAM_METHOD_ID = "method_id"
const val PARAM_SHA = "sha"
const val PARAM_LOGIN = "login"
const val EVENT_STARTUP_LOGIN_SEND_PASSWORD = "startup_login_send_password"
const val EVENT_STARTUP_LOGIN_PASSWORD = "startup_login_password"
const val EVENT_SETTINGS_LOGIN_PASSWORD = "settings_login_password"
const val EVENT_SETTINGS_LOGIN_SEND_PASSWORD = "settings_login_send_password"

const val EVENT_INTERACTION_ALL = "interaction_all"
const val EVENT_INTERACTION_FOOD = "interaction_food"
const val EVENT_INTERACTION_DRUG_ADDED = "interaction_drug_added"
const val EVENT_INTERACTION_DRUG_REMOVED = "interaction_drug_removed"

const val EVENT_DRUG_ADDED = "drug_added"
const val EVENT_DRUG_EDITED = "drug_edited"
const val EVENT_DRUG_DELETED = "drug_deleted"
const val EVENT_VACCINATION_ADDED = "vaccination_added"
const val EVENT_VACCINATION_EDITED = "vaccination_edited"
const val EVENT_VACCINATION_DELETED = "vaccination_deleted"
const val EVENT_MEDICAL_REPORT_ADDED = "medical_report_added"
const val EVENT_MEDICAL_REPORT_EDITED = "medical_report_edited"
const val EVENT_MEDICAL_REPORT_DELETED = "medical_report_deleted"

const val EVENT_SETTINGS_LOGOUT = "settings_logout"

const val EVENT_API_FAIL = "api_fail"
const val EVENT_API_SUCCESS = "api_success"

const val LOAD_TIME = "load_time"

const val EVENT_STARTUP_LOGIN_DEMO_NENI_POJISTENEC = "startup_login_demo_neni_pojistenec"
const val EVENT_STARTUP_LOGIN_DEMO_NENI_EPREPAZKA = "startup_login_demo_neni_eprepazka"
