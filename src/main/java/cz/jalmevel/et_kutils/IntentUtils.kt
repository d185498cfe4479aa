/*
 * Builds intents for the browser, the dialler and a map app, and starts intents with a check for a
 * missing handler. The builders only construct intents and start nothing. startSafe turns the
 * absence of a matching app into a false result instead of an exception.
 */
package cz.jalmevel.et_kutils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Intents for the browser, the dialler and a map app. They carry FLAG_ACTIVITY_NEW_TASK, as they are
 * mostly started from the application context.
 */
object IntentUtils {

    /** An address without a scheme ("www.…") is opened as http. */
    fun browseURL(url: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(if (Uri.parse(url).scheme == null) "http://$url" else url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * Spaces are stripped, so "12 34 56" becomes tel:123456. ACTION_DIAL only fills in the dialler
     * and places no call.
     */
    fun callPhoneNumber(number: String): Intent =
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", ""))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * The point appears twice: as the geo position and as a query whose bracketed part is the
     * encoded label. For example, 50.0, 14.4 and "A B" give geo:50.0,14.4?q=50.0,14.4(A%20B).
     */
    fun showOnMap(lat: Double, lng: Double, label: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng(${Uri.encode(label)})"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Starts [intent]; false when no app handles it. */
    fun startSafe(context: Context, intent: Intent): Boolean =
        try {
            // Only ActivityNotFoundException is caught; any other failure still propagates.
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
}
