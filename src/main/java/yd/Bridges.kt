/*
 * These objects are exposed to web pages through JavascriptInterface, and each annotated method is
 * called from page script on the WebView's bridge thread, not the main thread. They answer with
 * session values from StateDefaults, report payment SDK names as JSON, queue downloads with the
 * system DownloadManager, and forward debug text into DebugTools logs.
 */
package yd

import ad.StateDefaults
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.bytedance.sdk.djx.proguard3.i.a_2
import org.json.JSONArray

/** The page's "LKLWebObject": the session it runs in. */
class LklWebBridge(private val fragment: Fragment) {
    @JavascriptInterface
    fun getToken(): String = StateDefaults.token

    @JavascriptInterface
    fun getZbId(): String = StateDefaults.zbid
}

/** The page's "sdkManager": the payment SDKs the app carries. */
class SdkManagerBridge(private val fragment: Fragment) {
    /**
     * Builds a JSON array string from the name of each element that a_2().a() returns, so an empty
     * result gives an empty array.
     */
    @JavascriptInterface
    fun getPaySdks(): String = JSONArray(a_2().a().map { it.name }).toString()
}

/** The page's "downloadManager": files the page offers are downloaded by the system. */
class DownloadBridge(private val fragment: Fragment) {
    @JavascriptInterface
    fun download(url: String): Long {
        val manager = fragment.requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(
            DownloadManager.Request(Uri.parse(url)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        )
    }
}

/** The page's "PerfInterface" (debug): timings go to the web log. */
class PerfBridge(private val fragment: Fragment, private val log: DebugTools.LogOutput) {
    @JavascriptInterface
    fun record(msg: String) = log.logD(msg)
}

/** The page's "AndroidNetworkLogger" (debug): its network calls go to the network log. */
class NetworkLogBridge(private val fragment: Fragment, private val log: DebugTools.LogOutput) {
    @JavascriptInterface
    fun log(msg: String) = log.logD(msg)
}
