/*
 * Works only when the object from getJsInterface is exposed to the page and the script from
 * buildInjectScript runs in it. onPageStarted and onLoadError track each load. onTouchDown must
 * run at the start of each gesture, before canRefresh is asked.
 */
package ae

import android.webkit.JavascriptInterface

/**
 * Decides when a web page may be pulled to refresh: only with the page at its top, as the WebView
 * ([canScrollUp]) and the page's own scroll position (reported by the injected script through the
 * JS object "VzanPullRefresh") both tell. After a load error the page may always be refreshed.
 * [contentHeight] is the page's height, which the decision does not need.
 */
class PullRefreshHelper(
    private val canScrollUp: () -> Boolean,
    contentHeight: () -> Int,
) {
    /**
     * Written from the JavaScript bridge thread and read on the UI thread, hence volatile.
     */
    @Volatile private var pageScrollTop = 0
    @Volatile private var loadFailed = false
    private var atTopOnTouch = true

    inner class JsInterface {
        /** The page's scroll position, from the injected script. */
        @JavascriptInterface
        fun onScroll(scrollTop: Int) {
            pageScrollTop = scrollTop
        }
    }

    private val jsInterface = JsInterface()

    fun getJsInterface(): Any = jsInterface

    fun onLoadError() {
        loadFailed = true
    }

    fun onPageStarted(url: String?) {
        loadFailed = false
        // Until the new page's script reports, the page counts as at its top.
        pageScrollTop = 0
    }

    /** A pull counts only if it started with the page at its top. */
    fun onTouchDown() {
        atTopOnTouch = isAtTop()
    }

    /**
     * Example: a gesture that starts at scrollTop 120 stays refused even after it reaches the top,
     * until the next touch-down.
     */
    fun canRefresh(): Boolean = loadFailed || (atTopOnTouch && isAtTop())

    private fun isAtTop() = !canScrollUp() && pageScrollTop <= 0

    /** The script that reports the page's scroll position. */
    fun buildInjectScript(url: String?): String =
        "(function(){if(window.__vzanPullRefresh)return;window.__vzanPullRefresh=1;" +
            "var r=function(){if(window.VzanPullRefresh)VzanPullRefresh.onScroll(Math.round(window.scrollY||document.documentElement.scrollTop||0));};" +
            "window.addEventListener('scroll',r,{passive:true});r();})();"
}
