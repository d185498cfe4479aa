/*
 * Top-level compile-time constants for the model layer: JSON field keys, request status codes kept
 * as strings, and integer message type codes.
 */
package cz.drasania.zdravivmobilu.network.model

const val TYPE = "type"
const val URL = "url"
const val LAST_MODIFIED = "lastModified"

const val POZADAVEK_PODANO = "1"
const val POZADAVEK_SCHVALENO = "2"
const val POZADAVEK_ZAMITNUTO = "3"

const val MESSAGE_TYPE_TEXT = 0
const val MESSAGE_TYPE_HTML = 1
const val MESSAGE_TYPE_PREVENTIVE_PROGRAM = 4
