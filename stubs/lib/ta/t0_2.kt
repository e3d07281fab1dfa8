/*
 * Stand-in for the WebView agent library's WebChromeClient (see c_2.kt).
 */
package ta

import android.webkit.WebChromeClient

open class t0_2 : WebChromeClient()
