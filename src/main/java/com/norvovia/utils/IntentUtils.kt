/*
 * Helpers that start screens from a FragmentActivity, plus a shared flow that carries scanned app
 * codes to their collectors. BaseWebViewViewModel emits into that flow; FlutterHostActivity,
 * LoginActivity, the system settings page and H5TopicLiveActivity are reached through explicit or
 * action intents.
 */
package com.norvovia.utils

import ad.StateDefaults
import ad.UserRepository
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.flutter.navigation.FlutterHostActivity
import com.norvovia.scan.QRCodeScanActivity
import com.norvovia.ui.login.LoginActivity
import com.norvovia.ui.web.tbs.H5TopicLiveActivity
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Starts the app's screens.
 */
object IntentUtils {
    /** Scanned app codes (scans that are not links) on their way to being handled. */
    val mIntentScanAppCodeFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)

    fun startFlutterActivity(activity: FragmentActivity, pageSpec: FlutterPageSpec) {
        activity.startActivity(FlutterHostActivity.createIntent(activity, pageSpec))
    }

    /** The login screen. */
    fun startLoginActivity(activity: FragmentActivity) {
        // A plain explicit intent; the login screen finishes itself once the session has begun.
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    /** Ends the session; pages that follow the login state reload. */
    fun logout(activity: FragmentActivity) {
        // The session is cleared before the change is announced, so listeners read the logged-out
        // state.
        StateDefaults.clearSession()
        UserRepository.notifyLoginChanged()
    }

    /** The system's settings page for this app. */
    fun startSoftwareSettingsActivity(activity: FragmentActivity) {
        // A package: URI with this app's name selects its details page.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /** The H5 topic or live page at [url]. */
    fun startH5TopicLiveActivity(activity: FragmentActivity, url: String) {
        activity.startActivity(Intent(activity, H5TopicLiveActivity::class.java).putExtra(H5TopicLiveActivity.EXTRA_URL, url))
    }

    /** The agent's page for [agentId] ([extra]: the shop it is opened from). */
    fun startAgentActivity(activity: FragmentActivity, agentId: String, extra: String) {
        // The base URL's trailing slash is trimmed to avoid a double slash, and the builder
        // encodes both values, so agentId a1 and extra s9 give
        // <base>/h5/agent?agentId=a1&extra=s9.
        val url = Uri.parse(StateDefaults.baseUrl.trimEnd('/') + "/h5/agent").buildUpon()
            .appendQueryParameter("agentId", agentId).appendQueryParameter("extra", extra).build().toString()
        startH5TopicLiveActivity(activity, url)
    }

    /** The QR scanner; it returns the scanned text as the extra "scan_result". */
    fun startQRCodeScan(activity: FragmentActivity): Intent = Intent(activity, QRCodeScanActivity::class.java)
}
