/*
 * Exercises OpenLinkFragment's WebView page under Robolectric. Each test seeds settings through
 * arrange, opens the fragment with launchWeb, and then calls the fragment's WebViewClient and
 * WebChromeClient callbacks directly. Results are read from the WebView's shadow: the last loaded
 * URL, reload and goBack counts, the last evaluated JavaScript, and the registered JavaScript
 * interfaces. Event-bus posts, activity results and permission answers are fed in through the
 * activity's shadow, and the test checks what the page then receives. The fragment may replace its
 * WebView, so tests read f.webView again after any reload instead of keeping the old instance.
 */
package com.norvovia.ui.web

import ad.AppSession
import ad.EventBusHelper
import ad.StateDefaults
import ae.PullRefreshHelper
import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebViewClient
import androidx.test.core.app.ApplicationProvider
import com.norvovia.flutter.Prefs
import com.norvovia.pickShop
import com.norvovia.utils.HttpParamsUtils
import com.norvovia.flutter.navigation.FlutterHostActivity
import com.norvovia.scan.QRCodeScanActivity
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.utils.WebViewConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.sun.net.httpserver.HttpServer
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayResp
import com.vellevik.lib_base.bean.MessageEvent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class OpenLinkFragmentTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This URL already has a query, so the app appends &apptp=2. A scanned link without a query
     * gets ?apptp=2 instead, as the top-bar test shows.
     */
    private val home = "https://m.example/h5/index.html?x=1"

    /**
     * The last data id 7 becomes the app_zbid cookie value. The extra pairs are written after the
     * defaults into the same editor, so a key repeated in extra wins.
     */
    private fun arrange(vararg extra: Pair<String, Any>) {
        AppSession.setLastDataId("7")
        Prefs.state(context, "home_url" to home, "token" to "t0k", "cookie_key" to "agentid",
            "custom_cookies" to """[{"key":"c1","value":"v1"}]""", *extra)
    }

    /**
     * Throws NullPointerException when the fragment currently has no WebView.
     */
    private fun OpenLinkFragment.shadow() = shadowOf(webView!!)

    @Test
    fun opensTheLinkWithCookiesUserAgentTitleAndBack() {
        arrange()
        // launchWeb hands back the hosting activity and the fragment.
        val (_, f) = launchWeb()
        // The first load is the home URL with apptp=2 appended.
        assertEquals("$home&apptp=2", f.shadow().lastLoadedUrl)
        assertTrue(f.webView!!.settings.userAgentString.endsWith(" hideMainBottomMenu " + WebViewConfig.webUA))
        val cookies = CookieManager.getInstance().getCookie("$home&apptp=2")
        // Only the presence of agentid= and wxappid= is checked, so their values may be empty.
        listOf("agentid=", "app_agentid=", "app_zbid=7", "app_token=t0k", "c1=v1", "packagename=com.norvovia", "appname=demoapp", "wxappid=")
            .forEach { assertTrue("$it in $cookies", cookies.contains(it)) }

        f.webChromeClient.onReceivedTitle(f.webView!!, "健身首页")
        assertEquals("健身首页", f.binding.tvTitle.text.toString())

        // onPageFinished re-reads canGoBack: the back icon stays hidden with no history and shows
        // once the shadow reports that back is possible.
        f.webViewClient.onPageFinished(f.webView, home)
        assertEquals(View.GONE, f.binding.ivBack.visibility)
        f.shadow().setCanGoBack(true)
        f.webViewClient.onPageFinished(f.webView, home)
        assertEquals(View.VISIBLE, f.binding.ivBack.visibility)
        laterTap()
        f.binding.ivBack.performClick()
        // One tap calls goBack exactly once.
        assertEquals(1, f.shadow().goBackInvocations)
    }

    @Test
    fun pullToRefreshOnlyAtTheTopAndNotOnVideoDetails() {
        arrange()
        val (activity, f) = launchWeb()
        // The decider is a private field of the refresh layout and is read by reflection, so this
        // line depends on the field name mScrollBoundaryDecider.
        val decider = SmartRefreshLayout::class.java.getDeclaredField("mScrollBoundaryDecider")
            .apply { isAccessible = true }.get(f.binding.refreshLayout) as ScrollBoundaryDecider
        // The page reports its scroll position through this JavaScript interface.
        val pageScroll = f.shadow().getJavascriptInterface("VzanPullRefresh") as PullRefreshHelper.JsInterface
        // A down event at (1,1) on the WebView, sent before each canRefresh check.
        val touch = { f.webView!!.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1f, 1f, 0)) }
        touch()
        // At scroll 0 a pull is allowed; after the page reports 300 it is refused.
        assertTrue(decider.canRefresh(f.webView!!))
        pageScroll.onScroll(300)
        touch()
        assertFalse(decider.canRefresh(f.webView!!))
        // after a failed load the page may always be pulled
        f.webViewClient.onReceivedError(f.webView, request(home), error(WebViewClient.ERROR_BAD_URL))
        assertTrue(decider.canRefresh(f.webView!!))
        // On a short-video detail URL the pull is refused.
        f.webView!!.loadUrl("https://m.example/shortvideo/detail?id=1")
        f.webViewClient.onPageStarted(f.webView, "https://m.example/shortvideo/detail?id=1", null)
        touch()
        assertFalse(decider.canRefresh(f.webView!!))

        // a pull reloads; tapping the shown tab again recreates the WebView and drops the login token in localStorage
        f.onRefresh()
        // onRefresh reloads the existing WebView in place, once.
        assertEquals(1, f.shadow().reloadInvocations)
        val old = f.webView!!
        activity.tab("网页").select()
        idle()
        // Tapping the shown tab again must hand the fragment a new WebView and destroy the old
        // one.
        assertNotSame(old, f.webView)
        assertTrue(shadowOf(old).wasDestroyCalled())
        assertTrue(shadowOf(old).lastEvaluatedJavascript.contains("Authorization"))
        // The new WebView loads the home URL again, with apptp=2.
        assertEquals("$home&apptp=2", f.shadow().lastLoadedUrl)
    }

    @Test
    fun everyPullReloadsAndTheIndicatorFinishes() {
        arrange()
        val (_, f) = launchWeb()
        repeat(2) {
            // Each pull must both reload and bring the layout back to RefreshState.None, so the
            // second pull is not blocked by an unfinished refresh.
            pull(f.binding.refreshLayout)
            assertEquals(it + 1, f.shadow().reloadInvocations)
            assertEquals(RefreshState.None, f.binding.refreshLayout.state)
        }
    }

    @Test
    fun pickedLiveRoomIsTheZbidOfRequestsAndCookies() {
        arrange()
        val (activity, f) = launchWeb()
        // Picks the third entry (index 2), whose id the next assertions expect to be 103.
        laterTap(); f.binding.ivSwitch.performClick()
        pickShop(activity, 2)
        assertEquals("103", StateDefaults.zbid)
        // The pick must reach the request header and the request parameters as well as
        // StateDefaults.
        assertEquals("103", HttpParamsUtils.getHttpHeader()["zbid"])
        assertEquals("103", HttpParamsUtils.getHttpParams(hashMapOf())["zbid"])
        // Refresh rewrites the cookies, so app_zbid follows the pick.
        laterTap(); f.binding.ivRefresh.performClick()
        assertTrue(CookieManager.getInstance().getCookie("$home&apptp=2").contains("app_zbid=103"))
    }

    @Test
    fun mainFrameErrorsRetryTwiceThenFallBackThenShowTheErrorPage() {
        // With a fallback host set, only the host changes on fallback; the path and query stay the
        // same.
        arrange("web_fallback_host" to "backup.example")
        val (activity, f) = launchWeb()
        val url = "$home&apptp=2"
        // The first two host-lookup errors on the main frame only count retries, 1 and then 2.
        repeat(2) {
            f.webViewClient.onReceivedError(f.webView, request(url), error(WebViewClient.ERROR_HOST_LOOKUP))
            assertEquals(it + 1, f.webViewModel.dnsRetryCount)
        }
        val beforeFallback = f.webView
        // The third error, here a timeout, switches to the fallback host with a new WebView and
        // keeps the error page hidden.
        f.webViewClient.onReceivedError(f.webView, request(url), error(WebViewClient.ERROR_TIMEOUT))
        idle()
        assertTrue(f.webViewModel.isFallbackUsed)
        assertNotSame(beforeFallback, f.webView)
        assertEquals("https://backup.example/h5/index.html?x=1&apptp=2", f.shadow().lastLoadedUrl)
        assertEquals(View.GONE, f.errorPageView.visibility)

        // Once the fallback has been used, a further main-frame error shows the error page at
        // once.
        f.webViewClient.onReceivedError(f.webView, request("https://backup.example/h5/index.html"), error(WebViewClient.ERROR_CONNECT))
        assertEquals(View.VISIBLE, f.errorPageView.visibility)
        assertTrue(f.errorPageBinding.errorText.text.contains("无法解析域名"))
        // its button loads the page again, in the page
        f.webView!!.loadUrl("about:blank")
        f.errorPageBinding.retryButton.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("https://backup.example/h5/index.html?x=1&apptp=2", f.shadow().lastLoadedUrl)

        // other errors are shown at once
        f.webViewClient.onReceivedHttpError(f.webView, request("https://m.example/gone"), android.webkit.WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null))
        // A 404 HTTP error sets the not-found message.
        assertTrue(f.errorPageBinding.errorText.text.contains("访问的页面不存在"))
    }

    @Test
    fun linksRouteToFlutterPagesThePersonalCentreAndTopicHook() {
        arrange()
        val (activity, f) = launchWeb()
        // true means the fragment handled the link itself: a short-video detail opens a Flutter
        // page started from the activity.
        assertTrue(f.webViewClient.shouldOverrideUrlLoading(f.webView!!, request("https://m.example/shortvideo/detail?id=5")))
        assertEquals(FlutterHostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(f.webViewClient.shouldOverrideUrlLoading(f.webView!!, request("https://m.example/mine/index")))
        // The personal-centre launch is recorded on the application's shadow, not on the
        // activity's.
        val centre = shadowOf(RuntimeEnvironmentApp.app()).nextStartedActivity
        assertEquals(FlutterHostActivity::class.java.name, centre.component!!.className)
        // Topic and unknown links return false, so the WebView loads them itself.
        assertFalse(f.webViewClient.shouldOverrideUrlLoading(f.webView!!, request("https://m.example/topic/12")))
        assertFalse(f.webViewClient.shouldOverrideUrlLoading(f.webView!!, request("https://m.example/other")))
    }

    @Test
    fun cacheableResourcesComeFromTheDiskCacheUntilARefresh() {
        arrange()
        val (_, f) = launchWeb()
        var hits = 0
        // A loopback server on a free port counts its requests, so a cache hit shows up as no new
        // hit.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex -> hits++; val b = "console.log(1)".toByteArray(); ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
            start()
        }
        val script = "http://localhost:${server.address.port}/app.js"
        try {
            // The first GET for a sub-resource script is fetched, returned with a JavaScript MIME
            // type, and stored.
            val first = f.webViewClient.shouldInterceptRequest(f.webView, request(script, mainFrame = false))!!
            assertEquals("application/javascript", first.mimeType)
            assertEquals("console.log(1)", first.data.reader().readText())
            val again = f.webViewClient.shouldInterceptRequest(f.webView, request(script, mainFrame = false))!!
            assertEquals("console.log(1)", again.data.reader().readText())
            // hits stays at 1 after two reads, so the second read came from the disk cache.
            assertEquals(1, hits)
            // A POST and an .html resource are not intercepted; null lets the WebView fetch them
            // normally.
            assertNull(f.webViewClient.shouldInterceptRequest(f.webView, request(script, mainFrame = false, method = "POST")))
            assertNull(f.webViewClient.shouldInterceptRequest(f.webView, request("http://localhost:${server.address.port}/page.html", mainFrame = false)))
            // the refreshed load skips the cache; the load after it uses it again
            f.onRefresh()
            assertNull(f.webViewClient.shouldInterceptRequest(f.webView, request(home)))
            assertNull(f.webViewClient.shouldInterceptRequest(f.webView, request(script, mainFrame = false)))
            // A second main-frame request ends the skip, and the script is served from the cache
            // again.
            f.webViewClient.shouldInterceptRequest(f.webView, request(home))
            assertNotNull(f.webViewClient.shouldInterceptRequest(f.webView, request(script, mainFrame = false)))
        } finally {
            // stop(0) shuts the server down at once, even when an assertion failed.
            server.stop(0)
        }
    }

    @Test
    fun fileUploadHandsTheChosenFilesToThePage() {
        arrange()
        val (activity, f) = launchWeb()
        val got = mutableListOf<Array<Uri>?>()
        // Collects every value the page receives, nulls included, so the count shows that each
        // chooser answered exactly once.
        val callback = ValueCallback<Array<Uri>> { got += it }
        // images without the camera permission: asked for, denied, then a plain chooser
        f.webChromeClient.onShowFileChooser(f.webView!!, callback, chooserParams("image/*", multiple = true))
        // An image type without the camera permission first requests CAMERA.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // -1 is PERMISSION_DENIED, so the chooser opens without a camera option.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        var chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val content = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(content.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        // With no permission, no initial intents are added to the chooser.
        assertNull(chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))
        // A multi-select result in ClipData with two URIs; both reach the callback in order.
        val picked = Intent().apply { clipData = ClipData.newRawUri("a", Uri.parse("content://x/1")).apply { addItem(ClipData.Item(Uri.parse("content://x/2"))) } }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, picked)
        assertEquals(listOf("content://x/1", "content://x/2"), got.single()!!.map { it.toString() })

        // with the permission the chooser also offers the camera, into a FileProvider file; cancelling gives null
        shadowOf(RuntimeEnvironmentApp.app()).grantPermissions(Manifest.permission.CAMERA)
        f.webChromeClient.onShowFileChooser(f.webView!!, callback, chooserParams("image/png"))
        chooser = shadowOf(activity).nextStartedActivityForResult
        // With the permission there is exactly one extra choice: an image-capture intent whose
        // output URI is under the app's FileProvider authority.
        val camera = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        assertEquals("com.norvovia.fileprovider", camera.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!.authority)
        // Cancelling delivers null as the callback's second value.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertEquals(2, got.size)
        assertNull(got[1])
    }

    @Test
    fun pageReachesTheAppsObjectsAndGetsItsMessages() {
        arrange()
        val (_, f) = launchWeb()
        // The interface name is the assertion message, so a failure says which interface is
        // missing.
        listOf("LKLWebObject", "android", "sdkManager", "downloadManager", "VzanPullRefresh").forEach { assertNotNull(it, f.shadow().getJavascriptInterface(it)) }
        assertEquals("t0k", (f.shadow().getJavascriptInterface("LKLWebObject") as yd.LklWebBridge).getToken())
        // The pay SDKs are reported as a JSON array string.
        assertEquals("""["IAP_SDK_ALIPAY","IAP_SDK_WX"]""", (f.shadow().getJavascriptInterface("sdkManager") as yd.SdkManagerBridge).getPaySdks())
        (f.shadow().getJavascriptInterface("android") as AndroidJsBridge).setVideoOrientation("portrait")
        // The bridge only records the requested orientation in a static field.
        assertEquals("portrait", AndroidJsBridge.pendingOrientation)
        f.webViewModel.sendJsMessage("""{"type":"hello"}""")
        idle()
        // Messages reach the page as one call whose single argument is the JSON passed as a quoted
        // JS string literal, with its inner quotes escaped.
        assertEquals("__VzanAppChannelMessage(\"{\\\"type\\\":\\\"hello\\\"}\")", f.shadow().lastEvaluatedJavascript)
        // the page asks for a hard reload
        val old = f.webView
        (f.shadow().getJavascriptInterface("android") as AndroidJsBridge).refresh()
        idle()
        assertNotSame(old, f.webView)
    }

    @Test
    fun paymentAndSwitchEventsReachThePage() {
        arrange()
        val (_, f) = launchWeb()
        // The order id is set before the post because the message built from the event carries it.
        WebViewConfig.orderId = "o1"
        EventBusHelper.post(MessageEvent<Any>(655361, WXLaunchMiniProgram.Resp().apply { extMsg = "back" }))
        // The argument is a JSON string literal; wrapping it as {"v": ...} lets JSONObject
        // unescape it before the inner message is parsed.
        var msg = JSONObject(f.shadow().lastEvaluatedJavascript.removePrefix("__VzanAppChannelMessage(").removeSuffix(")").let { JSONObject("{\"v\":$it}").getString("v") })
        assertEquals("miniAppBackToApp", msg.getString("type"))
        assertEquals("back", msg.getString("params"))
        assertEquals("o1", msg.getString("orderId"))
        // This pay response yields the 取消支付 toast and a message mentioning payStatus.
        EventBusHelper.post(MessageEvent<Any>(655361, PayResp().apply { errCode = -2 }))
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast())
        assertTrue(f.shadow().lastEvaluatedJavascript.contains("payStatus"))
        EventBusHelper.post(MessageEvent<Any>(655362, "9000"))
        assertTrue(f.shadow().lastEvaluatedJavascript.contains("backfromalipay"))

        f.webView!!.loadUrl("https://m.example/page")
        // The default cookie value is written after launch; the event below re-reads it into
        // app_agentid and reloads the page.
        Prefs.state(context, "default_cookie_value" to "dv")
        EventBusHelper.post(MessageEvent<Any>(655366, 0))
        assertTrue(CookieManager.getInstance().getCookie("https://m.example/page").contains("app_agentid=dv"))
        assertEquals(1, f.shadow().reloadInvocations)
        // A second event code also reloads, raising the count to 2.
        EventBusHelper.post(MessageEvent<Any>(655378, 0))
        assertEquals(2, f.shadow().reloadInvocations)
        // With value 1 no refresh-failure text view appears after a second of looper time; with 2
        // a visible one does.
        EventBusHelper.post(MessageEvent<Any>(655368, 1))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertNull((f.view as android.view.ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) }.firstOrNull { it is android.widget.TextView && it.text.startsWith("刷新失败") } })
        EventBusHelper.post(MessageEvent<Any>(655368, 2))
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val root = f.view as android.view.ViewGroup
        assertTrue((0 until root.childCount).map { root.getChildAt(it) }.any { it is android.widget.TextView && it.text.startsWith("刷新失败") && it.visibility == View.VISIBLE })
    }

    @Test
    fun logoutAsksFirstAndLogsOutOnConfirm() {
        arrange()
        val (_, f) = launchWeb()
        f.showLogoutDialog()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        // Cancelling keeps the session's token.
        idle()
        assertEquals("t0k", StateDefaults.token)
        val old = f.webView
        f.showLogoutDialog()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming clears the token to an empty string.
        assertEquals("", StateDefaults.token)
        // pages that follow the login state reload
        assertNotSame(old, f.webView)
    }

    @Test
    fun topBarOpensSettingsShopSwitchScannerAndRefresh() {
        arrange()
        val (activity, f) = launchWeb()
        laterTap(); f.binding.ivSettings.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        // Settings opens this app's details page through a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.norvovia", settings.dataString)

        laterTap(); f.binding.ivSwitch.performClick()
        val switch = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ShopLiveSwitchActivity::class.java.name, switch.intent.component!!.className)
        val posted = mutableListOf<Int>()
        // A throwaway subscriber records the codes posted while the switch result is handled. It
        // is unregistered before the asserts, so later posts do not reach it.
        val listener = object { @org.greenrobot.eventbus.Subscribe fun on(e: MessageEvent<Any>) { posted += e.code } }
        EventBusHelper.register(listener)
        shadowOf(activity).receiveResult(switch.intent, Activity.RESULT_OK, Intent().putExtra("DATA_ID", "007"))
        EventBusHelper.unregister(listener)
        // DATA_ID "007" is stored as "7", so leading zeros are dropped.
        assertEquals("7", AppSession.currentZbId())
        // Exactly one event is posted for the switch.
        assertEquals(listOf(655368), posted)

        // Scanning first shows a dialog; its positive button leads to the camera request, which is
        // answered with 0, PERMISSION_GRANTED.
        f.binding.ivScan.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(QRCodeScanActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("scan_result", "https://m.example/scanned"))
        idle()
        // The scanned link has no query, so ?apptp=2 is appended.
        assertEquals("https://m.example/scanned?apptp=2", f.shadow().lastLoadedUrl)

        laterTap(); f.binding.ivRefresh.performClick()
        // Refresh loads the home URL again, replacing the scanned page.
        assertEquals("$home&apptp=2", f.shadow().lastLoadedUrl)
    }
}
