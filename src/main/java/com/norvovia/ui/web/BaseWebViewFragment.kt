/*
 * Hosts a page in a WebView that is built at runtime, and rebuilds it whenever the page must be
 * reloaded from scratch. A page load starts in loadUrl, which rewrites the address and passes
 * cookie strings to ta.e.p before handing the URL to the agent. The webViewClient and
 * webChromeClient objects report page progress, errors, fullscreen video, permission prompts and
 * file choosers back into the fragment. The page loads again after a render-process crash, a
 * connection failure, a login event, a view-model refresh event, pull-to-refresh or a UI refresh
 * tag. The WebView and agent fields are shared by all of these paths, so destroyWebViewSafely must
 * always run before initWeb creates a new pair.
 */
package com.norvovia.ui.web

import ad.EventBusHelper
import ad.LogUtils
import ad.StateDefaults
import ad.ToastUtils
import ad.UserRepository
import ae.PullRefreshHelper
import ae.WebCacheConfig
import ae.WebCacheManager
import ae.WebRequestAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.smtt.sdk.CookieManager
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.bean.MessageEvent
import com.norvovia.R
import com.norvovia.databinding.WebErrorPageBinding
import com.norvovia.flutter.navigation.ShortVideoRoutes
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.uploadtool.VZanSDKLogBean
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.MemoryUtils
import com.norvovia.utils.WebAssetsCacheManager
import com.norvovia.utils.WebViewConfig
import com.norvovia.utils.deleteLocalStorageKey
import com.norvovia.viewmodel.BaseWebViewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import md.DialogUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import sc.AppContextHolder
import ta.c1_2
import ta.c_2
import ta.t0_2
import wc.ViewUtils
import yc.RefreshListener
import yc.UIRefreshListener
import yd.DebugTools
import yd.DownloadBridge
import yd.LklWebBridge
import yd.NetworkLogBridge
import yd.PageScripts
import yd.PerfBridge
import yd.SdkManagerBridge
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseWebViewFragment<VM : BaseViewModel, VB : ViewBinding> : BaseFragment<VM, VB>(),
    UIRefreshListener, RefreshListener, WebCacheConfig.Provider {


    private val logTag = "Web===>"
    /**
     * Set by initWeb and cleared to 0 by onReceivedTitle, so the load time is logged at most once
     * for each WebView that is built.
     */
    var loadStartTime = 0L
    /**
     * Holds the debug script once DebugTools.loadInjectScript has returned, so later page starts
     * run it without loading it again.
     */
    private var injectScript: String? = null
    /**
     * Rebuilt by initWeb and set to null by destroyWebViewSafely, so every use goes through a safe
     * call.
     */
    var agent: c_2? = null

    /**
     * Replaced on each initWeb; lambdas and callbacks read this field at call time, so they always
     * act on the current instance.
     */
    var webView: WebView? = null

    /**
     * Inflated once with no parent and reused across WebView rebuilds; initWeb detaches it from
     * its old parent before the container is cleared.
     */
    val errorPageView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.web_error_page, null)
    }
    val errorPageBinding by lazy {
        WebErrorPageBinding.bind(
            errorPageView
        )
    }

    /**
     * Records the failing URL from the last showLoadError call; it is overwritten on every call.
     */
    private var errorUrl: String? = null

    /**
     * Set in onRenderProcessGone and reset in initWeb, so it is true only between a crash and the
     * next rebuild.
     */
    var renderCrashed = false

    /**
     * Holds the debug polling coroutine started by loadUrl; each new load cancels it, so only one
     * poll runs at a time.
     */
    private var loadJob: Job? = null



    /**
     * The pending WebView file callback. It must be answered exactly once, with URIs or null,
     * before it is cleared, which is why every exit path calls cancelFileChooser or
     * onReceiveValue.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null
    /**
     * The camera URI and file are both set by createCameraIntent, and isCameraResult needs both of
     * them.
     */
    private var cameraImageUri: Uri? = null
    private var cameraImageFile: File? = null
    /**
     * Activity-result launchers have to be registered before the fragment is created, so they are
     * property initializers and not set up later.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onFileChooserActivityResult(result.resultCode, result.data)
    }

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            openFileChooser(true)
        } else {
            openFileChooser(false)
        }
    }

    val webViewModel by lazy { ViewModelProvider(this).get(BaseWebViewViewModel::class.java) }
    val androidBridge by lazy { AndroidJsBridge(this) }
    val lklWebObject by lazy { LklWebBridge(this) }
    val sdkManager by lazy { SdkManagerBridge(this) }
    val downloadManager by lazy { DownloadBridge(this) }
    /**
     * A MutableSharedFlow built with no replay or buffer, so a value emitted while nothing is
     * collecting is dropped.
     */
    val pageEvents by lazy {
        MutableSharedFlow<Boolean>()
    }


    val fileLogger by lazy { DebugTools.createWebLogOutput() }
    private val perfLogger by lazy { PerfBridge(this, fileLogger) }
    val debugLogger by lazy { DebugTools.createNetworkLogOutput() }
    val networkLogger by lazy { NetworkLogBridge(this, debugLogger) }
    /**
     * Visibility is chosen from DebugTools when the overlay is first accessed; onResume sets it
     * again on every resume, so a changed debug setting takes effect.
     */
    val overlayView by lazy {
        val view = DebugTools.createOverlayView(this, fileLogger, debugLogger)
        if (DebugTools.isEnabled()) {
            ViewUtils.show(view)
        } else {
            ViewUtils.hide(view)
        }
        view
    }
    /**
     * The lambdas read webView lazily, so they keep working after the WebView is rebuilt; with no
     * WebView the helper sees "cannot scroll up" and a content height of 0.
     */
    private val refreshHelper by lazy {
        PullRefreshHelper(
            { webView?.canScrollVertically(-1) == true },
            { webView?.contentHeight ?: 0 }
        )
    }

    /**
     * createTime and initTime are both taken when the fragment is constructed; createTime feeds
     * the performance records and initTime the WebTime offsets.
     */
    private val createTime = System.currentTimeMillis()


    /**
     * Resolved on first use through getWebCacheConfig, which returns the WebCacheConfig.Provider
     * default. The same instance is passed to every intercept call, and onRefresh disables it.
     */
    val resourceCache by lazy {
        getWebCacheConfig()
    }

    private val initTime = System.currentTimeMillis()

    /**
     * Updated by onRefresh; the shown code only writes this value.
     */
    var lastRefreshTime = System.currentTimeMillis()


    val assetsCache by lazy {
        WebAssetsCacheManager.getInstance(requireContext())
    }


    /**
     * An object extending c1_2 that overrides the WebView client callbacks; it is a fragment
     * field, so one instance serves every rebuilt WebView.
     */
    val webViewClient = object : c1_2() {

        // Because the client outlives WebView rebuilds, this flag makes the "Perf===>" log fire
        // only for the first finished page of the fragment.
        private var isFirstPage = true

        // Returns true only when ShortVideoRoutes maps the URL to a route and an activity is
        // attached. The user id falls back to an empty string when it is null.
        private fun openFlutterBusinessPage(url: String?): Boolean {
            val spec = ShortVideoRoutes.fromUrl(
                url,
                UserRepository.userId ?: ""
            ) ?: return false
            val activity = activity ?: return false
            IntentUtils.startFlutterActivity(activity, spec)
            return true
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            logDebug("onLoadResource url = $url")
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            logDebug("shouldInterceptRequest url = ${request?.url}")

            // 阶段1: 记录主页面请求开始
            if (request?.isForMainFrame == true) {
                logWebTime("shouldInterceptRequest 主页面请求")
            }

            // A request that is missing its URL, method or headers goes straight to the default
            // handling and never reaches the cache.
            val url = request?.url ?: return super.shouldInterceptRequest(view, request)

            val method = request.method ?: return super.shouldInterceptRequest(view, request)
            val headers = request.requestHeaders ?: return super.shouldInterceptRequest(view, request)
            val isMainFrame = request.isForMainFrame

            // 使用缓存系统
            val webResourceRequestAdapter = WebRequestAdapter(url, method, headers, isMainFrame)
            // A null result from the cache manager means there is no cached answer, so the request
            // is passed to super.
            val apiResponse = WebCacheManager.intercept(
                webResourceRequestAdapter,
                resourceCache
            ) ?: return super.shouldInterceptRequest(view, request)

            val result = runCatching {
                WebResourceResponse(
                    apiResponse.mimeType,
                    apiResponse.encoding,
                    apiResponse.statusCode,
                    apiResponse.reasonPhrase,
                    apiResponse.responseHeaders,
                    apiResponse.data
                )
            }
            // If the response cannot be built, the cached stream is closed so it does not leak,
            // and null is returned; a null result lets the WebView fetch the resource from the
            // network.
            result.exceptionOrNull()?.let { e ->
                runCatching { apiResponse.data.close() }
                WebCacheManager.logError("WebView缓存响应适配失败", e)
            }
            return result.getOrNull()
        }


        /**
         * 处理SSL错误
         */
        @SuppressLint("WebViewClientOnReceivedSslError")
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            try {
                logDebug("onReceivedSslError url = ${view?.url} SslError = $error")
            } catch (_: Throwable) {
            }
            // On a hostname mismatch the subclass hook hears of it first; the handler is then
            // cancelled, so the page never loads over that connection.
            try {
                // Handle hostname mismatch with concise logs
                if (error != null && error.primaryError == SslError.SSL_IDMISMATCH) {
                    onHostChanged("SSL ERR(Hostname Mismatch)")
                }
                handler?.cancel()
            } catch (_: Exception) {
            }
            LogUtils.error(
                logTag,
                "WebViewClient.onReceivedSslError url = ${view?.url} error = $error"
            )
        }

        /**
         * 页面开始加载回调
         * 用于设置Cookie和注入JavaScript
         *
         * @param view WebView实例
         * @param url 页面URL
         * @param favicon 页面图标
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            logDebug("onPageStarted url = $url")

            logWebTime("onPageStarted $url")
            LogUtils.info("SonicFragment", "[onPageStarted] url=$url")
            // Cookie upload logging is asked for only on order-check pages; a failure here is
            // swallowed so the page still starts.
            runCatching { setCookies(url, url != null && url.contains("live/m/order/checkorder")) }
            if (url != null) {
                try {
                    onHostChanged(URI(url).host)
                } catch (_: Exception) {
                    onHostChanged(url)
                }
            }
            super.onPageStarted(view, url, favicon)
            // In debug mode the cached script runs at once; otherwise it is loaded in a coroutine
            // and run when it arrives, which can be after the page has moved on.
            if (DebugTools.isEnabled()) {
                val script = injectScript
                if (!script.isNullOrEmpty()) {
                    webView?.evaluateJavascript(script, null)
                } else {
                    lifecycleScope.launch {
                        injectScript = DebugTools.loadInjectScript()
                        val loaded = injectScript
                        if (!loaded.isNullOrEmpty()) {
                            webView?.evaluateJavascript(loaded, null)
                        }
                    }
                }
            }
            onPageStarting(view, url, favicon)
            LogUtils.debug(logTag, "WebViewClient.onPageStarted url = $url")

        }

        /**
         * 页面加载完成回调
         * 用于注入页面脚本并结束下拉刷新
         *
         * @param view WebView实例
         * @param url 页面URL
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            logDebug("onPageFinished url = $url")

            logWebTime("onPageFinished $url")
            // A finished load ends the retry state that retryOnDnsError set.
            webViewModel.setRetrying(false)
            LogUtils.info("SonicFragment", "[onPageFinished] url=$url")
            LogUtils.debug(logTag, "WebViewClient.onPageFinished url = $url")
            super.onPageFinished(view, url)
            // The subclass hooks run before the shared onLoad script is evaluated.
            onPageLoaded(view, url)
            onPageReadyHook(url)
            view?.evaluateJavascript(PageScripts.buildOnLoadScript(), null)

            // 记录页面加载完成时间
            if (DebugTools.isEnabled()) {
                perfLogger.record(
                    this@BaseWebViewFragment.javaClass.simpleName + " onPageFinished 界面从打开到加载完成耗时 ${
                        System.currentTimeMillis() - createTime
                    } ms"
                )

                if (isFirstPage) {
                    LogUtils.debug(
                        "Perf===>",
                        "onPageFinished 界面从打开到加载完成耗时 ${System.currentTimeMillis() - createTime} ms"
                    )
                    isFirstPage = false
                }
            }

        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            logDebug("onPageCommitVisible url = $url")
            logWebTime("onPageCommitVisible")


        }

        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?
        ): Boolean {
            logDebug("onRenderProcessGone didCrash = ${detail?.didCrash()}")
            // 标记渲染进程已崩溃，防止后续操作导致ANR

            renderCrashed = true

            // 获取内存信息
            var appMemoryInfo = ""
            var webViewMemoryInfo = ""
            // The memory and WebView-package lookups are both wrapped in try blocks, so a failure
            // leaves empty strings and the upload below still happens.
            try {
                appMemoryInfo = MemoryUtils.getAppMemoryInfo(requireContext())
                val webViewInfo = try {
                    val webViewPackageInfo = WebView.getCurrentWebViewPackage()
                    if (webViewPackageInfo != null) {
                        "WebView 版本：${webViewPackageInfo.versionName}, " +
                                "包名：${webViewPackageInfo.packageName}"
                    } else {
                        "无法获取 WebView 信息"
                    }
                } catch (e: Exception) {
                    "获取 WebView 信息失败：${e.message}"
                }
                webViewMemoryInfo = MemoryUtils.getWebViewMemoryUsage(webViewInfo)
                LogUtils.error(
                    "MemoryInfo",
                    "$appMemoryInfo\n${webViewMemoryInfo}"
                )
            } catch (e: Exception) {
                LogUtils.error("MemoryInfo", "获取内存信息失败：${e.message}")
            }


            // 记录渲染进程终止的详细信息
            if (detail?.didCrash() == true) {
                // The two uploads differ only in the detail text, which depends on whether
                // didCrash was true; newlines in the memory info are replaced with "|" so they fit
                // the query-style string.
                LogUploadInfoUtils.uploadInfo(
                    7003,
                    "0",
                    0,
                    "&event=onRenderProcessGone&detail=崩溃了&memory_info=${appMemoryInfo.replace("\n", "|")}&webViewMemory=${webViewMemoryInfo}"
                )
            } else {
                LogUploadInfoUtils.uploadInfo(
                    7003,
                    "0",
                    0,
                    "&event=onRenderProcessGone&detail=系统因内存不足终止了渲染进程&memory_info=${appMemoryInfo.replace("\n", "|")}&webViewMemory=${webViewMemoryInfo}"
                )
            }

            // 检查Activity状态，避免在不安全的时机操作
            if (!isAdded || requireActivity().isFinishing || requireActivity().isDestroyed) {
                LogUtils.error(logTag, "onRenderProcessGone: Activity不在前台，将在onResume时自动恢复")
                return true
            }

            // 将new WebView等操作移到协程中，避免阻塞和ANR
            try {
                // The rebuild is posted to a coroutine rather than run inside the callback; it
                // destroys the dead WebView, makes a new one and forces a reload of the current
                // URL.
                lifecycleScope.launch {
                    destroyWebViewSafely()
                    initWeb()
                    loadUrl(webViewModel.webUrl, true)
                }
            } catch (e: Exception) {
                LogUtils.error(logTag, "onRenderProcessGone 处理异常: ${e.message}")
            }

            return true
        }
        /**
         * URL重定向拦截
         * 用于打开 Flutter 业务页面、拦截个人中心跳转和话题页面重定向
         *
         * @param view WebView实例
         * @param request 重定向请求
         * @return 是否拦截跳转
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest?
        ): Boolean {
            logDebug("shouldOverrideUrlLoading url = ${request?.url}")

            // A null request turns into the string "null" here, which matches none of the checks
            // below, so the default handling applies.
            val url = request?.url.toString()
            // Only main-frame navigations can open a Flutter page; subframe loads fall through.
            if (request?.isForMainFrame == true && openFlutterBusinessPage(url)) {
                return true
            }

            LogUtils.debug(logTag, "WebViewClient.shouldOverrideUrlLoading url = $url")

            // 处理个人中心跳转
            if (StateDefaults.isCenterInterceptEnabled() &&
                url.contains("/mine/index")
            ) {
                LogUtils.debug(logTag, "shouldOverrideUrlLoading 拦截个人中心跳转: $url")
                WebViewConfig.goCenter()
                return true
            }

            // 处理话题页面重定向
            if (WebViewConfig.isTopicPageUrl(url)) {
                if (shouldOverrideTopicUrl(view, request)) {
                    return true
                }
            }

            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * URL重定向拦截（字符串形式）
         * 用于打开 Flutter 业务页面
         *
         * @param view WebView实例
         * @param url URL字符串
         * @return 是否拦截跳转
         */
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The deprecated string overload only tries the Flutter route; it does none of the
            // personal-center or topic checks.
            val handled = openFlutterBusinessPage(url)
            logDebug("shouldOverrideUrlLoading url = $url openFlutterBusinessPage = $handled")
            if (handled) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        /**
         * 页面加载错误回调
         * 主页面连接类错误先重试，其余显示错误信息
         *
         * @param view WebView实例
         * @param request 请求信息
         * @param error 错误信息
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            logError("onReceivedError url = ${request?.url} errorCode = ${error?.errorCode} description = ${error?.description}")

            // 隐藏刷新动画并显示错误状态
            if (request?.isForMainFrame == true) {
                refreshHelper.onLoadError()
            }

            val errorCode = error?.errorCode ?: -1
            val description = error?.description?.toString() ?: "未知错误"

            // 对于主页面的连接类错误，尝试重试
            val isMainFrame = request?.isForMainFrame == true
            val failedUrl = request?.url?.toString() ?: webViewModel.webUrl
            // Connection, DNS, SSL handshake and timeout failures on the main frame go to
            // retryOnDnsError and return before the error text is set. The same codes on
            // subresources fall through to the message mapping.
            when (errorCode) {
                WebViewClient.ERROR_CONNECT,
                WebViewClient.ERROR_HOST_LOOKUP,
                WebViewClient.ERROR_FAILED_SSL_HANDSHAKE,
                WebViewClient.ERROR_TIMEOUT -> {
                    if (isMainFrame) {
                        retryOnDnsError(failedUrl,description)
                        return
                    }
                }
            }

            // 根据错误码显示用户友好的错误
            val errorMessage = when (errorCode) {
                WebViewClient.ERROR_CONNECT -> "无法连接到服务器"
                WebViewClient.ERROR_HOST_LOOKUP -> "无法解析域名，请检查网络连接"
                WebViewClient.ERROR_UNSUPPORTED_SCHEME -> "不支持的URL协议"
                WebViewClient.ERROR_REDIRECT_LOOP -> "页面重定向循环"
                WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> "SSL连接建立失败"
                WebViewClient.ERROR_TIMEOUT -> "连接服务器超时"
                else -> description
            }

            showLoadError(errorCode, errorMessage , request?.url)
        }

        /**
         * HTTP错误回调
         * 处理服务器响应错误
         *
         * @param view WebView实例
         * @param request 请求信息
         * @param errorResponse 错误响应
         */
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            logError("onReceivedHttpError url = ${request?.url} statusCode = ${errorResponse?.statusCode}")

            if (request?.isForMainFrame == true) {
                refreshHelper.onLoadError()
            }

            // A null response becomes status 0, which maps to the generic "HTTP错误" text.
            val statusCode = errorResponse?.statusCode ?: 0
            val errorMessage = when (statusCode) {
                404 -> "访问的页面不存在"
                403 -> "您没有权限访问该页面"
                500 -> "服务器内部错误"
                502 -> "网关响应无效"
                503 -> "服务器暂时无法处理请求"
                else -> "HTTP错误"
            }

            // HTTP errors are never retried; the error text is set for subresources too.
            showLoadError(statusCode, errorMessage , request?.url)
        }

    }


    /**
     * An object extending t0_2 that handles titles, console output, fullscreen video, permissions
     * and file choosers.
     */
    val webChromeClient = object : t0_2() {

        var customView: View? = null
        var customViewCallback: WebChromeClient.CustomViewCallback? = null

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            LogUtils.debug(logTag, "onReceivedTitle title = $title")

            // 阶段5: 记录加载结束 - 标题改变表示页面真正可用
            if (title.isNotEmpty() && !title.contains("加载") && loadStartTime != 0L) {
                LogUtils.debug(
                    logTag,
                    "加载耗时: ${System.currentTimeMillis() - loadStartTime} ms, url=${view.url}"
                )
                loadStartTime = 0L
            }

            onPageTitleChanged(title)
        }

        override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
            try {
                val msg = message?.message()  //msg = 日志内容
                val line = message?.lineNumber() //日志行号
                val source = message?.sourceId() //日志来源id
                //消息等级
                val level = message?.messageLevel()
                // 将JavaScript控制台消息回调给子类
                onJsConsole("onConsoleMessage msgLevel = $level message = $msg lineNumber = $line sourceId = $source ")
                // ERROR messages also go to the debug file logger, while warnings and other levels
                // go only to logcat. Returning true marks every message as handled.
                when(level) {
                    ConsoleMessage.MessageLevel.ERROR -> logError("onConsoleMessage msgLevel = $level message = $msg lineNumber = $line sourceId = $source ")
                    ConsoleMessage.MessageLevel.WARNING -> LogUtils.warn("WebView_JS_WARN", "警告：$msg")
                    else -> LogUtils.debug("WebView_JS_LOG", "日志：$msg")
                }
            } catch (e: Exception) {
                LogUtils.print("onConsoleMessage：$e")
            }
            return true
        }

        /**
         * 全屏播放配置
         */
        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
            // Only one custom view is shown at a time; a second request is refused at once through
            // its callback.
            if (customView != null) {
                callback?.onCustomViewHidden()
                return
            }
            customView = view
            customViewCallback = callback
            val decorView = requireActivity().window.decorView as ViewGroup
            decorView.addView(customView)
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // The orientation that the bridge left pending is used once and then cleared.
            // "landscape" and anything unknown or null lock to landscape, while "portrait" lets
            // the sensor decide.
            val orientation = AndroidJsBridge.pendingOrientation
            AndroidJsBridge.pendingOrientation = null
            when (orientation) {
                "landscape" -> setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                "portrait" -> setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                else -> setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
        }

        /**
         * 退出全屏播放
         */
        override fun onHideCustomView() {
            // Exiting fullscreen always restores portrait, whatever orientation was set on entry,
            // and the saved callback is told once before it is cleared.
            customView ?: return
            val decorView = requireActivity().window.decorView as ViewGroup
            decorView.removeView(customView)
            customView = null
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
        }

        /**
         * 受保护媒体的权限请求在 IO 协程中处理，其余交给默认实现
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            if (request == null) {
                super.onPermissionRequest(request)
                return
            }
            // Only the protected-media resource is granted, and only that one ID, even if other
            // resources are requested too; the grant runs on the main thread.
            if (request.resources?.contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID) == true) {
                lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        request.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
                    }
                }
            } else {
                super.onPermissionRequest(request)
            }
        }

        /**
         * 文件选择回调
         * 处理文件上传和拍照功能
         */
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // 保存回调
            this@BaseWebViewFragment.filePathCallback?.onReceiveValue(null)
            // Answering any earlier pending callback with null first keeps the WebView from
            // waiting on a chooser that was replaced.
            this@BaseWebViewFragment.filePathCallback = filePathCallback
            this@BaseWebViewFragment.fileChooserParams = fileChooserParams
            clearCameraFile()

            // 检查是否需要选择图片/拍照
            val acceptImages = acceptsImages(fileChooserParams)
            // 如果接受图片，先检查相机权限
            if (acceptImages && needsCameraPermission()) {
                permissionLauncher.launch(Manifest.permission.CAMERA)
            } else {
                openFileChooser(acceptImages)
            }
            return true
        }

    }

    /**
     * Both log helpers do nothing unless DebugTools is enabled, and prefix the file log with the
     * class name.
     */
    private fun logDebug(message: String) {
        if (!DebugTools.isEnabled()) {
            return
        }
        LogUtils.debug(logTag, "WebLogOutputD $message")
        fileLogger.logD("${getPageName()} $message")
    }

    private fun logError(message: String) {
        if (!DebugTools.isEnabled()) {
            return
        }
        LogUtils.error(logTag, "WebLogOutputE $message")
        fileLogger.logE("${getPageName()} $message")
    }

    /**
     * Logs milliseconds since construction with the class name and identity hash, for example
     * "[MyFragment@1a2b][420ms] onPageStarted".
     */
    fun logWebTime(msg: String) {
        val elapsed = System.currentTimeMillis() - initTime
        val pageTag = javaClass.simpleName + "@" + hashCode()
        LogUtils.debug("WebTime ==>", "[$pageTag][${elapsed}ms] $msg")
    }

    fun getPageName(): String {
        return javaClass.simpleName
    }

    /**
     * Subscriptions are set up before initWeb, so events sent during the first load are not lost.
     * The lifecycleScope collectors run until the fragment is destroyed.
     */
    override fun initData() {
        logDebug("initData url = ${webViewModel.webUrl}")
        logWebTime("initData 开始")
        EventBusHelper.register(this)
        lifecycleScope.launch {
            webViewModel.loadUrlEvent.collect { url -> loadUrl(url) }
        }
        lifecycleScope.launch {
            webViewModel.refreshEvent.collect { force -> toRefresh(force) }
        }
        lifecycleScope.launch {
            UserRepository.loginEvent.collect { toRefresh() }
        }
        lifecycleScope.launch {
            webViewModel.jsMessageEvent.collect { message ->
                agent?.o()?.c("__VzanAppChannelMessage", message)
            }
        }
        lifecycleScope.launch {
            webViewModel.errorEvent.collect { handleRefreshError() }
        }
        if (DebugTools.isEnabled()) {
            lifecycleScope.launch {
                injectScript = DebugTools.loadInjectScript()
            }
        }
        initWeb()
        initRefreshLayout()
        logWebTime("initData 结束")
    }

    /**
     * Load-more is turned off both here and in the boundary decider. Pull-to-refresh is allowed
     * only off the short-video detail page and when refreshHelper agrees.
     */
    fun initRefreshLayout() {
        val layout = getRefreshLayout() ?: return
        layout.setEnableLoadMore(false)
        layout.setEnableRefresh(true)
        layout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadMore(content: View): Boolean {
                return false
            }

            override fun canRefresh(content: View): Boolean {
                // 短视频详情页不允许下拉刷新
                return !ShortVideoRoutes.isDetailUrl(webView?.url) && refreshHelper.canRefresh()
            }
        })
        layout.setOnRefreshListener { onRefresh() }
    }

    /**
     * Creates a fresh WebView, configures it, rebuilds the agent around the container, registers
     * the JS objects and rewires the retry button. Callers must destroy the previous WebView
     * first; this method overwrites webView and agent without releasing them.
     */
    private fun initWeb() {
        logDebug("initWeb url = ${webViewModel.webUrl}")
        logWebTime("initWeb 开始")
        LogUtils.print("=======initWeb========$this")
        loadStartTime = System.currentTimeMillis()
        renderCrashed = false
        LogUtils.debug(logTag, "initWeb")
        WebView.setWebContentsDebuggingEnabled(StateDefaults.isDebugMode())
        val startTime = System.currentTimeMillis()
        val newWebView = WebView(requireActivity())
        webView = newWebView
        // Returning false lets the touch continue to the WebView; the helper only records each
        // ACTION_DOWN.
        newWebView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                refreshHelper.onTouchDown()
            }
            false
        }
        webView?.let {
            // A transparent background also switches the view to software layering.
            if (isTransparentBackground()) {
                it.setBackgroundColor(Color.TRANSPARENT)
                it.setBackgroundResource(android.R.color.transparent)
                it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            } else {
                it.setLayerType(View.LAYER_TYPE_NONE, null)
            }
        }
        val cost = System.currentTimeMillis() - startTime
        LogUtils.debug(logTag, "create webview >>> $cost ms, $webView")
        val settings = webView?.settings
        // The system user agent is cached before any suffix is added. The app suffix is appended
        // first and WebViewConfig.webUA second, so the final string is system UA + suffix + webUA.
        VZanSDKLogBean.cacheSystemChromeVersion(settings?.userAgentString)
        settings?.userAgentString = settings?.userAgentString + getUserAgentSuffix()
        settings?.userAgentString = settings?.userAgentString + WebViewConfig.webUA
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        settings?.mediaPlaybackRequiresUserGesture = false
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        settings?.defaultTextEncodingName = "UTF-8"
        // The shared error page may still be attached from an earlier rebuild; it must leave that
        // parent before it can be attached again.
        errorPageView.parent?.let { (it as ViewGroup).removeView(errorPageView) }
        getWebContainer().removeAllViews()
        if (isTransparentBackground()) {
            getWebContainer().setBackgroundColor(Color.TRANSPARENT)
        }
        agent = c_2.A(this).n0(getWebContainer(), LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)).a().p(webChromeClient)
            .s(webViewClient).l(errorPageView).o(c_2.g.STRICT_CHECK).r(webView).m(ta.l.d.ASK).f().e().a()
        if (isTransparentBackground()) {
            agent?.s()?.d()?.setBackgroundColor(Color.TRANSPARENT)
            agent?.s()?.getWebView()?.let {
                it.setBackgroundColor(Color.TRANSPARENT)
                it.setBackgroundResource(android.R.color.transparent)
            }
        }
        // 注入失败时等 WebView 就绪后再注入一次
        if (runCatching { addJavaObject() }.exceptionOrNull() != null) {
            agent?.s()?.getWebView()?.post { addJavaObject() }
        }
        // These zoom and viewport settings come after the agent is built, so they take effect on
        // the final WebView.
        webView?.settings?.let {
            it.useWideViewPort = true
            it.loadWithOverviewMode = true
            it.setSupportZoom(true)
            it.builtInZoomControls = true
            it.displayZoomControls = false
            it.textZoom = 100
            it.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        // The retry button reloads the last stored URL without rebuilding the WebView.
        errorPageBinding.retryButton.setOnClickListener {
            LogUtils.print("=========mErrorPageViewBinding=========")
            loadUrl(webViewModel.webUrl)
        }
        onWebInitialized()
        if (DebugTools.isEnabled()) {
            perfLogger.record(
                javaClass.simpleName + " 页面初始化耗时：" + (System.currentTimeMillis() - createTime) + " ms"
            )
            LogUtils.debug(
                "Perf===>",
                javaClass.simpleName + " 页面启动耗时：" + (System.currentTimeMillis() - createTime) + " ms"
            )
        }
        logWebTime("initWeb 结束")
    }

    fun setScreenOrientation(orientation: Int) {
        // The orientation is changed only while the fragment is attached and its activity is not
        // finishing.
        if (isAdded && !requireActivity().isFinishing) {
            requireActivity().requestedOrientation = orientation
        }
    }

    open fun onPageTitleChanged(title: String) {}

    /**
     * 判断本次返回是否为拍照结果：没有选中内容且拍照文件已写入
     */
    private fun isCameraResult(intent: Intent?): Boolean {
        // A camera result needs the saved URI and file, no returned data or clip data, and a
        // non-empty photo file; picking from the gallery fills intent.data and so fails this test.
        val uri = cameraImageUri ?: return false
        val file = cameraImageFile ?: return false
        return intent?.data == null && intent?.clipData == null && file.exists() && file.length() > 0L &&
                uri.toString().isNotBlank()
    }

    open fun getUserAgentSuffix(): String {
        return ""
    }

    open fun isTransparentBackground(): Boolean {
        return false
    }

    /**
     * 判断文件选择器是否接受图片
     * @param fileChooserParams 文件选择器参数
     * @return 是否接受图片
     */
    private fun acceptsImages(fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        // Types are trimmed and lowercased before matching. For example [" Image/PNG ", ""]
        // becomes ["image/png"], which returns true, and an empty list also returns true, so the
        // camera is offered when the page names no type.
        val acceptTypes = fileChooserParams?.acceptTypes ?: emptyArray<String>()
        val types = acceptTypes.map { it.trim().lowercase(Locale.ROOT) }.filter { it.isNotBlank() }
        if (types.isEmpty()) {
            return true
        }
        return types.any { mimeType ->
            mimeType == "*/*" ||
                    mimeType.startsWith("image/") ||
                    mimeType.contains("image/")
        }
    }

    open fun shouldOverrideTopicUrl(view: WebView, request: WebResourceRequest?): Boolean {
        return false
    }

    /**
     * 检查是否需要相机权限
     * @return 是否需要请求相机权限
     */
    private fun needsCameraPermission(): Boolean {
        // With no context the answer is "not needed", so the chooser opens without asking for
        // permission.
        val context = context ?: return false
        // 检查相机权限状态
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * 打开文件选择器
     * @param acceptImages 是否附带拍照选项
     */
    private fun openFileChooser(acceptImages: Boolean) {
        // If no intent can be built, the pending callback is answered with null so the page is not
        // left waiting.
        val intent = createChooserIntent(acceptImages)
        if (intent == null) {
            cancelFileChooser()
            return
        }
        try {
            fileChooserLauncher.launch(intent)
        } catch (e: Exception) {
            LogUtils.error(logTag, "launchFileChooser failed: ${e.message}")
            cancelFileChooser()
        }
    }

    private fun showLoadError(errorCode: Int, errorMessage: String, failedUrl: Uri?) {
        // Shows the code, the message and the failing URL on separate lines; a null URL prints as
        // "null".
        errorPageBinding.errorText.text = "错误码：$errorCode\n $errorMessage \n ${failedUrl?.toString()}"
        errorUrl = failedUrl?.toString()
    }

    @SuppressLint("WebViewApiAvailability")
    fun loadUrl(url: String?, forceRecreate: Boolean = false) {
        logDebug("loadUrl url = $url forceRecreate = $forceRecreate")
        logWebTime("loadUrl 开始 $url")
        // Cancelling the previous debug poll first makes sure the old script never runs against
        // the new page.
        loadJob?.cancel()
        LogUtils.error(logTag, "=====loadUrl=fragment==$this")
        if (!webViewModel.isInitialized()) {
            webViewModel.initialize()
        }
        // The original URL is kept only for addresses without "debug=", so debug variants do not
        // overwrite it.
        if (url != null && !url.contains("debug=")) {
            webViewModel.setOriginalUrl(url)
        }
        // The address is rewritten twice, first by replaceAppTpParam and then by getDebugStr, and
        // the result is what gets stored and loaded.
        webViewModel.webUrl = WebViewConfig.replaceAppTpParam(url)
        webViewModel.webUrl = WebViewConfig.getDebugStr(webViewModel.webUrl)
        ta.e.k()
        // Cookie logging is always requested on an explicit load; errors are swallowed so loading
        // still goes ahead.
        runCatching { setCookies(webViewModel.webUrl, true) }
        LogUtils.info("SonicFragment", "[loadUrl] start, url=${webViewModel.webUrl}")
        LogUtils.info("SonicFragment", "[loadUrl] Sonic Session 已创建并绑定 WebView")
        agent?.r()?.loadUrl(webViewModel.webUrl)
        logWebTime("loadUrl 结束 ${webViewModel.webUrl}")
        if (DebugTools.isEnabled()) {
            // 调试模式下每 3 秒注入一次脚本，共 10 次
            loadJob = viewLifecycleOwner.lifecycleScope.launch {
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

    open fun onWebMessage(message: String?) {}

    fun toRefresh(forceRecreate: Boolean = true) {
        logDebug("toRefresh forceRecreate = $forceRecreate url = ${webViewModel.webUrl}")
        // Does nothing unless the fragment is attached, not detached, its activity is running and
        // its view exists.
        if (isAdded && !isDetached && !requireActivity().isFinishing) {
            if (view == null) {
                LogUtils.error(logTag, "toRefresh: View 已销毁，跳过刷新")
                return
            }
            val url = webViewModel.webUrl
            if (!url.isNullOrEmpty()) {
                LogUtils.print("======toRefresh=====33==${webViewModel.webUrl}")
                // The "Authorization" local-storage key is removed before either reload path.
                webView?.deleteLocalStorageKey("Authorization")
                // A forced refresh rebuilds the WebView inside a main-thread coroutine, and any
                // exception leads to the "refresh failed" toast. Otherwise the current WebView
                // just reloads the stored URL.
                if (forceRecreate) {
                    lifecycleScope.launch {
                        withContext(Dispatchers.Main) {
                            try {
                                destroyWebViewSafely()
                                initWeb()
                                loadUrl(webViewModel.webUrl, forceRecreate)
                            } catch (e: Exception) {
                                handleRefreshError()
                            }
                        }
                    }
                    return
                }
                loadUrl(webViewModel.webUrl)
                return
            }
            LogUtils.error(logTag, "toRefresh: WebView URL 为空")
            return
        }
        LogUtils.error(logTag, "Fragment状态不正确，无法执行刷新操作")
    }

    /**
     * Each bridge is registered under the name the page uses; the performance and network loggers
     * are added only in debug mode. Every call goes through agent.p().c, so nothing is registered
     * while agent is null.
     */
    fun addJavaObject() {
        logDebug("addJavaObject url = ${webViewModel.webUrl}")
        agent?.p()?.c("LKLWebObject", lklWebObject)
        agent?.p()?.c("android", androidBridge)
        agent?.p()?.c("sdkManager", sdkManager)
        agent?.p()?.c("downloadManager", downloadManager)
        agent?.p()?.c("VzanPullRefresh", refreshHelper.getJsInterface())
        if (DebugTools.isEnabled()) {
            agent?.p()?.c("PerfInterface", perfLogger)
            agent?.p()?.c("AndroidNetworkLogger", networkLogger)
        }
    }

    fun showLogoutDialog() {
        DialogUtils.showConfirmDialog(
            requireActivity(),
            "提示",
            getString(R.string.you_are_sure_to_log_out_),
            "确定",
            "取消",
            { IntentUtils.logout(requireActivity()) },
            { }
        )
    }

    fun setDebugVisibility(view: View) {
        view.visibility = if (StateDefaults.isDebugMode()) View.VISIBLE else View.GONE
    }

    /**
     * Answers any pending callback with null and then clears all chooser state; it is safe to call
     * when nothing is pending.
     */
    fun cancelFileChooser() {
        filePathCallback?.onReceiveValue(null)
        resetFileChooser()
    }

    /**
     * 创建拍照Intent，照片写入应用私有目录
     */
    private fun createCameraIntent(): Intent? {
        val context = context ?: return null
        val result = runCatching {
            // The photo goes to the app's external Pictures folder, or to cacheDir when external
            // storage is unavailable, with a name such as "web_capture_20240101_120000" plus a
            // random suffix and ".jpg".
            val outputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.cacheDir
            val photoFile = File.createTempFile(
                "web_capture_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()),
                ".jpg",
                outputDir
            )
            // The FileProvider authority has to be "<packageName>.fileprovider", matching the
            // provider declared for the app.
            val photoUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", photoFile)
            cameraImageFile = photoFile
            cameraImageUri = photoUri
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // The output URI is also set as ClipData so the read and write grant flags cover it
            // for the camera app.
            intent.clipData = ClipData.newUri(context.contentResolver, "web_capture", photoUri)
            grantCaptureUriPermissions(intent, photoUri)
            intent
        }
        // On any failure the saved file reference is cleared and null is returned, so the chooser
        // opens without a camera entry.
        result.exceptionOrNull()?.let {
            LogUtils.error(logTag, "createCameraIntent failed: ${it.message}")
            clearCameraFile()
        }
        return result.getOrNull()
    }

    private fun createChooserIntent(includeCamera: Boolean): Intent? {
        val contentIntent = createFileIntent(fileChooserParams)
        val initialIntents = ArrayList<Intent>()
        if (includeCamera) {
            createCameraIntent()?.let { initialIntents.add(it) }
        }
        // The content picker is the main intent; the camera intent, when present, is added as an
        // extra initial option in the same chooser.
        val chooser = Intent(Intent.ACTION_CHOOSER)
        chooser.putExtra(Intent.EXTRA_INTENT, contentIntent)
        chooser.putExtra(Intent.EXTRA_TITLE, "选择文件")
        if (initialIntents.isNotEmpty()) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents.toTypedArray<Parcelable>())
        }
        return chooser
    }

    private fun createFileIntent(params: WebChromeClient.FileChooserParams?): Intent {
        val acceptTypes = params?.acceptTypes ?: emptyArray<String>()
        val mimeTypes = ArrayList<String>()
        for (type in acceptTypes) {
            if (!type.isBlank()) {
                mimeTypes.add(type)
            }
        }
        // The MIME list keeps the original case and spacing, unlike acceptsImages; blank entries
        // are dropped.
        val mimeType = resolveMimeType(mimeTypes)
        // The WebView's own intent is preferred. If params is null or createIntent returns null, a
        // plain GET_CONTENT is used; the category, type and flags are added either way.
        val result = runCatching {
            val intent = params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = mimeType
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (mimeTypes.size > 1) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            }
            if (params != null && params.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            intent
        }
        // If building or changing the WebView's intent throws, the same settings are applied to a
        // fresh GET_CONTENT intent.
        if (result.exceptionOrNull() != null) {
            // 系统Intent创建失败时退回到通用的内容选择
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = mimeType
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (mimeTypes.size > 1) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            }
            if (params != null && params.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            return intent
        }
        return result.getOrThrow()
    }

    private fun destroyWebViewSafely() {
        logDebug("destroyWebViewSafely url = ${webViewModel.webUrl}")
        LogUtils.print("=======initWeb====destroyWebViewSafely====$this")
        try {
            // The agent is told first, then each WebView teardown step runs in its own try block,
            // so one failing step does not skip the others.
            agent?.t()?.onDestroy()
            webView?.let { webViewToDestroy ->
                try {
                    webViewToDestroy.stopLoading()
                } catch (_: Exception) {
                }
                try {
                    webViewToDestroy.removeAllViews()
                } catch (_: Exception) {
                }
                try {
                    webViewToDestroy.destroy()
                } catch (e: Exception) {
                    try {
                        LogUtils.error(logTag, "销毁WebView失败: ${e.message}")
                    } catch (e2: Exception) {
                        LogUtils.error(logTag, "销毁WebView过程中出错: ${e2.message}")
                        try {
                            webViewToDestroy.destroy()
                        } catch (e3: Exception) {
                            LogUtils.error(logTag, "强制销毁WebView失败: ${e3.message}")
                        }
                    }
                }
            }
            // Both fields are always cleared, even after an exception, so later code never touches
            // the destroyed instance.
            webView = null
            agent = null
        } catch (e: Exception) {
            LogUtils.error(logTag, "destroyWebViewSafely 异常: ${e.message}")
            webView = null
            agent = null
        }
    }

    /**
     * 解析文件选择器返回结果
     * @param intent 返回的Intent
     * @return 文件Uri数组
     */
    private fun parseFileChooserResult(intent: Intent?): Array<Uri> {
        if (intent == null) {
            return emptyArray()
        }

        // 处理多选情况
        val clipData = intent.clipData
        // Multiple selections come in clipData and take priority; a single pick comes in
        // intent.data; anything else yields an empty array.
        if (clipData != null && clipData.itemCount > 0) {
            return Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
        }

        // 处理单选情况
        val uri = intent.data
        if (uri != null) {
            return arrayOf(uri)
        }

        return emptyArray()
    }

    override fun onRefresh() {
        super<RefreshListener>.onRefresh()
        // Pull-to-refresh turns the resource cache off for the fragment, so later requests are not
        // served from it.
        resourceCache.setCacheEnabled(false)
        lastRefreshTime = System.currentTimeMillis()
        webView?.stopLoading()
        webView?.reload()
        // The refresh spinner is stopped after 500 ms whether or not the reload has finished;
        // onPageStarting and onPageLoaded also stop it.
        lifecycleScope.launch {
            delay(500L)
            getRefreshLayout()?.finishRefresh()
        }
    }

    override fun getWebCacheConfig(): WebCacheConfig {
        return super<WebCacheConfig.Provider>.getWebCacheConfig()
    }

    override fun onUIRefresh(tag: Any) {
        super<UIRefreshListener>.onUIRefresh(tag)
        val url = webViewModel.webUrl
        logDebug("onUIRefresh tag = $tag url = $url")
        LogUtils.print("=====onUIRefresh >>> toRefresh")
        // A UI refresh always forces a full WebView rebuild, because toRefresh defaults to
        // forceRecreate = true.
        toRefresh()
    }

    open fun onJsConsole(msg: String) {}

    /**
     * Hiding or showing the fragment pauses or resumes only this WebView's content, not its
     * JavaScript timers.
     */
    open fun onHiddenStateChanged(hidden: Boolean) {
        if (hidden) {
            webView?.onPause()
        } else {
            webView?.onResume()
        }
    }

    open fun onWebPause() {
        webView?.onPause()
    }

    /**
     * Timers are resumed unconditionally, but the WebView is resumed only while the fragment is
     * visible, so a hidden fragment stays paused.
     */
    open fun onWebResume() {
        webView?.resumeTimers()
        if (!isHidden) {
            webView?.onResume()
        }
    }

    open fun onWebInitialized() {}

    open fun onPageLoaded(view: WebView?, url: String?) {
        // On each finished page the refresh helper's script is injected and any running refresh
        // animation stops.
        view?.evaluateJavascript(refreshHelper.buildInjectScript(url), null)
        getRefreshLayout()?.finishRefresh()
    }

    open fun onPageStarting(view: WebView?, url: String?, favicon: Bitmap?) {
        refreshHelper.onPageStarted(url)
        getRefreshLayout()?.finishRefresh()
    }

    override fun onLoadMore(data: Any?) {
        super<RefreshListener>.onLoadMore(data)
        getRefreshLayout()?.finishLoadMore()
    }

    @SuppressLint("UnsafeImplicitIntentLaunch")
    fun openUrlExternally(url: String) {
        val uri = Uri.parse(url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        logDebug("onCreateView url = ${webViewModel.webUrl}")
        logWebTime("onCreateView 开始")
        LogUtils.trace("onCreateView")
        // The base view is wrapped in a FrameLayout with the debug overlay on top. The tag marks a
        // view that is already wrapped, so a view that comes back returns its existing wrapper
        // instead of being wrapped again.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        // 已包装过的根布局直接复用
        val tag = view.getTag(R.id.base_webview_root_view)
        val parent = view.parent
        if (tag != null && parent is ViewGroup) {
            return parent
        }
        (parent as? ViewGroup)?.removeView(view)
        (overlayView.parent as? ViewGroup)?.removeView(overlayView)
        val root = FrameLayout(requireContext())
        root.addView(view, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        root.addView(overlayView)
        view.setTag(R.id.base_webview_root_view, "is init page")
        logWebTime("onCreateView 结束")
        return root
    }

    override fun onDestroyView() {
        logDebug("onDestroyView url = ${webViewModel.webUrl}")
        LogUtils.debug(logTag, "onDestroyView")
        // The pending file callback is answered first, so the page is not left waiting after the
        // view is gone; the event-bus registration from initData is removed next.
        cancelFileChooser()
        EventBusHelper.unregister(this)
        agent?.t()?.onDestroy()
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onHiddenStateChanged(hidden)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    open fun onMessageEvent(event: MessageEvent<Any>) {
        // Event codes 655361 and 655362 are the only ones handled; other codes are ignored. Every
        // reply is a JSON string of type "miniAppBackToApp" passed to agent.o().c under
        // "__VzanAppChannelMessage".
        when (event.code) {
            655361 -> {
                val data = event.data
                if (data != null) {
                    if (data is WXLaunchMiniProgram.Resp) {
                        LogUtils.print("miniApp res ===========data==$data")
                        // Only the launch-mini-program command type is forwarded; other responses
                        // of this class are ignored. The extMsg string is sent together with the
                        // current WebViewConfig.orderId.
                        if (data.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                            val extMsg = data.extMsg
                            val json = JSONObject()
                            json.put("type", "miniAppBackToApp")
                            json.put("params", extMsg)
                            json.put("orderId", WebViewConfig.orderId)
                            val message = json.toString()
                            agent?.o()?.c("__VzanAppChannelMessage", message)
                        }
                        return
                    }
                    if (data is WXOpenBusinessView.Resp) {
                        // This reply is built inside a lifecycleScope coroutine and carries no
                        // orderId.
                        lifecycleScope.launch {
                            val json = JSONObject()
                            json.put("type", "miniAppBackToApp")
                            json.put("params", data.extMsg)
                            agent?.o()?.c("__VzanAppChannelMessage", json.toString())
                        }
                        return
                    }
                    if (data is PayResp) {
                        if (data.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                            val json = JSONObject()
                            json.put("type", "miniAppBackToApp")
                            val params = JSONObject()
                            // Cancel and common errors also show a toast; in every case the raw
                            // errCode is sent as payStatus, for example
                            // {"type":"miniAppBackToApp","params":{"payStatus":-2}} for a
                            // cancelled payment.
                            when (data.errCode) {
                                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.show("取消支付")
                                BaseResp.ErrCode.ERR_COMM -> ToastUtils.show("支付错误:" + data.errStr)
                            }
                            params.put("payStatus", data.errCode)
                            json.put("params", params)
                            LogUtils.print("====params=jsonObject.toString()=$json")
                            agent?.o()?.c("__VzanAppChannelMessage", json.toString())
                        }
                    }
                }
            }
            655362 -> {
                val data = event.data
                // String data is wrapped as params.backfromalipay together with the current
                // orderId; data of any other type is ignored.
                if (data is String) {
                    val json = JSONObject()
                    val params = JSONObject()
                    params.put("backfromalipay", data)
                    json.put("type", "miniAppBackToApp")
                    json.put("params", params)
                    json.put("orderId", WebViewConfig.orderId)
                    val message = json.toString()
                    agent?.o()?.c("__VzanAppChannelMessage", message)
                }
            }
        }
    }

    override fun onPause() {
        // The WebView is paused before the fragment's own onPause runs.
        onWebPause()
        super.onPause()
        logDebug("onPause url = ${webViewModel.webUrl}")
    }

    override fun onResume() {
        super.onResume()
        logDebug("onResume url = ${webViewModel.webUrl}")
        ViewUtils.setVisible(overlayView, DebugTools.isEnabled())
        onWebResume()
    }

    /**
     * 立即和延迟 100ms 各请求一次重新布局
     */
    fun requestRelayout() {
        val parentView = webView?.parent as? View
        // The same pass runs on the next frame and again 100 ms later, on the fragment's root
        // view, the WebView's parent and the WebView. With no WebView nothing is posted.
        webView?.post {
            refreshView(view)
            refreshView(parentView)
            refreshView(webView)
        }
        webView?.postDelayed({
            refreshView(view)
            refreshView(parentView)
            refreshView(webView)
        }, 100L)
    }

    fun resetFileChooser() {
        filePathCallback = null
        fileChooserParams = null
        clearCameraFile()
    }

    fun refreshView(view: View?) {
        view?.requestApplyInsets()
        view?.requestLayout()
        view?.invalidate()
        view?.postInvalidateOnAnimation()
    }

    /**
     * Only the file reference is cleared; a leftover cameraImageUri alone cannot make
     * isCameraResult true.
     */
    private fun clearCameraFile() {
        cameraImageFile = null
    }

    fun resolveMimeType(list: List<String>): String {
        if (list.isEmpty()) {
            return "*/*"
        }
        if (list.size == 1) {
            return list.first()
        }
        return "*/*"
    }

    /**
     * 授予所有可处理拍照Intent的应用对输出Uri的读写权限
     */
    fun grantCaptureUriPermissions(intent: Intent, uri: Uri) {
        val context = context
        if (context != null) {
            // Every activity that can handle the capture intent gets read and write access, since
            // the FileProvider URI is not open to other apps otherwise.
            val list = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (info in list) {
                context.grantUriPermission(
                    info.activityInfo.packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
    }

    /**
     * Stores the new URL and forces a full WebView rebuild through toRefresh.
     */
    fun restartWeb(url: String?) {
        logDebug("restartWeb url = $url")
        webViewModel.webUrl = url
        toRefresh()
    }

    /**
     * 主页面加载失败时先重试两次，之后切换兜底域名，仍失败则显示错误信息
     */
    private fun retryOnDnsError(url: String?, description: String) {
        val model = webViewModel
        try {
            // The counter lives in the view model, so it survives WebView rebuilds. The first two
            // failures each add one and reload the same URL (0→1, 1→2); the third failure switches
            // to the fallback domain once.
            if (model.dnsRetryCount < 2) {
                model.dnsRetryCount = model.dnsRetryCount + 1
                model.setRetrying(true)
                val retryUrl = url ?: model.webUrl
                LogUtils.error(logTag, "DNS解析失败，" + this + "第" + model.dnsRetryCount + "次重试: " + retryUrl)
                LogUploadInfoUtils.uploadInfo(
                    7011,
                    "0",
                    0L,
                    "DNS重试第" + model.dnsRetryCount + "次，" + this + "原因：" + description + "，URL：" + retryUrl
                )
                loadUrl(retryUrl)
                return
            }
            if (!model.isFallbackUsed) {
                model.isFallbackUsed = true
                model.setRetrying(true)
                // The fallback goes through restartWeb, which rebuilds the WebView instead of
                // reloading it.
                val fallbackUrl = WebViewConfig.replaceDomainForFallback(url ?: model.webUrl)
                LogUtils.error(logTag, "DNS重试耗尽，使用兜底域名: " + this + fallbackUrl)
                LogUploadInfoUtils.uploadInfo(
                    7011,
                    "0",
                    0L,
                    "DNS重试耗尽，切换兜底域名，" + this + "原因：" + description + "，原URL：" + url + "，兜底URL：" + fallbackUrl
                )
                restartWeb(fallbackUrl)
                return
            }
            LogUtils.error(logTag, "DNS兜底域名也失败" + this + ": " + url)
            LogUploadInfoUtils.uploadInfo(
                7011,
                "0",
                0L,
                "DNS兜底域名也失败，" + this + "原因：" + description + "，URL：" + url
            )
            // Only when both the retries and the fallback have failed does the page show an error,
            // with code -2. Any exception in this method is swallowed.
            showLoadError(-2, "无法解析域名，请检查网络连接", url?.let { Uri.parse(it) })
        } catch (_: Exception) {
        }
    }

    open fun onHostChanged(url: String) {}

    /** The page has finished loading [url]. */
    open fun onPageReadyHook(url: String?) {}

    /**
     * 处理文件选择器返回结果（Activity 回调）
     * @param resultCode 返回码
     * @param data 返回的数据
     */
    private fun onFileChooserActivityResult(resultCode: Int, data: Intent?) {
        // A result that arrives with no pending callback is ignored. A result that is not
        // RESULT_OK, such as a back press, answers null.
        val callback = filePathCallback ?: return
        if (resultCode != Activity.RESULT_OK) {
            cancelFileChooser()
            return
        }
        val results: Array<Uri> = if (isCameraResult(data)) {
            // 拍照返回，使用临时URI
            cameraImageUri?.let { arrayOf(it) } ?: emptyArray()
        } else {
            // 相册或文件选择返回
            parseFileChooserResult(data)
        }
        // An empty result is reported as null, meaning cancelled, and the chooser state is always
        // reset afterwards.
        callback.onReceiveValue(if (results.isEmpty()) null else results)
        resetFileChooser()
    }

    @SuppressLint("WebViewApiAvailability")
    private fun setCookies(url: String?, uploadLog: Boolean = false) {
        if (url.isNullOrEmpty()) {
            return
        }
        val cookieKey = StateDefaults.cookieKey
        val agentEncryId = webViewModel.agentEncryId
        // The cookie value is the view model's agentEncryId when it is non-empty, otherwise
        // StateDefaults.defaultCookieValue.
        val cookieValue = if (!agentEncryId.isNullOrEmpty()) webViewModel.agentEncryId else StateDefaults.defaultCookieValue
        val host = Uri.parse(url)?.host ?: ""
        // For key "k", value "v" and host "a.b.c" this gives
        // "k=v;Domain=.a.b.c;path=/;expires=-1"; an unparsable URL leaves the host empty.
        val cookie = String.format("%s=%s;Domain=.%s;path=/;expires=-1", cookieKey, cookieValue, host)
        val domainHost = Uri.parse(url)?.host ?: ""
        val domainCookie = String.format("Domain=.%s", domainHost)
        ta.e.p(url, cookie)
        ta.e.p(url, domainCookie)
        ta.e.p(url, "path=/")
        ta.e.p(url, "expires=-1")
        val currentAgentEncryId = webViewModel.agentEncryId
        val defaultAgentEncryId = StateDefaults.agentEncryId
        // The app_ entry uses the default agentEncryId only when the view model has none; the view
        // model's value wins when present, and otherwise the value is left empty.
        if (currentAgentEncryId.isNullOrEmpty() && !defaultAgentEncryId.isNullOrEmpty()) {
            ta.e.p(url, "app_" + StateDefaults.cookieKey + "=" + StateDefaults.agentEncryId)
        } else if (!webViewModel.agentEncryId.isNullOrEmpty()) {
            ta.e.p(url, "app_" + StateDefaults.cookieKey + "=" + webViewModel.agentEncryId)
        } else {
            ta.e.p(url, "app_" + StateDefaults.cookieKey + "=")
        }
        // The cookie string is read back from CookieManager for this URL; only its length is
        // logged, and the full string is uploaded only in debug mode.
        val currentCookie = CookieManager.getInstance().getCookie(url)
        LogUtils.error(logTag, "updateCookie: cookie length = ${currentCookie?.length ?: 0}")
        try {
            if (StateDefaults.isDebugMode()) {
                LogUploadInfoUtils.uploadInfo(
                    7002,
                    "0",
                    0L,
                    "&event=updateCookie&updateCookie=$currentCookie&url=$url"
                )
            }
        } catch (_: Exception) {
        }
        ta.e.p(url, "wxappid=YOUR_WECHAT_APP_ID")
        ta.e.p(url, "packagename=" + AppContextHolder.getContext().packageName)
        ta.e.p(url, "appname=demoapp")
        LogUtils.error(logTag, "同步自定义cookie11: " + StateDefaults.customCookies.value.toString())
        // Custom entries are passed on only when both key and value are non-empty, each with
        // ";path=/" added.
        for (bean in StateDefaults.customCookies.value) {
            if (bean.key.isNotEmpty() && bean.value.isNotEmpty()) {
                ta.e.p(url, bean.key + "=" + bean.value + ";path=/")
                LogUtils.error(logTag, "同步自定义cookie: " + bean.key + "=" + bean.value)
            }
        }
        ta.e.p(url, "app_zbid=" + StateDefaults.zbid)
        ta.e.p(url, "app_token=" + StateDefaults.token)
        // The detailed dump is built and uploaded only when the caller asked for logging and debug
        // mode is on; any failure while building it is ignored.
        if (uploadLog && StateDefaults.isDebugMode()) {
            runCatching {
                val builder = StringBuilder()
                builder.append("[url = $url]\n")
                builder.append("[UA = ${webView?.settings?.userAgentString}]\n")
                builder.append("[AgentEncryId1 = ${StateDefaults.agentEncryId}]\n")
                builder.append("[AgentEncryId2 = ${webViewModel.agentEncryId}]\n")
                builder.append("[CookiesByUrl = ${ta.e.f(url)}]\n")
                val urlHost = Uri.parse(url).host
                builder.append("[CookiesByHost = ${ta.e.f(urlHost ?: "")}]\n")
                LogUploadInfoUtils.uploadInfo(7001, "0", 0L, "&event=setCookies $builder")
                logDebug("setCookies info = $builder")
            }
        }
    }

    private fun handleRefreshError() {
        try {
            // The toast appears only while the fragment is attached and its activity is running;
            // any exception is logged instead.
            if (isAdded && !isDetached && !requireActivity().isFinishing) {
                ToastUtils.show("刷新失败，请重试")
            }
        } catch (e: Exception) {
            LogUtils.error(logTag, "handleRefreshError 异常: ${e.message}")
        }
    }

    abstract fun getWebContainer(): ViewGroup

    abstract fun getRefreshLayout(): SmartRefreshLayout?

}
