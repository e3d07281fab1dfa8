/*
 * Builds and shows a two-button AlertDialog on the given activity and returns it already showing.
 * Each button dismisses the dialog and runs its callback, while closing it with back or an outside
 * tap runs neither callback.
 */
package md

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

object DialogUtils {
    /** A dialog asking to confirm; each button closes it and runs its action. */
    fun showConfirmDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        confirmText: String,
        cancelText: String,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
    ): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(confirmText) { _, _ -> onConfirm() }
        .setNegativeButton(cancelText) { _, _ -> onCancel() }
        .show()
}
