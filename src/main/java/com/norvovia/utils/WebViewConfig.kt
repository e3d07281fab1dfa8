/*
 * Rewrites page URLs (the app marker, the debug flag, the fallback host) and supplies the
 * user-agent suffix; the query rewrites share setQueryParameter, which replaces a parameter rather
 * than adding a duplicate.
 */
package com.norvovia.utils

import ad.StateDefaults
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norvovia.flutter.navigation.FlutterHostActivity
import com.norvovia.flutter.navigation.FlutterPageSpecs
import sc.AppContextHolder

/**
 * How the app's web pages are addressed and identified.
 */
object WebViewConfig {
    /** The order a WeChat or Alipay payment started from a page belongs to. */
    var orderId: String = ""

    /** The user-agent marker web pages recognise the app by. */
    val webUA: String
        get() {
            val context = AppContextHolder.getContext()
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
            // Read fresh on every access; the leading space lets it be appended to an existing
            // user agent.
            return " NorvoviaApp/$version"
        }

    /** Marks the URL as opened in the Android app (apptp=2). */
    fun replaceAppTpParam(url: String?): String? = url?.let { setQueryParameter(it, "apptp", "2") }

    /** In debug mode the page is asked for its debug build (debug=1). */
    fun getDebugStr(url: String?): String? =
        if (url != null && StateDefaults.isDebugMode() && !url.contains("debug=")) setQueryParameter(url, "debug", "1") else url

    /** The URL on the fallback host, or the URL itself when there is none. */
    fun replaceDomainForFallback(url: String?): String? {
        val host = StateDefaults.webFallbackHost
        if (url == null || host.isEmpty()) return url
        val uri = Uri.parse(url)
        val port = if (uri.port != -1) ":${uri.port}" else ""
        // Only the authority changes, so scheme, path and query are kept; the old port stays
        // unless the fallback host names its own, so port 8443 with host h gives h:8443, and host
        // h:9000 keeps 9000.
        return uri.buildUpon().encodedAuthority(host + if (host.contains(':')) "" else port).build().toString()
    }

    /** Opens the personal centre (the personal Flutter page). */
    fun goCenter() {
        val context = AppContextHolder.getContext()
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(
            FlutterHostActivity.createIntent(context, FlutterPageSpecs.homePersonal()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Topic pages: a path segment "topic". */
    fun isTopicPageUrl(url: String): Boolean = Uri.parse(url).pathSegments.contains("topic")

    /**
     * Adding 0.5 rounds: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    private fun setQueryParameter(url: String, name: String, value: String): String {
        val uri = Uri.parse(url)
        // An opaque URI, such as mailto:, has no hierarchical query to rebuild, so it is returned
        // as is.
        if (uri.isOpaque) return url
        val builder = uri.buildUpon().clearQuery()
        // Other parameters keep their order and repeated values while name moves to the end, so
        // ?a=1&apptp=0&b=2 becomes ?a=1&b=2&apptp=2.
        uri.queryParameterNames.filter { it != name }.forEach { key -> uri.getQueryParameters(key).forEach { builder.appendQueryParameter(key, it) } }
        return builder.appendQueryParameter(name, value).build().toString()
    }
}
