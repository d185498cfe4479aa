/*
 * Checks whether fingerprint authentication can be used. isAllOk chains four checks with
 * short-circuit &&, so the SDK check (API 23 or newer) runs first. That check guards the two
 * FingerprintManager calls, which require API 23, and the permission check runs last.
 */
package cz.drasania.zdravivmobilu

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat

class BiometricUtils {

    companion object {

        fun isAllOk(context: Context): Boolean =
            isSdkVersionSupported() && isHardwareSupported(context) && isFingerprintAvailable(context) && isPermissionGranted(
                context
            )

        fun isSdkVersionSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        @RequiresApi(Build.VERSION_CODES.M)
        fun isHardwareSupported(context: Context): Boolean {
            // The !! throws if getSystemService returns null, so a direct call that bypasses
            // isAllOk can end in an exception instead of false.
            return context
                .getSystemService(FingerprintManager::class.java)!!
                .isHardwareDetected
        }

        @RequiresApi(Build.VERSION_CODES.M)
        fun isFingerprintAvailable(context: Context): Boolean {
            // Hardware being present is not enough for isAllOk; at least one fingerprint must also
            // be enrolled.
            return context
                .getSystemService(FingerprintManager::class.java)!!
                .hasEnrolledFingerprints()
        }

        /**
         * Unlike the two checks above, this one has no API annotation and can be called on any
         * version.
         */
        fun isPermissionGranted(context: Context): Boolean {
            return ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.USE_FINGERPRINT
            ) == PackageManager.PERMISSION_GRANTED
        }
    }


}
