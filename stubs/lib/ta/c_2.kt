/*
 * Stand-in for the WebView agent library the web pages drive (its shrunk names kept), written here
 * over android.webkit.WebView: the builder chain puts the WebView and the main-frame error view into
 * the parent, and the agent loads URLs, calls the page's JS, adds JS objects and destroys the WebView.
 */
package ta

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import org.json.JSONObject

class c_2 private constructor(private val webView: WebView, private val container: FrameLayout, private val errorView: View?) {

    /** How strictly JS objects are checked before they are added (kept for the chain; all are added). */
    enum class g { DEFAULT_CHECK, STRICT_CHECK }

    /** The WebView and its container. */
    inner class Creator {
        fun d(): FrameLayout = container

        fun getWebView(): WebView = webView
    }

    inner class Lifecycle {
        fun onDestroy() {
            webView.stopLoading()
            (container.parent as? ViewGroup)?.removeView(container)
            container.removeAllViews()
            webView.destroy()
        }
    }

    inner class JsAccess {
        /** Calls the page's function [method] with the one string argument [arg]. */
        fun c(method: String, arg: String) {
            webView.evaluateJavascript("$method(${JSONObject.quote(arg)})", null)
        }
    }

    inner class JsInterfaces {
        @SuppressLint("JavascriptInterface")
        fun c(name: String, obj: Any) {
            webView.addJavascriptInterface(obj, name)
        }
    }

    inner class UrlLoader {
        fun loadUrl(url: String?) {
            if (url != null) webView.loadUrl(url)
        }
    }

    fun s() = Creator()
    fun t() = Lifecycle()
    fun o() = JsAccess()
    fun p() = JsInterfaces()
    fun r() = UrlLoader()

    internal fun showErrorView(show: Boolean) {
        errorView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    class Builder internal constructor(private val fragment: Fragment) {
        private var parent: ViewGroup? = null
        private var layoutParams: ViewGroup.LayoutParams? = null
        private var chromeClient: WebChromeClient? = null
        private var client: WebViewClient? = null
        private var errorView: View? = null
        private var webView: WebView? = null

        /** The parent the web view goes into, with its layout params. */
        fun n0(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = apply { this.parent = parent; this.layoutParams = layoutParams }
        /** The default progress indicator (none here). */
        fun a() = this
        fun p(chromeClient: WebChromeClient) = apply { this.chromeClient = chromeClient }
        fun s(client: WebViewClient) = apply { this.client = client }
        /** The view shown when the main frame fails to load. */
        fun l(errorView: View) = apply { this.errorView = errorView }
        fun o(check: g) = this
        fun r(webView: WebView?) = apply { this.webView = webView }
        /** How links to other apps open (kept for the chain). */
        fun m(ways: l.d) = this
        /** Unknown URL schemes are intercepted (kept for the chain). */
        fun f() = this

        @SuppressLint("SetJavaScriptEnabled")
        fun e(): Ready {
            val view = webView ?: WebView(fragment.requireActivity())
            val container = FrameLayout(view.context)
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            errorView?.let { (it.parent as? ViewGroup)?.removeView(it); it.visibility = View.GONE; container.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)) }
            parent?.addView(container, layoutParams ?: ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            view.settings.javaScriptEnabled = true
            val agent = c_2(view, container, errorView)
            client?.let { view.webViewClient = it; (it as? c1_2)?.agent = agent }
            chromeClient?.let { view.webChromeClient = it }
            return Ready(agent)
        }
    }

    class Ready internal constructor(private val agent: c_2) {
        fun a(): c_2 = agent
    }

    companion object {
        @JvmStatic
        fun A(fragment: Fragment) = Builder(fragment)
    }
}
