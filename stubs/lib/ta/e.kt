/*
 * Stand-in for the WebView agent library's cookie helper (see c_2.kt), over the system CookieManager.
 */
package ta

import android.webkit.CookieManager

object e {
    /** Sets [cookie] for [url]. */
    fun p(url: String, cookie: String) {
        CookieManager.getInstance().setCookie(url, cookie)
    }

    /** The cookies sent to [url]. */
    fun f(url: String): String? = CookieManager.getInstance().getCookie(url)

    /** Writes the cookies through, so the next load sends them. */
    fun k() {
        CookieManager.getInstance().flush()
    }
}
