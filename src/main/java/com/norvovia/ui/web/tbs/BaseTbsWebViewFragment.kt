/*
 * Hosts an X5 WebView inside a fragment and sets up its settings, JavaScript bridges, cookies,
 * resource cache, error page and pull-to-refresh, then passes page events on to open hooks that
 * subclasses override. initData creates the view through createWebView, lays the hidden error page
 * over it and then runs initWebView and initRefreshLayout. loadUrl is the single navigation entry:
 * it rewrites the URL, resets cookies and records the load state in BaseWebViewViewModel. The
 * webViewClient object handles main-frame retries, fallback domains and error display, and
 * webChromeClient handles titles, progress, full-screen video, permissions and file picking.
 * webView is nulled when the view is destroyed or the renderer dies, so every use of it is
 * null-safe.
 */
package com.norvovia.ui.web.tbs

import ad.EventBusHelper
import ad.Logger
import ad.StateDefaults
import ad.StringUtils
import ad.ToastUtils
import ad.UserRepository
import ae.PullRefreshHelper
import ae.WebCacheConfig
import ae.WebCacheManager
import ae.WebRequestAdapter
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.bean.MessageEvent
import com.norvovia.R
import com.norvovia.databinding.WebErrorPageBinding
import com.norvovia.flutter.navigation.ShortVideoRoutes
import com.norvovia.ui.web.AndroidJsBridge
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.uploadtool.VZanSDKLogBean
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.MemoryUtils
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.BaseWebViewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import md.DialogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import sc.AppContextHolder
import wc.ViewUtils
import yc.RefreshListener
import yc.UIRefreshListener
import yd.DebugTools
import yd.LklWebBridge
import yd.NetworkLogBridge
import yd.PageScripts
import yd.PerfBridge
import yd.SdkManagerBridge
import java.net.URI

/**
 * 基于腾讯X5内核的WebView基类
 */
abstract class BaseTbsWebViewFragment<VM : BaseViewModel, VB : ViewBinding> : BaseFragment<VM, VB>(),
    RefreshListener, UIRefreshListener, WebCacheConfig.Provider {

    /**
     * Set once in initData from createWebView and set back to null in onDestroyView or
     * onRenderProcessGone, which is why every access uses a safe call.
     */
    var webView: WebView? = null

    /**
     * Built on first use, which is initWebView registering it under the JavaScript name android;
     * it holds a reference to this fragment.
     */
    val jsBridge by lazy {
        AndroidJsBridge(this)
    }

    /**
     * Filled by onShowFileChooser and answered exactly once, with the picked URIs in
     * handleFileChooserResult or with null on a non-OK activity result, then cleared so a stale
     * callback is never reused.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * URL of the most recent failure shown on the error page, written by both error page helpers.
     */
    private var failedUrl: String? = null
    /**
     * Non-null only while a loadUrl(..., true) is pending; onPageStarted moves it to each newly
     * started URL so redirects are followed, and onPageFinished clears history once it matches the
     * finished page.
     */
    private var historyClearUrl: String? = null
    /**
     * Debug polling job started by loadUrl; each new loadUrl cancels the previous one, so at most
     * one polling loop runs.
     */
    private var loadJob: Job? = null


    /**
     * Inflated with no parent so that initData can attach it over the WebView with full-size
     * layout params.
     */
    private val errorPageView by lazy {
        LayoutInflater.from(context).inflate(R.layout.web_error_page, null)
    }
    private val errorPageBinding by lazy { WebErrorPageBinding.bind(errorPageView) }
    /**
     * Scoped to the fragment, not to its view, so URL, retry counters and event flows outlive a
     * destroyed and recreated view.
     */
    val webViewModel by lazy {
        ViewModelProvider(this).get(BaseWebViewViewModel::class.java)
    }

    /**
     * Provided by subclasses; when null, refresh setup in initRefreshLayout and every
     * finishRefresh call are skipped.
     */
    abstract val refreshLayout: SmartRefreshLayout?

    private val overlayView by lazy {
        // Debug overlay fed by the file and network log outputs; it is visible only when debug
        // tools are on, onCreateView stacks it above the root view and onResume checks its
        // visibility again.
        DebugTools.createOverlayView(
            this@BaseTbsWebViewFragment, fileLogger, networkLogOutput
        ).also {
            if (DebugTools.isEnabled()) ViewUtils.show(it) else ViewUtils.hide(it)
        }
    }


    /**
     * Exposed to pages as AndroidNetworkLogger, and only when debug tools are enabled at
     * initWebView time.
     */
    private val networkLogger by lazy {
        NetworkLogBridge(this@BaseTbsWebViewFragment, networkLogOutput)
    }

    private val networkLogOutput by lazy {
        DebugTools.createNetworkLogOutput()
    }


    /**
     * Exposed as PerfInterface in debug mode and also fed page-finish and init timings from this
     * class.
     */
    private val perfMonitor by lazy {
        PerfBridge(this@BaseTbsWebViewFragment, fileLogger)
    }

    /**
     * Uses the runtime class, so logs name the concrete subclass rather than this base.
     */
    private val fragmentName get() = javaClass.simpleName

    private val fileLogger by lazy {
        DebugTools.createWebLogOutput()
    }

    /**
     * Decides whether a pull-down may start; it reads scroll position and content height from the
     * WebView through these lambdas and receives touch-down, page-start and load-error signals
     * from this class.
     */
    private val refreshHelper by lazy {
        PullRefreshHelper(
            { canScrollUp() },
            { getContentHeight() },
        )
    }

    /**
     * Cache config read once from getWebCacheConfig; shouldInterceptRequest consults it, and
     * onRefresh calls setCacheEnabled(false) on it before reloading.
     */
    val resourceCache by lazy {
        getWebCacheConfig()
    }

    /**
     * Taken when the fragment object is built; perf logs measure init and page-finish times from
     * this point.
     */
    private val createTime = System.currentTimeMillis()

    private val logTag = "WebTBS===>"
    /**
     * Origin for the elapsed times printed by logTiming.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Called once from initData; if the returned view has no ViewGroup parent, the error page is
     * never attached and the transparent background reaches only the WebView itself.
     */
    abstract fun createWebView(): WebView
    /**
     * Stamped on every pull-to-refresh through onRefresh and read by getReloadTime.
     */
    private var reloadTime: Long = System.currentTimeMillis()

    fun getReloadTime(): Long = reloadTime

    fun getLogTag(): String = logTag

    /** 在 onPageStarted 中最早注入的脚本 */
    private var injectedScript: String? = null


    /**
     * Installed in initWebView; its private helpers run the main-frame retry chain and the error
     * page, and it reports the page lifecycle to the fragment hooks.
     */
    private val webViewClient = object : WebViewClient() {
        // Lets the Perf log print only on the first page finish, while perfMonitor records every
        // one.
        private var perfLogPending: Boolean = true // 性能日志只输出一次

        /**
         * 是否是 favicon 等非主要资源（可忽略的错误）
         */
        private fun isSecondaryResource(url: String): Boolean {
            if (url.isEmpty()) return false
            val lowerUrl = url.lowercase()
            return lowerUrl.endsWith(".ico") ||
                   lowerUrl.contains("favicon") ||
                   (lowerUrl.endsWith(".png") && lowerUrl.contains("icon")) ||
                   (lowerUrl.endsWith(".jpg") && lowerUrl.contains("thumb")) ||
                   (lowerUrl.endsWith(".gif") && lowerUrl.contains("icon"))
        }

        /**
         * 主框架加载失败时先重试当前 URL，最多 2 次；之后切换兜底域名；兜底也失败则显示错误页
         */
        private fun retryDns(failingUrl: String?, reason: String) {
            // Escalates in three stages, kept in webViewModel: with dnsRetryCount at 0 and then 1
            // the same URL is reloaded (count goes to 1, then 2); the third failure loads the
            // fallback domain and sets isFallbackUsed; any further failure shows the error page.
            // setRetrying(true) marks the ViewModel until onPageFinished clears it.
            val vm = webViewModel
            if (vm.dnsRetryCount < 2) {
                vm.dnsRetryCount++
                vm.setRetrying(true)
                // A request without a URL retries the ViewModel's current URL instead.
                val urlToRetry = failingUrl ?: vm.webUrl
                Logger.i(
                    logTag, "DNS\u89e3\u6790\u5931\u8d25\uff0c${this}\u7b2c${vm.dnsRetryCount}\u6b21\u91cd\u8bd5: ${urlToRetry}"
                )
                LogUploadInfoUtils.uploadInfo(
                    7011, "0", 0L, "DNS\u91cd\u8bd5\u7b2c${vm.dnsRetryCount}\u6b21\uff0c${this}\u539f\u56e0\uff1a${reason}" + "\uff0cURL\uff1a${urlToRetry}"
                )
                // Plain retry keeps the back history, so it does not request clearing.
                loadUrl(urlToRetry, false)
            } else if (!vm.isFallbackUsed) {
                vm.isFallbackUsed = true
                vm.setRetrying(true)
                // The fallback is derived from the failing URL, which may already be a retried or
                // redirected one.
                val fallbackUrl = WebViewConfig.replaceDomainForFallback(failingUrl ?: vm.webUrl)
                Logger.i(logTag, "DNS\u91cd\u8bd5\u8017\u5c3d\uff0c\u4f7f\u7528\u515c\u5e95\u57df\u540d${this}: ${fallbackUrl}")
                LogUploadInfoUtils.uploadInfo(
                    7011,
                    "0",
                    0L,
                    "DNS\u91cd\u8bd5\u8017\u5c3d\uff0c\u5207\u6362\u515c\u5e95\u57df\u540d\uff0c\u539f\u56e0\uff1a${reason}" + "\uff0c\u539fURL\uff1a${failingUrl}\uff0c\u515c\u5e95URL\uff1a${fallbackUrl}"
                )
                // Clearing history after the fallback loads drops the failed entries, so going
                // back does not land on them.
                loadUrl(fallbackUrl, true)
            } else {
                Logger.i(logTag, "DNS\u515c\u5e95\u57df\u540d\u4e5f\u5931\u8d25${this}: ${failingUrl}")
                LogUploadInfoUtils.uploadInfo(
                    7011,
                    "0",
                    0L,
                    "DNS\u515c\u5e95\u57df\u540d\u4e5f\u5931\u8d25\uff0c${this}\u539f\u56e0\uff1a${reason}" + "\uff0cURL\uff1a${failingUrl}"
                )
                // End of the chain: no further loads are started, and the failing URL goes into
                // the error text.
                showErrorPage(-2, "\u65e0\u6cd5\u89e3\u6790\u57df\u540d\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", failingUrl)
            }
        }

        /**
         * 根据参数显示错误页
         */
        private fun showErrorPage(errorCode: Int, description: CharSequence, failingUrl: String?) {
            // Covers the WebView with the error page; onPageStarted hides it again on the next
            // load.
            errorPageBinding.errorText.text = "\u9519\u8bef\u7801\uff1a${errorCode}\n ${description} \n ${failingUrl}"
            errorPageView.visibility = View.VISIBLE
            failedUrl = failingUrl
        }

        // Same as showErrorPage but takes a nullable code and a Uri, so a missing value prints as
        // null in the text.
        private fun showErrorPageForUri(errorCode: Int?, description: CharSequence, failingUri: Uri?) {
            errorPageBinding.errorText.text = "\u9519\u8bef\u7801\uff1a${errorCode}\n ${description} \n ${failingUri?.toString()}"
            errorPageView.visibility = View.VISIBLE
            failedUrl = failingUri?.toString()
        }

        private fun handleExternalRequest(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url?.toString()
            Logger.d(logTag, "handleExternalRequest >>> url: $url")
            if (url.isNullOrBlank()) return false
            if (url.startsWith("intent://", ignoreCase = true)) {
                return openIntentUrl(view, url)
            }
            return try {
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        val weChatIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(weChatIntent)
                    } catch (e: Exception) {
                        ToastUtils.show("\u672a\u5b89\u88c5\u5fae\u4fe1")
                    }
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }
        }

        // String-based twin of handleExternalRequest for the older override, with one extra rule:
        // when StateDefaults enables it, any URL containing /mine/index is handed to
        // WebViewConfig.goCenter and never loaded.
        private fun handleUrlOverride(view: WebView?, url: String?): Boolean {
            if (url.isNullOrBlank()) return false
            // 拦截个人中心跳转
            if (StateDefaults.isCenterInterceptEnabled() && url.contains("/mine/index")) {
                Logger.d(logTag, "shouldOverrideUrlLoading \u62e6\u622a\u4e2a\u4eba\u4e2d\u5fc3\u8df3\u8f6c: ${url}")
                WebViewConfig.goCenter()
                return true
            }
            if (url.startsWith("intent://", ignoreCase = true)) {
                return openIntentUrl(view, url)
            }
            return try {
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        val weChatIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(weChatIntent)
                    } catch (e: Exception) {
                        ToastUtils.show("\u672a\u5b89\u88c5\u5fae\u4fe1")
                    }
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }
        }
        private fun openIntentUrl(view: WebView?, url: String): Boolean {
            val intent = try {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    component = null
                    selector = null
                }
            } catch (e: Exception) {
                Logger.i(logTag, "Unable to parse intent url: $url, error: $e")
                return true
            }
            intent.removeExtra("browser_fallback_url")
            return try {
                // A missing WebView context throws here and ends in the generic catch, which only
                // logs it.
                val context = view?.context ?: error("WebView context is unavailable")
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                Logger.i(logTag, "Target app is not installed for intent url: $url, error: $e")
                true
            } catch (e: Exception) {
                Logger.i(logTag, "Unable to open intent url: $url, error: $e")
                true
            }
        }
        override fun onDetectedBlankScreen(url: String?, type: Int) {
            super.onDetectedBlankScreen(url, type)
            Logger.d(logTag, "onDetectedBlankScreen: $url")
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            logDebug("onLoadResource url = $url")
            // Only favicon loads are logged at info level; every other resource goes just to debug
            // logging.
            if (url.toString().contains("favicon.ico")) {
                Logger.i(logTag, "onLoadResource: $url")
            }
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            logDebug("onPageCommitVisible url = $url")
            logTiming("onPageCommitVisible")
        }

        // Runs in a fixed order: clear history for a pending loadUrl(..., true), drop the retrying
        // flag, call the subclass hook, inject the on-load script, record timing, then forward the
        // title.
        override fun onPageFinished(view: WebView, url: String?) {
            logDebug("onPageFinished url = $url")
            logTiming("onPageFinished $url")
            // 页面加载完成后清除预加载期间的历史记录
            if (historyClearUrl != null && url == historyClearUrl && url == view.url) {
                historyClearUrl = null
                view.clearHistory()
            }
            webViewModel.setRetrying(false)
            Logger.d(logTag, "onPageFinished: $url")
            super.onPageFinished(view, url)

            onPageFinishedHook(view, url)
            // Runs for every finished page, after onPageFinishedHook has injected the pull-refresh
            // script.
            view.evaluateJavascript(PageScripts.buildOnLoadScript(), null)
            if (DebugTools.isEnabled()) {
                perfMonitor.record("${fragmentName} onPageFinished \u754c\u9762\u4ece\u6253\u5f00\u5230\u52a0\u8f7d\u5b8c\u6210\u8017\u65f6 ${System.currentTimeMillis() - createTime} ms")
                if (perfLogPending) {
                    Logger.d(
                        "Perf===>",
                        "onPageFinished \u754c\u9762\u4ece\u6253\u5f00\u5230\u52a0\u8f7d\u5b8c\u6210\u8017\u65f6 ${System.currentTimeMillis() - createTime} ms"
                    )
                    perfLogPending = false
                }
            }
            // Titles containing a slash are not passed on, so a title such as example.com/page
            // never reaches onTitleReceived; onReceivedTitle forwards titles without this filter.
            val title = view.title
            if (!StringUtils.isEmpty(title)) {
                if (!title!!.contains("/")) {
                    onTitleReceived(title)
                }
            }
        }
        // Hides the error page first, so a retry or new load starts from a clean view, then
        // refreshes cookies and reports the host before the subclass hook.
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            logDebug("onPageStarted url = $url")
            logTiming("onPageStarted $url")
            errorPageView.visibility = View.GONE
            if (historyClearUrl != null && url != null) {
                historyClearUrl = url
            }
            runCatching {
                // Upload logging is asked for only on URLs containing live/m/order/checkorder;
                // runCatching keeps a cookie failure, such as requireActivity on a detached
                // fragment, from stopping the page start.
                setCookies(url, url?.contains("live/m/order/checkorder") == true)
            }
            if (url != null) {
                try {
                    // Reports the parsed host; a URL that java.net.URI rejects, for example one
                    // with a space, reports the raw URL instead, and so does a hostless URL like
                    // about:blank, whose null host fails the non-null parameter check inside the
                    // catch scope.
                    this@BaseTbsWebViewFragment.onHostChanged(URI(url).host)
                } catch (e: Exception) {
                    this@BaseTbsWebViewFragment.onHostChanged(url)
                }
            }

            super.onPageStarted(view, url, favicon)
            // 最早时机的 JS 注入：有缓存脚本直接注入，否则异步拉取
            if (DebugTools.isEnabled()) {
                // With a cached script the injection happens at once; otherwise injectStartScript
                // fetches it in a coroutine and injects it when it arrives, which may be after the
                // page has moved on.
                val script = injectedScript
                if (!script.isNullOrEmpty()) {
                    webView?.evaluateJavascript(script, null)
                } else {
                    lifecycleScope.launch {
                        injectStartScript()
                    }
                }
            }
            this@BaseTbsWebViewFragment.onPageStartedHook(view, url, favicon)
            Logger.d(logTag, "onPageStarted: $url")
        }

        /**
         * 拦截页面资源请求，命中缓存时直接返回缓存内容
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            // Cache lookup below happens for every request, main frame or not; only the main frame
            // gets a timing log.
            logDebug("shouldInterceptRequest url = ${request?.url.toString()}")
            if (request?.isForMainFrame == true) {
                logTiming("shouldInterceptRequest \u4e3b\u9875\u9762\u8bf7\u6c42")
            }

            val uri = request?.url
            val method = request?.method
            val headers = request?.requestHeaders
            val isMainFrame = request?.isForMainFrame

            // Only requests that expose URL, method, headers and main-frame flag are looked up in
            // the cache; all others load normally.
            if (uri != null && method != null && headers != null && isMainFrame != null) {
                val cachedResponse = WebCacheManager.intercept(
                    WebRequestAdapter(
                        uri,
                        method,
                        headers,
                        isMainFrame
                    ),
                    resourceCache
                )

                // A non-null result from WebCacheManager.intercept means a cache hit that must be
                // wrapped as an X5 response.
                if (cachedResponse != null) {
                    // If building the response throws, the cached stream is closed so it is not
                    // left open, the error is logged, and getOrNull returns null, which makes the
                    // WebView fetch the resource itself.
                    return runCatching {
                        WebResourceResponse(
                            cachedResponse.mimeType,
                            cachedResponse.encoding,
                            cachedResponse.statusCode,
                            cachedResponse.reasonPhrase,
                            cachedResponse.responseHeaders,
                            cachedResponse.data
                        )
                    }.onFailure { throwable ->
                        runCatching { cachedResponse.data.close() }
                        WebCacheManager.logError("WebView\u7f13\u5b58\u54cd\u5e94\u9002\u914d\u5931\u8d25", throwable)
                        super.shouldInterceptRequest(view, request)
                    }.getOrNull()
                }
            }

            return super.shouldInterceptRequest(view, request)
        }

        // Checks run in order: a main-frame URL mapping to a Flutter route is opened natively;
        // topic pages go to shouldHandleUrl and then super; everything else goes through
        // handleExternalRequest and then super.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            logDebug("shouldOverrideUrlLoading url = ${request?.url.toString()}")
            val requestUrl = request?.url?.toString()
            // Sub-frame navigations never open Flutter pages even with a matching URL.
            if (request?.isForMainFrame == true && openFlutterPage(requestUrl)) {
                return true
            }
            requestUrl?.also { url ->
                val isTopicPage = WebViewConfig.isTopicPageUrl(url)
                Logger.d(
                    logTag,
                    "BaseTbsWebViewFragment.shouldOverrideUrlLoading >>>> isTopicPage: $isTopicPage, url: $url"
                )
                if (isTopicPage) {
                    return shouldHandleUrl(view, request) || super.shouldOverrideUrlLoading(view, request)
                }
            }
            Logger.d(logTag, "WebViewClient.shouldOverrideUrlLoading url = $requestUrl")
            return handleExternalRequest(view, request) || super.shouldOverrideUrlLoading(view, request)
        }

        // Unlike the request-based overload, every URL is checked for a Flutter route, and topic
        // pages return false so the WebView loads them without further checks.
        override fun shouldOverrideUrlLoading(
            view: WebView?, url: String?
        ): Boolean {
            val openFlutterBusinessPage = openFlutterPage(url)
            logDebug("shouldOverrideUrlLoading url = $url openFlutterBusinessPage = $openFlutterBusinessPage")
            if (openFlutterBusinessPage) return true
            if (url != null && WebViewConfig.isTopicPageUrl(url)) return false
            Logger.d(logTag, "WebViewClient.shouldOverrideUrlLoading url = $url")
            return handleUrlOverride(view, url) || super.shouldOverrideUrlLoading(view, url)
        }

        // Main-frame network failures enter the retry chain; other errors put up the error page
        // unless the URL is a secondary resource.
        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            val uri = request?.url
            val code = error?.errorCode
            val desc = error?.description
            logError("onReceivedError url = $uri errorCode = $code description = $desc")
            val isMainFrame = (request?.isForMainFrame == true)
            if (request?.isForMainFrame == true) {
                // Tells refreshHelper the main-frame load failed; this happens before the
                // secondary-resource filter.
                refreshHelper.onLoadError()
            }
            // 次要资源（如 favicon.ico）的错误不处理也不提示
            val resourceUrl = request?.url.toString()
            if (isSecondaryResource(resourceUrl)) {
                Logger.d(logTag, "\u5ffd\u7565\u6b21\u8981\u8d44\u6e90\u9519\u8bef(onReceivedError): ${resourceUrl}")
                return
            }

            // With no error object the code becomes -1, which falls into the else branch with the
            // fallback message.
            val errorCode = error?.errorCode ?: -1
            val errorMsg = error?.description?.toString() ?: "\u672a\u77e5\u9519\u8bef"
            val failingUrl = request?.url?.toString() ?: webViewModel.webUrl

            // Host lookup, connect, SSL handshake and timeout failures on the main frame go
            // through retryDns; the same codes on sub-resources only show the error page with a
            // fixed message. Unsupported scheme, redirect loop and all other codes show the error
            // page at once, with no retry, even for sub-resources.
            when (errorCode) {
                WebViewClient.ERROR_HOST_LOOKUP -> {
                    if (isMainFrame) {
                        retryDns(failingUrl, errorMsg)
                    } else {
                        showErrorPageForUri(errorCode, "\u65e0\u6cd5\u89e3\u6790\u57df\u540d\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", request?.url)
                    }
                }

                WebViewClient.ERROR_CONNECT -> {
                    if (isMainFrame) {
                        retryDns(failingUrl, errorMsg)
                    } else {
                        showErrorPageForUri(errorCode, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668", request?.url)
                    }
                }

                WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> {
                    if (isMainFrame) {
                        retryDns(failingUrl, errorMsg)
                    } else {
                        showErrorPageForUri(errorCode, "SSL\u8fde\u63a5\u5efa\u7acb\u5931\u8d25", request?.url)
                    }
                }

                WebViewClient.ERROR_TIMEOUT -> {
                    if (isMainFrame) {
                        retryDns(failingUrl, errorMsg)
                    } else {
                        showErrorPageForUri(errorCode, "\u8fde\u63a5\u670d\u52a1\u5668\u8d85\u65f6", request?.url)
                    }
                }

                WebViewClient.ERROR_UNSUPPORTED_SCHEME -> {
                    showErrorPageForUri(errorCode, "\u4e0d\u652f\u6301\u7684URL\u534f\u8bae", request?.url)
                }

                WebViewClient.ERROR_REDIRECT_LOOP -> {
                    showErrorPageForUri(errorCode, "\u9875\u9762\u91cd\u5b9a\u5411\u5faa\u73af", request?.url)
                }

                else -> {
                    showErrorPageForUri(errorCode, errorMsg, request?.url)
                }
            }
        }

        // HTTP errors are never retried: any non-secondary resource, main frame or not, covers the
        // page with the error page, using a fixed text for 403, 404, 500, 502 and 503 and a
        // generic one otherwise; a null response gives a null code and the generic text.
        override fun onReceivedHttpError(
            view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            val uri = request?.url
            val code = errorResponse?.statusCode
            logError("onReceivedHttpError url = $uri statusCode = $code")
            // 主框架请求出错时重置刷新状态
            if (request?.isForMainFrame == true) {
                refreshHelper.onLoadError()
            }
            val resourceUrl = request?.url.toString()
            val statusCode = errorResponse?.statusCode
            Logger.d(logTag, "onReceivedHttpError: $statusCode, url=$resourceUrl")
            if (isSecondaryResource(resourceUrl)) {
                Logger.d(logTag, "\u5ffd\u7565\u6b21\u8981\u8d44\u6e90\u9519\u8bef: ${resourceUrl}")
                return
            }
            when (statusCode) {
                404 -> showErrorPageForUri(statusCode, "\u8bbf\u95ee\u7684\u9875\u9762\u4e0d\u5b58\u5728", request?.url)
                403 -> showErrorPageForUri(statusCode, "\u60a8\u6ca1\u6709\u6743\u9650\u8bbf\u95ee\u8be5\u9875\u9762", request?.url)
                500 -> showErrorPageForUri(statusCode, "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef", request?.url)
                502 -> showErrorPageForUri(statusCode, "\u7f51\u5173\u54cd\u5e94\u65e0\u6548", request?.url)
                503 -> showErrorPageForUri(statusCode, "\u670d\u52a1\u5668\u6682\u65f6\u65e0\u6cd5\u5904\u7406\u8bf7\u6c42", request?.url)
                else -> showErrorPageForUri(statusCode, "HTTP\u9519\u8bef", request?.url)
            }
        }

        override fun onReceivedSslError(
            view: WebView?, handler: SslErrorHandler, error: SslError?
        ) {
            // Logging is wrapped separately so a failure reading view.url cannot skip the cancel
            // below.
            try {
                logDebug("onReceivedSslError url = ${view?.url} SslError = $error")
            } catch (_: Throwable) {
            }

            Logger.d(logTag, "onReceivedSslError: $error")
            try {
                // Only a hostname mismatch shows the error page and reports a host change; every
                // SSL error, mismatch or not, is cancelled, so the resource is never loaded past a
                // certificate error.
                error?.takeIf { it.primaryError == android.net.http.SslError.SSL_IDMISMATCH }?.let {
                    this@BaseTbsWebViewFragment.onHostChanged("SSL ERR(Hostname Mismatch)")
                    showErrorPage(it.primaryError, "SSL ERR(Hostname Mismatch)", it.url)
                }
                handler.cancel()
            } catch (_: Exception) {
            }
        }

        // Gathers memory details for the upload, then removes and destroys the dead WebView and
        // nulls the field; returning true tells the WebView layer the loss was handled so the app
        // process is not ended. Later calls on webView become no-ops until a new view is created.
        override fun onRenderProcessGone(
            view: WebView?,
            detail: WebViewClient.RenderProcessGoneDetail?
        ): Boolean {
            logDebug("onRenderProcessGone didCrash = ${detail?.didCrash().toString()}")
            // 获取内存信息
            var appMemoryInfo = ""
            var webViewMemoryInfo = ""
            try {
                // requireContext throws when detached; the catch leaves both info strings empty
                // and the upload still happens.
                val context = requireContext()
                appMemoryInfo = MemoryUtils.getAppMemoryInfo(context)
                val webViewInfo = try {
                    // Reads the system WebView package, which is separate from the X5 core this
                    // fragment uses.
                    val webViewPackage = android.webkit.WebView.getCurrentWebViewPackage()
                    if (webViewPackage != null) {
                        "WebView \u7248\u672c\uff1a${webViewPackage.versionName}, \u5305\u540d\uff1a${webViewPackage.packageName}"
                    } else {
                        "\u65e0\u6cd5\u83b7\u53d6 WebView \u4fe1\u606f"
                    }
                } catch (e: Exception) {
                    "\u83b7\u53d6 WebView \u4fe1\u606f\u5931\u8d25\uff1a${e.message}"
                }
                webViewMemoryInfo = MemoryUtils.getWebViewMemoryUsage(webViewInfo)
                Logger.i("MemoryInfo", "$appMemoryInfo\n$webViewMemoryInfo")
            } catch (e: Exception) {
                Logger.i("MemoryInfo", "\u83b7\u53d6\u5185\u5b58\u4fe1\u606f\u5931\u8d25\uff1a${e.message}")
            }
            // didCrash separates a renderer crash from a kill by the system; newlines in the
            // memory text become | so it fits the single-line payload.
            if (detail?.didCrash() == true) {
                // 渲染进程自身崩溃
                LogUploadInfoUtils.uploadInfo(
                    7004, "0", 0L, "&event=onRenderProcessGone&detail=\u5d29\u6e83\u4e86&memory_info=${appMemoryInfo.replace("\n", "|")}&webViewMemory=${webViewMemoryInfo}"
                )
            } else {
                // 渲染进程被系统终止
                LogUploadInfoUtils.uploadInfo(
                    7004, "0", 0L,
                    "&event=onRenderProcessGone&detail=\u7cfb\u7edf\u56e0\u5185\u5b58\u4e0d\u8db3\u7ec8\u6b62\u4e86\u6e32\u67d3\u8fdb\u7a0b&memory_info=${appMemoryInfo.replace("\n", "|")}&webViewMemory=${webViewMemoryInfo}"
                )
            }
            // 渲染进程已不在：移除并销毁该 WebView，之后的调用不再触达它
            this@BaseTbsWebViewFragment.webView?.let { (it.parent as? ViewGroup)?.removeView(it); it.destroy() }
            this@BaseTbsWebViewFragment.webView = null
            return true   // true=不闪退
        }
    }

    /**
     * Installed in initWebView; it forwards progress and titles to the hooks and keeps the
     * full-screen video state in its own fields.
     */
    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(
            view: WebView?,
            newProgress: Int
        ) {
            super.onProgressChanged(view, newProgress)
            Logger.v("=====onProgressChanged====${newProgress}")
            // Passes the 0 to 100 progress value unchanged to subclasses.
            onProgressUpdate(newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            Logger.i(logTag, "=====onReceivedTitle====${title}")
            title?.also { onTitleReceived(it) }
        }

        /**
         * 控制台日志（前端错误/日志）
         */
        override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
            // Errors also go to the debug error log; every message, any level, reaches
            // onConsoleLog. Returning true marks the message as handled by the app.
            try {
                val msg = message?.message()
                val lineNumber = message?.lineNumber()
                val sourceID = message?.sourceId()
                val level = message?.messageLevel()
                if (ConsoleMessage.MessageLevel.ERROR == level) {
                    logError(
                        "onConsoleMessage msgLevel = $level message = $msg lineNumber = $lineNumber sourceId = $sourceID "
                    )
                }

                onConsoleLog(
                    "onConsoleMessage msgLevel = $level message = $msg lineNumber = $lineNumber sourceId = $sourceID "
                )
            } catch (e: Exception) {
                Logger.v("onConsoleMessage\uff1a${e}")
            }
            return true
        }

        // 全屏视频适配
        private var customView: View? = null
        // Present only while a full-screen view is shown; onHideCustomView calls it and then
        // clears it.
        private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null

        // Only one full-screen view at a time: a second request is told to hide at once. The view
        // goes onto the activity decor view with FLAG_FULLSCREEN, and orientation is read once
        // from AndroidJsBridge.pendingOrientation and cleared; portrait maps to SENSOR, and
        // anything else, null included, to LANDSCAPE.
        override fun onShowCustomView(
            view: View?,
            callback: IX5WebChromeClient.CustomViewCallback?
        ) {
            super.onShowCustomView(view, callback)
            if (customView != null) {
                callback?.onCustomViewHidden()
                return
            }
            customView = view
            customViewCallback = callback
            (requireActivity().window.decorView as ViewGroup).addView(customView)
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // 响应 JsBridge 设置的方向
            val orientation = AndroidJsBridge.pendingOrientation
            AndroidJsBridge.pendingOrientation = null
            when (orientation) {
                "landscape" -> setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                "portrait" -> setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                else -> setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
        }

        // Reverses onShowCustomView and always ends in SCREEN_ORIENTATION_PORTRAIT, whatever
        // orientation the activity had before.
        override fun onHideCustomView() {
            if (customView == null) return
            (requireActivity().window.decorView as ViewGroup).removeView(customView)
            customView = null
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
        }

        /**
         * 受保护媒体权限异步处理，其他权限交给默认实现
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            // A request that includes protected media ID gets only that resource granted, even if
            // it asked for others; the grant runs on the IO dispatcher in lifecycleScope. Any
            // other request goes to the default handling.
            val resources = request?.resources
            if (request != null && resources != null && resources.contains("android.webkit.resource.PROTECTED_MEDIA_ID")) {
                lifecycleScope.launch(Dispatchers.IO) {
                    request.grant(arrayOf("android.webkit.resource.PROTECTED_MEDIA_ID"))
                }
                return
            }
            super.onPermissionRequest(request)
        }

        /**
         * 文件选择（H5上传图片/视频）
         */
        override fun onShowFileChooser(
            webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // Returning true promises the page an answer through the stored callback, which
            // onActivityResult provides.
            this@BaseTbsWebViewFragment.filePathCallback = filePathCallback
            val acceptTypes = fileChooserParams?.acceptTypes
            this@BaseTbsWebViewFragment.openFileChooser(acceptTypes)
            return true
        }
    }

    /**
     * Collectors and EventBus are registered before the WebView exists, so their handlers rely on
     * null-safe access; EventBus registration here is paired with the unregister in onDestroyView.
     */
    override fun initData() {
        logDebug("initData url = ${webViewModel.webUrl}")
        logTiming("initData \u5f00\u59cb")
        EventBusHelper.register(this)
        lifecycleScope.launch {
            // Each URL emitted by the ViewModel goes through the full loadUrl path, cookies and
            // rewriting included.
            webViewModel.loadUrlEvent.collect { loadUrl(it) }
        }
        lifecycleScope.launch {
            webViewModel.refreshEvent.collect { refreshPage() }
        }
        lifecycleScope.launch {
            // A login event reloads the current URL through refreshPage, which also drops the
            // stored Authorization.
            UserRepository.loginEvent.collect { refreshPage() }
        }
        lifecycleScope.launch {
            webViewModel.titleFlow.collect { onTitleReceived(it) }
        }
        lifecycleScope.launch {
            // Scripts from the ViewModel run against the current page and are dropped while
            // webView is null.
            webViewModel.scriptFlow.collect { webView?.evaluateJavascript(it, null) }
        }
        if (DebugTools.isEnabled()) {
            lifecycleScope.launch {
                // Pre-fetches the start script so onPageStarted can inject it without waiting.
                injectedScript = DebugTools.loadInjectScript()
            }
        }
        val view = createWebView()
        webView = view
        // The error page lies over the WebView, hidden until a load fails.
        (view.parent as? ViewGroup)?.addView(errorPageView.apply { visibility = View.GONE }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // Retry reloads the ViewModel's current URL, which may already be the fallback one.
        errorPageBinding.retryButton.setOnClickListener { loadUrl(webViewModel.webUrl) }
        // Returns false so the WebView still receives every touch; only ACTION_DOWN is reported to
        // refreshHelper.
        view.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                refreshHelper.onTouchDown()
            }
            false
        }
        initWebView()
        initRefreshLayout()
        logTiming("initData \u7ed3\u675f")
    }

    /**
     * WebView 基础配置
     */
    private fun initWebView() {
        // Runs once from initData right after createWebView; every step targets the current
        // webView and is skipped if it is null.
        logDebug("initWeb url = ${webViewModel.webUrl}")
        logTiming("initWeb \u5f00\u59cb")
        // 调试模式开启WebView远程调试
        WebView.setWebContentsDebuggingEnabled(StateDefaults.isDebugMode())
        webView?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setAppCacheEnabled(true)
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true
            settings.setSupportZoom(true)
            settings.displayZoomControls = false
            // Fixed at 100 so the system font-size setting does not rescale pages.
            settings.textZoom = 100
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.defaultTextEncodingName = "UTF-8"
        }
        // Captured before any suffix is appended, so the cached Chrome version comes from the
        // unmodified agent string.
        val defaultUserAgentString = webView?.settings?.userAgentString
        VZanSDKLogBean.cacheSystemChromeVersion(defaultUserAgentString)
        // Suffix order is fixed: the subclass suffix first, then WebViewConfig.webUA.
        webView?.settings?.let { it.userAgentString = it.userAgentString + getUserAgentSuffix() }
        webView?.settings?.let {
            it.userAgentString = it.userAgentString + WebViewConfig.webUA
        }
        // Disables favicon requests through the X5 extension; the safe calls make this a no-op
        // when no extension is present.
        webView?.x5WebViewExtension?.settingsExtension?.setShouldRequestFavicon(false)
        Logger.i(logTag, "isX5Core: ${QbSdk.isX5Core()}")
        // A non-X5 core is reported once per init; failures while reporting are ignored.
        if (!QbSdk.isX5Core()) {
            try {
                LogUploadInfoUtils.uploadInfo(
                    7005, "0", 0L, "isX5Core: ${QbSdk.isX5Core()}, version: ${QbSdk.getTbsVersion(AppContextHolder.getContext())}"
                )
            } catch (e: Exception) {
            }
        }
        // Cookies for the initial URL are set before any load, and loadUrl sets them again.
        setCookies(webViewModel.webUrl, true)
        webView?.settings?.allowFileAccess = true
        // Bridges are registered before the clients and before any load, so the first page already
        // sees them.
        webView?.addJavascriptInterface(LklWebBridge(this@BaseTbsWebViewFragment), "LKLWebObject")
        webView?.addJavascriptInterface(jsBridge, "android")
        webView?.addJavascriptInterface(
            SdkManagerBridge(this@BaseTbsWebViewFragment),
            "sdkManager"
        )
        // Lets pages report scroll state to refreshHelper under VzanPullRefresh, which pairs with
        // the script injected in onPageFinishedHook.
        webView?.addJavascriptInterface(refreshHelper.getJsInterface(), "VzanPullRefresh")
        if (DebugTools.isEnabled()) {
            webView?.addJavascriptInterface(perfMonitor, "PerfInterface")
            webView?.addJavascriptInterface(networkLogger, "AndroidNetworkLogger")
        }
        webView?.settings?.loadsImagesAutomatically = true
        webView?.webViewClient = webViewClient
        webView?.webChromeClient = webChromeClient
        if (DebugTools.isEnabled()) {
            perfMonitor.record("${fragmentName} \u9875\u9762\u521d\u59cb\u5316\u8017\u65f6\uff1a${System.currentTimeMillis() - createTime} ms")
            Logger.d(
                "Perf===>",
                "${fragmentName} \u9875\u9762\u542f\u52a8\u8017\u65f6\uff1a${System.currentTimeMillis() - createTime} ms"
            )
        }
        // 透明背景
        if (shouldTransparentBackground()) {
            // The parent container and the WebView are both cleared, so whatever lies behind the
            // fragment shows through.
            val view = webView?.parent as? ViewGroup
            view?.setBackgroundColor(Color.TRANSPARENT)
            webView?.setBackgroundColor(Color.TRANSPARENT)
            webView?.background = null
        }
        // Called only after settings, bridges and clients are all in place.
        onWebViewReady()
        logTiming("initWeb \u7ed3\u675f")
    }

    /**
     * @param clearHistoryAfterLoad 为 true 时，页面加载完成后清除 WebView 历史记录
     */
    fun loadUrl(url: String?, clearHistoryAfterLoad: Boolean = false) {
        // Each call cancels the previous polling job, initializes the ViewModel on first use,
        // keeps the original URL unless it carries debug=, rewrites the URL with replaceAppTpParam
        // and then getDebugStr, wipes cookies for non-topic pages, sets the app cookies again and
        // loads the result.
        logDebug("loadUrl url = $url clearHistoryAfterLoad = $clearHistoryAfterLoad")
        logTiming("loadUrl \u5f00\u59cb ${url}")
        loadJob?.cancel()

        // On the first load any pending history-clear target is dropped along with initialization.
        if (!webViewModel.isInitialized()) {
            webViewModel.initialize()
            historyClearUrl = null
        }
        // A URL carrying debug= never replaces the stored original URL.
        url?.takeIf { !it.contains("debug=") }?.let { webViewModel.setOriginalUrl(it) }

        webViewModel.webUrl = WebViewConfig.replaceAppTpParam(url)
        webViewModel.webUrl = WebViewConfig.getDebugStr(webViewModel.webUrl)

        // 非话题页才清除所有 Cookie
        val currentUrl = webViewModel.webUrl
        // removeAllCookie wipes cookies for every site, not only this URL; topic pages keep
        // theirs, and setCookies just below puts the app cookies back.
        if (currentUrl != null && !WebViewConfig.isTopicPageUrl(currentUrl)) {
            CookieManager.getInstance().removeAllCookie()
        }

        setCookies(webViewModel.webUrl, true)

        Logger.i(logTag, "=======\u52a0\u8f7d\u6570\u636e===web=====${webViewModel.webUrl},cookie\uff1a${CookieManager.getInstance().getCookie(webViewModel.webUrl)}")

        // 记录目标 URL，供 onPageFinished 比对后清除历史记录
        if (clearHistoryAfterLoad) {
            // Set before the load so that onPageStarted and onPageFinished can follow it.
            historyClearUrl = webViewModel.webUrl
        }
        webView?.loadUrl(webViewModel.webUrl)

        logTiming("loadUrl \u7ed3\u675f ${url}")
        // 页面加载后每 3 秒注入一次脚本，共 10 次
        if (DebugTools.isEnabled()) {
            // Tied to the view lifecycle, so polling stops with the view; 10 runs 3 s apart inject
            // the script for about 30 s. The script is loaded once per loadUrl, and
            // viewLifecycleOwner needs a created view when debug tools are on.
            loadJob = viewLifecycleOwner.lifecycleScope.launch() {
                val script = DebugTools.loadPollingScript()
                repeat(10) {
                    delay(3000L)
                    if (!script.isNullOrEmpty()) {
                        webView?.evaluateJavascript(script, null)
                    }
                }
            }
        }
    }

    /**
     * Reloads the WebView's current page directly, without the URL rewriting and cookie reset of
     * loadUrl, after turning the resource cache off. The refresh indicator is closed after 500 ms
     * whether or not the reload has finished.
     */
    override fun onRefresh() {
        super<RefreshListener>.onRefresh()
        resourceCache.setCacheEnabled(false)
        reloadTime = System.currentTimeMillis()
        webView?.stopLoading()
        webView?.reload()
        lifecycleScope.launch {
            delay(500)
            refreshLayout?.finishRefresh()
        }
    }

    override fun getWebCacheConfig(): WebCacheConfig {
        return super.getWebCacheConfig()
    }

    /**
     * The tag is only logged; every tag triggers the same refreshPage.
     */
    override fun onUIRefresh(tag: Any) {
        super<UIRefreshListener>.onUIRefresh(tag)
        val url = webViewModel.webUrl
        logDebug("onUIRefresh tag = $tag url = $url")
        refreshPage()
    }

    /**
     * 清除 localStorage 中的 Authorization 后重新加载
     */
    fun refreshPage() {
        // Unlike onRefresh, this goes through loadUrl, so the URL is rewritten and cookies reset;
        // a null URL returns and an empty one does nothing. Authorization is removed from the
        // localStorage of the origin currently shown, before the new load starts.
        logDebug("toRefresh url = ${webViewModel.webUrl}")
        Logger.v("======toRefresh=====11==${webViewModel.webUrl}")
        val url = webViewModel.webUrl ?: return
        if (url.isNotEmpty()) {
            webView?.evaluateJavascript("localStorage.removeItem('Authorization');", null)
            Logger.v("======toRefresh=====33==${webViewModel.webUrl}")
            loadUrl(webViewModel.webUrl, false)
        }
    }

    /**
     * 记录耗时日志，用于观察多个 WebView 并发加载时的进度
     */
    fun logTiming(msg: String) {
        // Elapsed time counts from construction and the tag adds hashCode to tell instances apart,
        // giving lines like [ShopWebFragment@123456][850ms] onPageFinished <url>.
        val elapsed = System.currentTimeMillis() - startTime
        val pageTag = "${javaClass.simpleName}@${hashCode()}"
        Logger.d("WebTime ==>", "[$pageTag][${elapsed}ms] $msg")
    }

    open fun onUrlChanged(url: String?) {}

    /**
     * Receives the raw 0 to 100 progress from onProgressChanged.
     */
    open fun onProgressUpdate(progress: Int) {}

    /**
     * May fire several times per page: from onReceivedTitle, from onPageFinished for slash-free
     * titles and from titleFlow.
     */
    open fun onTitleReceived(title: String) {}

    /**
     * Receives every console message, already formatted with level, text, line and source.
     */
    open fun onConsoleLog(msg: String) {}

    /**
     * Receives a host, a raw URL when parsing fails, or the fixed hostname-mismatch label from
     * onReceivedSslError.
     */
    open fun onHostChanged(url: String) {}

    open fun onWebViewReady() {
    }

    /**
     * Pauses only this WebView; JavaScript timers are left as they are, while resumeWebView always
     * resumes them.
     */
    open fun pauseWebView() {
        webView?.onPause()
    }

    /**
     * Timers are always resumed, but the view itself resumes only when the fragment is not hidden,
     * so a hidden fragment stays paused as onHiddenChanged left it.
     */
    open fun resumeWebView() {
        webView?.resumeTimers()
        if (!isHidden) {
            webView?.onResume()
        }
    }

    open fun setWebViewPaused(paused: Boolean) {
        if (paused) {
            webView?.onPause()
        } else {
            webView?.onResume()
        }
    }

    /**
     * isAdded is checked first so that requireActivity does not throw on a detached fragment.
     */
    fun setOrientation(orientation: Int) {
        if (isAdded && !requireActivity().isFinishing) {
            requireActivity().requestedOrientation = orientation
        }
    }

    /**
     * Visibility follows the app debug flag, not DebugTools.
     */
    fun setDebugVisibility(view: View) {
        view.visibility = if (StateDefaults.isDebugMode()) View.VISIBLE else View.GONE
    }

    open fun shouldTransparentBackground(): Boolean = false
    open fun getUserAgentSuffix(): String = ""
    /**
     * Default false sends topic-page navigations on to super.shouldOverrideUrlLoading.
     */
    open fun shouldHandleUrl(view: WebView?, request: WebResourceRequest?): Boolean {
        logDebug("shouldOverrideUrlLoading url = ${request?.url.toString()}")
        return false
    }

    /**
     * Default injects the pull-refresh script built for this URL and ends any refresh animation;
     * an override that skips super loses both.
     */
    open fun onPageFinishedHook(view: WebView?, url: String?) {
        view?.evaluateJavascript(refreshHelper.buildInjectScript(url), null)
        refreshLayout?.finishRefresh()
    }

    /**
     * Default tells refreshHelper a new page started and ends any running refresh animation.
     */
    open fun onPageStartedHook(view: WebView, url: String?, favicon: Bitmap?) {
        refreshHelper.onPageStarted(url)
        refreshLayout?.finishRefresh()
    }

    /**
     * Returns true only when the URL maps to a short-video route and an activity is attached;
     * without an activity the route is ignored and navigation continues in the WebView. A missing
     * user id is passed as an empty string.
     */
    fun openFlutterPage(url: String?): Boolean {
        ShortVideoRoutes.fromUrl(url, UserRepository.userId ?: "")?.also { spec ->
            activity?.also { ac ->
                IntentUtils.startFlutterActivity(ac, spec)
                return true
            }
        }
        return false
    }

    /**
     * 文件选择（H5上传图片/视频）
     */
    fun openFileChooser(acceptTypes: Array<String>? = null) {
        val type = if (acceptTypes.isNullOrEmpty()) "*/*" else {
            when {
                acceptTypes.any { it.contains("image") } && acceptTypes.none { it.contains("video") } -> "image/*"
                acceptTypes.any { it.contains("video") } && acceptTypes.none { it.contains("image") } -> "video/*"
                else -> "*/*"
            }
        }
        Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            setType(type)
        }.also {
            val title = if (type.contains("image")) "\u9009\u62e9\u56fe\u7247" else if (type.contains("video")) "\u9009\u62e9\u89c6\u9891" else "\u9009\u62e9\u6587\u4ef6"
            // Request code 1 is the one onActivityResult routes to handleFileChooserResult.
            startActivityForResult(Intent.createChooser(it, title), 1)
        }
    }

    /**
     * Cookie 配置
     */
    private fun setCookies(url: String?, uploadLog: Boolean = false) {
        // Returns before touching CookieManager for a null or empty URL; requireActivity below
        // throws if the fragment is detached, which callers such as onPageStarted catch.
        if (url.isNullOrEmpty()) return
        CookieSyncManager.createInstance(requireActivity())
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // The main cookie uses the ViewModel agentEncryId when non-empty, else
        // StateDefaults.defaultCookieValue, e.g. key=abc.
        val cookieStr = String.format(
            "%s=%s",
            StateDefaults.cookieKey,
            if (!webViewModel.agentEncryId.isNullOrEmpty()) webViewModel.agentEncryId
            else StateDefaults.defaultCookieValue
        )
        Logger.i("Cookie", cookieStr)
        val host = url.toUri().host ?: ""
        val domain = String.format("Domain=.%s", host)

        cookieManager.setCookie(url, "$cookieStr;$domain;path=/;expires=-1")
        cookieManager.setCookie(url, domain)
        cookieManager.setCookie(url, "path=/")
        cookieManager.setCookie(url, "expires=-1")

        Logger.i(logTag, "agentEncryId=${webViewModel.agentEncryId}")
        Logger.i(logTag, "getAgentEncryId=${StateDefaults.agentEncryId}")

        val vmEncryId = webViewModel.agentEncryId
        val saved = StateDefaults.agentEncryId
        // The app_ cookie takes the ViewModel id when set, else the saved StateDefaults id, else
        // an empty value; with the ViewModel id null and the saved one s1 it becomes app_<key>=s1.
        when {
            vmEncryId.isNullOrEmpty() && !saved.isNullOrEmpty() -> {
                cookieManager.setCookie(url, "app_${StateDefaults.cookieKey}=${StateDefaults.agentEncryId}")
            }

            !webViewModel.agentEncryId.isNullOrEmpty() -> {
                cookieManager.setCookie(url, "app_${StateDefaults.cookieKey}=${webViewModel.agentEncryId}")
            }

            else -> {
                cookieManager.setCookie(url, "app_${StateDefaults.cookieKey}=")
            }
        }

        cookieManager.setCookie(url, "wxappid=YOUR_WX_APP_ID")
        cookieManager.setCookie(url, "packagename=${AppContextHolder.getContext().packageName}")
        cookieManager.setCookie(url, "appname=exampleapp")
        // Custom cookies are written only when both key and value are non-empty, each with path=/.
        StateDefaults.customCookies.value.forEach { cookie ->
            if (cookie.key.isNotEmpty() && cookie.value.isNotEmpty()) {
                cookieManager.setCookie(url, "${cookie.key}=${cookie.value};path=/")
                Logger.i(logTag, "\u540c\u6b65\u81ea\u5b9a\u4e49cookie: ${cookie.key}=${cookie.value}")
            }
        }
        cookieManager.setCookie(url, "app_zbid=${StateDefaults.zbid}")
        cookieManager.setCookie(url, "app_token=${StateDefaults.token}")
        // Flushing to storage runs on a background pool so the caller, often the main thread, does
        // not wait on disk.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            CookieManager.getInstance().flush()
        }

        // The diagnostic upload happens only when the caller asked for it and the app is in debug
        // mode; cookies are already set either way.
        if (!uploadLog || !StateDefaults.isDebugMode()) return

        try {
            val isX5 = webView?.isX5Core == true
            val logStr = StringBuilder().apply {
                append("[url = $url]\n")
                append("[isX5Core = ${isX5}]\n")
                append("[QbSdk = ${QbSdk.isX5Core()}]\n")
                val defaultUserAgentString = webView?.settings?.userAgentString
                append("[UA = $defaultUserAgentString]\n")
                append("[AgentEncryId1 = ${StateDefaults.agentEncryId}]\n")
                append("[AgentEncryId2 = ${webViewModel.agentEncryId}]\n")
                append("[CookiesByUrl = ${CookieManager.getInstance().getCookie(url)}]\n")
                append("[CookiesByHost = ${CookieManager.getInstance().getCookie(url.toUri().host ?: "")}]\n")
            }
            LogUploadInfoUtils.uploadInfo(7001, "0", 0L, "&event=setCookies $logStr")
            logDebug("setCookies info = $logStr")
        } catch (_: Throwable) {
        }
    }

    /**
     * 拉取启动脚本，缓存后立即注入
     */
    private suspend fun injectStartScript() {
        // Caches the script so later onPageStarted calls inject it right away; webView may already
        // be null when the fetch returns.
        val script = DebugTools.loadInjectScript()
        injectedScript = script
        if (!script.isNullOrEmpty()) {
            webView?.evaluateJavascript(script, null)
        }
    }

    /**
     * 显示退出登录确认对话框
     */
    fun showLogoutDialog() {
        // Logout runs only on confirm; cancel does nothing.
        DialogUtils.showConfirmDialog(
            requireActivity(),
            "\u63d0\u793a",
            getString(R.string.you_are_sure_to_log_out_),
            "\u786e\u5b9a",
            "\u53d6\u6d88",
            onConfirm = { IntentUtils.logout(requireActivity()) },
            onCancel = {}
        )
    }

    /**
     * SmartRefreshLayout 初始化
     */
    fun initRefreshLayout() {
        // Enables only pull-down; canRefresh is refused on short-video detail URLs and otherwise
        // left to refreshHelper, which uses the page's reported scroll state.
        refreshLayout?.also { layout ->
            layout.setEnableLoadMore(false)
            layout.setEnableRefresh(true)
            layout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
                override fun canLoadMore(content: View): Boolean {
                    return false
                }

                override fun canRefresh(content: View): Boolean {
                    return !ShortVideoRoutes.isDetailUrl(webView?.url) && refreshHelper.canRefresh()
                }
            })
            layout.setOnRefreshListener { onRefreshPull(it) }
        }
    }

    /** 下拉刷新回调 */
    private fun onRefreshPull(layout: RefreshLayout) {
        // Every pull goes through onRefresh, which reloads with the cache turned off.
        onRefresh()
    }

    /**
     * 是否允许向上滚动
     */
    private fun canScrollUp(): Boolean {
        // canScrollVertically(-1) is true when content lies above the viewport, i.e. the page is
        // not at the top; no WebView counts as unable to scroll.
        return webView?.canScrollVertically(-1) == true
    }

    /**
     * 获取内容高度
     */
    private fun getContentHeight(): Int {
        // Reports 0 when there is no WebView.
        return webView?.getContentHeight() ?: 0
    }

    /**
     * 调试日志输出（仅调试模式）
     */
    fun logDebug(str: String) {
        // Goes to logcat and to the debug file log, prefixed with the subclass name, and only when
        // debug tools are on.
        if (!DebugTools.isEnabled()) return
        Logger.d(logTag, "WebLogOutputD $str")
        fileLogger.logD("$fragmentName $str")
    }

    /**
     * 错误日志输出（仅调试模式）
     */
    fun logError(str: String) {
        // Same as logDebug but logs at info level and writes an error entry to the file log.
        if (!DebugTools.isEnabled()) return
        Logger.i(logTag, "WebLogOutputE $str")
        fileLogger.logE("$fragmentName $str")
    }

    /**
     * 刷新完成后隐藏刷新UI
     */
    override fun onLoadMore(data: Any?) {
        // Load-more is disabled in initRefreshLayout, so this only closes the indicator if it is
        // ever triggered.
        super<RefreshListener>.onLoadMore(data)
        refreshLayout?.finishLoadMore()
    }

    /**
     * Any non-OK result answers a pending chooser with null so the page is not left waiting; an OK
     * result with request code 1 delivers the picked files.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                1 -> if (filePathCallback != null) handleFileChooserResult(data)
            }

            else -> {
                filePathCallback?.let {
                    it.onReceiveValue(null)
                    filePathCallback = null
                }
            }
        }
    }

    /**
     * 文件选择结果处理（支持多选）
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun handleFileChooserResult(data: Intent?) {
        // With clip data the result holds every picked URI, but a non-null data string then
        // replaces it with that single URI; with neither, null is sent, as for a cancel.
        if (filePathCallback == null) return
        var results: Array<Uri>? = null
        if (data != null) {
            val dataString = data.dataString
            val clipData = data.clipData
            if (clipData != null) {
                results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
            }
            if (dataString != null) results = arrayOf(dataString.toUri())
        }
        filePathCallback?.onReceiveValue(results)
        filePathCallback = null
    }


    /**
     * Wraps the base root view in a FrameLayout with the debug overlay on top and tags the root;
     * when super returns an already tagged root that still sits in a parent, that parent is
     * returned instead of wrapping it again.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        logDebug("onCreateView url = ${webViewModel.webUrl}")
        logTiming("onCreateView \u5f00\u59cb")
        val rootView = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        val tag = rootView.getTag(R.id.base_webview_root_view)
        val rootParent = rootView.parent
        if (tag != null && rootParent is ViewGroup) {
            return rootParent
        }
        (rootParent as? ViewGroup)?.removeView(rootView)
        (overlayView.parent as? ViewGroup)?.removeView(overlayView)
        // The overlay is detached from any old parent just above, since a view can belong to only
        // one parent.
        val rootLayout = FrameLayout(requireContext())
        rootLayout.addView(rootView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        rootLayout.addView(overlayView)
        rootView.setTag(R.id.base_webview_root_view, "is init page")
        logTiming("onCreateView \u7ed3\u675f")
        return rootLayout
    }


    /**
     * Clears the pending history target, unregisters from EventBus, then stops, empties and
     * destroys the WebView; the debug polling job ends with the view lifecycle it was launched in.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        logDebug("onDestroyView url = ${webViewModel.webUrl}")
        historyClearUrl = null
        EventBusHelper.unregister(this)
        webView?.stopLoading()
        webView?.removeAllViews()
        webView?.destroy()
        webView = null
    }

    /**
     * Hiding pauses the WebView and showing resumes it, independent of onPause and onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setWebViewPaused(hidden)
    }

    /**
     * EventBus 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    open fun onMessageEvent(event: MessageEvent<Any?>) {
        // The first code carries WeChat SDK responses: mini-program launch and open-business-view
        // results and pay results are forwarded to the page as JSON through
        // __VzanAppChannelMessage. The second code carries a payment result string, forwarded
        // under backfromalipay with the current orderId.
        when (event.code) {
            655361 -> {
                val data = event.data
                if (data != null) {
                    if (data is WXLaunchMiniProgram.Resp) {
                        Logger.v("miniApp res ===========data==$data")
                        if (data.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                            val extMsg = data.extMsg
                            // JSONObject.quote turns the JSON text into a JavaScript string
                            // literal, so the page receives a string such as
                            // "{\"type\":\"miniAppBackToApp\",...}" and parses it itself.
                            val jsonObject = JSONObject()
                            jsonObject.put("type", "miniAppBackToApp")
                            jsonObject.put("params", extMsg)
                            jsonObject.put("orderId", WebViewConfig.orderId)
                            val result = jsonObject.toString()
                            if (webView != null) {
                                webView?.evaluateJavascript(
                                    "javascript:__VzanAppChannelMessage(${JSONObject.quote(result)})", null
                                )
                            }

                        }
                    } else if (data is WXOpenBusinessView.Resp) {
                        // Sent from a coroutine and without an orderId, unlike the mini-program
                        // launch branch.
                        lifecycleScope.launch {
                            val jsonObject = JSONObject()
                            jsonObject.put("type", "miniAppBackToApp")
                            jsonObject.put("params", data.extMsg)
                            webView?.evaluateJavascript(
                                "javascript:__VzanAppChannelMessage(${JSONObject.quote(jsonObject.toString())})", null
                            )
                        }
                    } else if (data is PayResp) {
                        if (data.type == ConstantsAPI.COMMAND_PAY_BY_WX) {// 微信支付返回
                            val jsonObject = JSONObject()
                            jsonObject.put("type", "miniAppBackToApp")
                            val payMap = JSONObject()
                            // Only cancel and common error show a toast; every errCode, success
                            // included, reaches the page as payStatus.
                            when (data.errCode) {
                                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                                    ToastUtils.show("\u53d6\u6d88\u652f\u4ed8")
                                }

                                BaseResp.ErrCode.ERR_COMM -> {
                                    ToastUtils.show("\u652f\u4ed8\u9519\u8bef:${data.errStr}")
                                }
                            }
                            payMap.put("payStatus", data.errCode)
                            jsonObject.put("params", payMap)
                            Logger.v("====params=jsonObject.toString()=$jsonObject")
                            if (webView != null) {
                                webView?.evaluateJavascript(
                                    "javascript:__VzanAppChannelMessage(${JSONObject.quote(jsonObject.toString())})", null
                                )
                            }
                        }

                    }
                }

            }

            655362 -> {
                // Only String data is forwarded; anything else under this code is ignored.
                val payMsg = event.data
                if (payMsg is String) {
                    val jsonObject = JSONObject()
                    val orderMap = JSONObject()
                    orderMap.put("backfromalipay", payMsg)
                    jsonObject.put("type", "miniAppBackToApp")
                    jsonObject.put("params", orderMap)
                    jsonObject.put("orderId", WebViewConfig.orderId)
                    val result = jsonObject.toString()
                    if (webView != null) {
                        webView?.evaluateJavascript(
                            "javascript:__VzanAppChannelMessage(${JSONObject.quote(result)})", null
                        )
                    }
                }
            }
        }
    }

    /**
     * The WebView is paused before the base class handles onPause.
     */
    override fun onPause() {
        pauseWebView()
        super.onPause()
        logDebug("onPause url = ${webViewModel.webUrl}")
    }

    /**
     * Overlay visibility is checked again on every resume, then the WebView resumes unless the
     * fragment is hidden.
     */
    override fun onResume() {
        super.onResume()
        logDebug("onResume url = ${webViewModel.webUrl}")
        ViewUtils.setVisible(
            overlayView, DebugTools.isEnabled()
        )
        resumeWebView()
    }

}
