/*
 * Holds the WebView's Chrome version for log uploads; only cacheSystemChromeVersion sets it.
 */
package com.norvovia.uploadtool

/** Facts about the device that go with each uploaded log. */
object VZanSDKLogBean {
    /** The system WebView's Chrome version, read from its user agent. */
    @Volatile
    var chromeVersion: String = ""
        private set

    fun cacheSystemChromeVersion(userAgent: String?) {
        // Chrome/120.0.1 gives 120.0.1; no match keeps the earlier value.
        Regex("Chrome/([\\d.]+)").find(userAgent.orEmpty())?.let { chromeVersion = it.groupValues[1] }
    }
}
