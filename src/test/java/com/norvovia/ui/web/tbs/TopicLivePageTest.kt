/*
 * Drives the topic/live web page end to end under Robolectric. open starts the page through
 * IntentUtils from MainActivity, replays the started intent into H5TopicLiveActivity, and returns
 * its single TopicLiveWebFragment. Tests then call the WebViewClient and WebChromeClient captured
 * by the shadow WebView directly, standing in for the browser. They check the loaded URLs,
 * cookies, views, started activities and evaluated JavaScript. arrange runs before every test and
 * fixes the backend URL, last data id, token, cookie key and fallback host, and several assertions
 * read these back in cookies and rewritten URLs.
 */
package com.norvovia.ui.web.tbs

import ad.AppSession
import ad.EventBusHelper
import ad.StateDefaults
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.norvovia.MainActivity
import com.norvovia.TestBackend
import com.norvovia.flutter.Prefs
import com.norvovia.flutter.navigation.FlutterHostActivity
import com.norvovia.ui.web.chooserParams
import com.norvovia.ui.web.error
import com.norvovia.ui.web.idle
import com.norvovia.ui.web.pull
import com.norvovia.ui.web.request
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.WebViewConfig
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.vellevik.lib_base.bean.MessageEvent
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TopicLivePageTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The URL already has a query, so the apptp marker is appended with & rather than ?.
     */
    private val live = "https://m.example/live/room?id=1"

    @Before
    fun arrange() {
        StateDefaults.baseUrl = TestBackend.url
        AppSession.setLastDataId("7")
        // The token and last data id set here come back as the app_token and app_zbid cookies, and
        // the fallback host is where the error test expects loads to move.
        Prefs.state(context, "token" to "t0k", "cookie_key" to "agentid", "web_fallback_host" to "backup.example")
    }

    /** Opens [url] as the app does, returning the page's activity and fragment. */
    private fun open(url: String): Pair<H5TopicLiveActivity, TopicLiveWebFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        IntentUtils.startH5TopicLiveActivity(main, url)
        // Robolectric records started activities instead of launching them, so the intent the main
        // activity sent is replayed here into a built activity.
        val activity = Robolectric.buildActivity(H5TopicLiveActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        // single fails the test unless the activity holds exactly one fragment.
        return activity to activity.supportFragmentManager.fragments.single() as TopicLiveWebFragment
    }

    /**
     * Unwraps the fragment's webView to the platform WebView, whose shadow records the installed
     * clients, loads, reloads and evaluated scripts.
     */
    private val TopicLiveWebFragment.inner get() = webView!!.view as WebView
    private val TopicLiveWebFragment.system get() = shadowOf(inner).webViewClient
    private val TopicLiveWebFragment.chrome get() = shadowOf(inner).webChromeClient

    @Test
    fun pageLoadsWithFreshCookiesUserAgentTitleAndConsole() {
        // A cookie planted before opening must be gone afterwards, which shows the live page
        // clears cookies before setting its own.
        CookieManager.getInstance().setCookie("https://m.example/", "stale=1")
        val (_, f) = open(live)
        assertEquals("$live&apptp=2", shadowOf(f.inner).lastLoadedUrl)
        val cookies = CookieManager.getInstance().getCookie("$live&apptp=2")
        assertFalse(cookies.contains("stale=1"))
        // Each expected cookie is checked on its own, with its text as the failure message; the
        // agentid name comes from the stored cookie_key.
        listOf("agentid=", "app_token=t0k", "app_zbid=7", "packagename=com.norvovia").forEach { assertTrue(it, cookies.contains(it)) }
        assertTrue(f.inner.settings.userAgentString.endsWith(WebViewConfig.webUA))
        f.chrome.onReceivedTitle(f.inner, "直播间")
        assertEquals("直播间", f.binding.tvTitle.text.toString())
        f.chrome.onConsoleMessage(ConsoleMessage("hi from page", "p.js", 3, ConsoleMessage.MessageLevel.LOG))
        assertTrue(ShadowLog.getLogsForTag("TopicLiveWebFragment").any { it.msg.contains("hi from page") })

        // a topic page keeps the cookies it finds
        CookieManager.getInstance().setCookie("https://m.example/", "stale=1")
        // The same stale cookie survives on this topic URL, so clearing depends on which page is
        // opened.
        open("https://m.example/topic/9")
        assertTrue(CookieManager.getInstance().getCookie("https://m.example/topic/9").contains("stale=1"))
    }

    @Test
    fun pullReloadsAndThatLoadSkipsTheCache() {
        val (_, f) = open(live)
        // onRefresh is called directly, without the pull gesture, and must reload the WebView
        // exactly once.
        f.onRefresh()
        assertEquals(1, shadowOf(f.inner).reloadInvocations)
        // After the reload, interception returns null for both the main page and a non-main-frame
        // script, so the WebView fetches both itself.
        assertNull(f.system.shouldInterceptRequest(f.inner, request(live)))
        assertNull(f.system.shouldInterceptRequest(f.inner, request("http://localhost:1/app.js", mainFrame = false)))
        assertTrue(f.resourceCache.usesCache(true))
    }

    @Test
    fun everyPullReloadsAndTheIndicatorFinishes() {
        val (_, f) = open(live)
        // Two rounds prove that a second pull still reloads and that each pull returns the layout
        // to RefreshState.None instead of leaving it refreshing.
        repeat(2) {
            pull(f.binding.refreshLayout)
            assertEquals(it + 1, shadowOf(f.inner).reloadInvocations)
            assertEquals(RefreshState.None, f.binding.refreshLayout.state)
        }
    }

    @Test
    fun mainFrameErrorsRetryFallBackThenShowTheErrorPage() {
        val (activity, f) = open(live)
        // The first two failures of the page URL only raise dnsRetryCount, to 1 and then 2.
        repeat(2) {
            f.system.onReceivedError(f.inner, request("$live&apptp=2"), error(-2))
            assertEquals(it + 1, f.webViewModel.dnsRetryCount)
        }
        // A failure with another code after those retries loads the same path and query on the
        // stored fallback host, while the error page stays hidden.
        f.system.onReceivedError(f.inner, request("$live&apptp=2"), error(-6))
        assertEquals("https://backup.example/live/room?id=1&apptp=2", shadowOf(f.inner).lastLoadedUrl)
        // The error page sits at index 1 of webContainer.
        val errorPage = f.binding.webContainer.getChildAt(1)
        assertEquals(android.view.View.GONE, errorPage.visibility)
        // A failure on the fallback host ends the sequence and shows the error page with its
        // message.
        f.system.onReceivedError(f.inner, request("https://backup.example/live/room"), error(-8))
        assertEquals(android.view.View.VISIBLE, errorPage.visibility)
        assertTrue((errorPage.findViewById<android.widget.TextView>(com.norvovia.R.id.tv_error)).text.contains("无法解析域名"))
        // its button loads the page again, in the page
        f.inner.loadUrl("about:blank")
        errorPage.findViewById<android.view.View>(com.norvovia.R.id.btn_retry).performClick()
        // Retry stays inside this activity, so no new activity is started.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("https://backup.example/live/room?id=1&apptp=2", shadowOf(f.inner).lastLoadedUrl)
        // A fresh page start hides the error page again.
        f.system.onPageStarted(f.inner, live, null)
        assertEquals(android.view.View.GONE, errorPage.visibility)
    }

    @Test
    fun linksGoToFlutterTheSystemOrTheTopicHook() {
        val (activity, f) = open(live)
        // A true return means the fragment took the link itself, and each case then checks the
        // intent it started; the shortvideo path opens FlutterHostActivity.
        assertTrue(f.system.shouldOverrideUrlLoading(f.inner, request("https://m.example/shortvideo?tab=2")))
        assertEquals(FlutterHostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A non-http scheme is handed to the system with the whole URL as the intent's data.
        assertTrue(f.system.shouldOverrideUrlLoading(f.inner, request("weixin://wap/pay?prepayid=1")))
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(f.system.shouldOverrideUrlLoading(f.inner, request("intent://open#Intent;scheme=shop;package=com.example.shop;end")))
        val app = shadowOf(activity).nextStartedActivity
        assertEquals("com.example.shop", app.`package`)
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE))
        // Another topic URL opens a new H5TopicLiveActivity that carries the URL in EXTRA_URL.
        assertTrue(f.system.shouldOverrideUrlLoading(f.inner, request("https://m.example/topic/3")))
        assertEquals("https://m.example/topic/3", shadowOf(activity).nextStartedActivity.getStringExtra(H5TopicLiveActivity.EXTRA_URL))
        // Any other link returns false, so it loads in this WebView.
        assertFalse(f.system.shouldOverrideUrlLoading(f.inner, request("https://m.example/other")))
    }

    @Test
    fun fileUploadHandsTheChosenFileOrNull() {
        val (activity, f) = open(live)
        val got = mutableListOf<Array<Uri>?>()
        // The accept type ends up on the chooser's wrapped EXTRA_INTENT, and the chosen file is
        // fed back through receiveResult as the system would.
        f.chrome.onShowFileChooser(f.inner, ValueCallback { got += it }, chooserParams("image/*"))
        var chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals("image/*", chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://x/9")))
        // The two single calls check for exactly one callback call carrying exactly one URI.
        assertEquals("content://x/9", got.single()!!.single().toString())
        f.chrome.onShowFileChooser(f.inner, ValueCallback { got += it }, chooserParams("video/mp4"))
        chooser = shadowOf(activity).nextStartedActivityForResult
        // A cancelled chooser still invokes the callback, with null.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertNull(got[1])
    }

    @Test
    fun bridgePaymentRelayAndLogout() {
        val (_, f) = open(live)
        // The bridge object is exposed to page JavaScript under the name android.
        assertSame(f.jsBridge, shadowOf(f.inner).getJavascriptInterface("android"))
        // Events go through EventBusHelper with numeric codes; this one carries a mini-program
        // response whose extMsg must reach the page.
        EventBusHelper.post(MessageEvent<Any?>(655361, WXLaunchMiniProgram.Resp().apply { extMsg = "it's back" }))
        // the page gets the message whole as its one string argument
        val argument = shadowOf(f.inner).lastEvaluatedJavascript.removePrefix("javascript:__VzanAppChannelMessage(").removeSuffix(")")
        // The argument is a JavaScript string literal. JSONTokener reads it back to raw text,
        // which is itself JSON, so quoting such as the apostrophe in "it's" must survive both
        // layers.
        val message = JSONObject(JSONTokener(argument).nextValue() as String)
        assertEquals("miniAppBackToApp", message.getString("type"))
        assertEquals("it's back", message.getString("params"))
        // The other code's string payload leads to a backfromalipay call in the page.
        EventBusHelper.post(MessageEvent<Any?>(655362, "9000"))
        assertTrue(shadowOf(f.inner).lastEvaluatedJavascript.contains("backfromalipay"))
        // The latest dialog's positive button confirms the logout, and idle lets the logout work
        // run before the stored token is checked for emptiness.
        f.showLogoutDialog()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("", StateDefaults.token)
    }

    @Test
    fun aGoneRenderProcessTakesItsWebViewAlong() {
        val (_, f) = open(live)
        val dead = f.inner
        // A hand-made detail that reports a crash.
        val gone = object : android.webkit.RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        // Returning true claims the loss was handled; the dead WebView is destroyed, dropped from
        // the fragment and removed from the container, leaving one child.
        assertTrue(f.system.onRenderProcessGone(dead, gone))
        assertTrue(shadowOf(dead).wasDestroyCalled())
        assertNull(f.webView)
        assertEquals(1, f.binding.webContainer.childCount)
        // A later bridge event must not evaluate script on the destroyed WebView.
        EventBusHelper.post(MessageEvent<Any?>(655362, "9000"))
        assertNull(shadowOf(dead).lastEvaluatedJavascript)
    }

    @Test
    fun missingX5CoreIsReportedOncePerPage() {
        // Counts the log entries of type 7005 that the backend has received.
        fun reports() = (TestBackend.post("api/log/list", emptyMap())["dataBean"] as List<*>).count { (it as Map<*, *>)["type"] == "7005" }
        val before = reports()
        open(live)
        val deadline = System.currentTimeMillis() + 10_000
        // The report arrives asynchronously, so this polls every 20 ms for up to ten seconds and
        // then waits 200 ms more so that a duplicate report would still be counted.
        while (reports() == before && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(200)
        assertEquals(before + 1, reports())
    }
}
