/*
 * Exposes methods to JavaScript; the calls arrive off the main thread, so state changes go through
 * the view model's flows or are posted to the UI thread.
 */
package com.norvovia.ui.web

import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.viewmodel.BaseWebViewViewModel

/**
 * The page's "android" object, in either kind of web page.
 */
class AndroidJsBridge(private val fragment: Fragment) {
    /** The page's own view model, as the page holds it. */
    private val webViewModel get() = ViewModelProvider(fragment)[BaseWebViewViewModel::class.java]

    /** The orientation ("landscape" or "portrait") the next fullscreen video takes. */
    @JavascriptInterface
    fun setVideoOrientation(orientation: String?) {
        // Kept in the companion, so one value is shared by every bridge and page until
        // overwritten; @Volatile makes the JavaScript thread's write visible to other threads.
        pendingOrientation = orientation
    }

    /** Reloads the page on a fresh WebView. */
    @JavascriptInterface
    fun refresh() {
        webViewModel.refresh(true)
    }

    /** The page could not refresh its content. */
    @JavascriptInterface
    fun refreshFailed(message: String?) {
        webViewModel.reportError(message.orEmpty())
    }

    @JavascriptInterface
    fun logout() {
        fragment.activity?.runOnUiThread {
            // The fragment may have been removed by the time this runs; only one of the two casts
            // below matches.
            if (!fragment.isAdded) return@runOnUiThread
            (fragment as? BaseWebViewFragment<*, *>)?.showLogoutDialog()
            (fragment as? BaseTbsWebViewFragment<*, *>)?.showLogoutDialog()
        }
    }

    companion object {
        @Volatile
        var pendingOrientation: String? = null
    }
}
