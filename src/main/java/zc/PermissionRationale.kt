/*
 * Shows a dialog that cannot be cancelled, and its buttons pass true or false to proceed. Back
 * presses and outside taps do not dismiss it, so proceed is called only when the user picks a
 * button.
 */
package zc

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import sa.v0_2

/**
 * Explains why permissions are wanted before they are asked for; declining asks for nothing.
 */
class PermissionRationale(@StringRes private val message: Int) : v0_2.Interceptor {
    override fun beforeRequest(activity: Activity, permissions: Array<String>, proceed: (Boolean) -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> proceed(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> proceed(false) }
            .setCancelable(false)
            .show()
    }
}
