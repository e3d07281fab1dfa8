package com.norvovia.ui.web

import android.webkit.JavascriptInterface

/**
 * The page's "android" object.
 */
class AndroidJsBridge(private val fragment: BaseWebViewFragment<*, *>) {

    /** The orientation ("landscape" or "portrait") the next fullscreen video takes. */
    @JavascriptInterface
    fun setVideoOrientation(orientation: String?) {
        pendingOrientation = orientation
    }

    /** Reloads the page on a fresh WebView. */
    @JavascriptInterface
    fun refresh() {
        fragment.webViewModel.refresh(true)
    }

    /** The page could not refresh its content. */
    @JavascriptInterface
    fun refreshFailed(message: String?) {
        fragment.webViewModel.reportError(message.orEmpty())
    }

    @JavascriptInterface
    fun logout() {
        fragment.activity?.runOnUiThread { if (fragment.isAdded) fragment.showLogoutDialog() }
    }

    companion object {
        @Volatile
        var pendingOrientation: String? = null
    }
}
