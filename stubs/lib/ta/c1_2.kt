/*
 * Stand-in for the WebView agent library's WebViewClient (see c_2.kt): a main-frame load error shows
 * the agent's error view, and the next page start hides it.
 */
package ta

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

open class c1_2 : WebViewClient() {
    internal var agent: c_2? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        agent?.showErrorView(false)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) agent?.showErrorView(true)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (request?.isForMainFrame == true) agent?.showErrorView(true)
    }
}
