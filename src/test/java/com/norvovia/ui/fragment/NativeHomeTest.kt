/*
 * Drives the native home screen end to end under Robolectric. Each test seeds settings, points
 * StateDefaults.baseUrl at a running backend (or at a closed port to force failures), launches
 * MainActivity, and then waits on Compose nodes or on the home view model's uiState. Interaction
 * goes through the Compose rule, and the pages the screen opens are read back as intents recorded
 * by the activity's shadow. The scenario, any per-test server, the saved mall id and the
 * backend.data system property outlive a single test, so close() resets them after each one.
 * serverWith and loginWithCodeFor build extra fixtures: an edited copy of the backend data, and a
 * real SMS code read back from the backend.
 */
package com.norvovia.ui.fragment

import ad.EventBusHelper
import ad.StateDefaults
import ad.UserRepository
import android.app.Application
import android.view.View
import android.widget.EditText
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.swipeDown
import androidx.core.view.drawToBitmap
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.norvovia.MainActivity
import com.norvovia.TestBackend
import com.norvovia.closedPortUrl
import com.norvovia.flutter.Prefs
import com.norvovia.R
import com.norvovia.flutter.bootstrap
import com.norvovia.flutter.engine
import com.norvovia.flutter.navigation.FlutterHostActivity
import com.norvovia.pickShop
import com.norvovia.ui.login.LoginActivity
import com.norvovia.ui.web.OpenLinkFragment
import com.norvovia.ui.web.request
import com.norvovia.ui.web.tbs.H5TopicLiveActivity
import com.norvovia.ui.web.tab
import com.norvovia.viewmodel.NativeHomeViewModel
import com.vellevik.lib_base.bean.MessageEvent
import common.MallConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/**
 * Native graphics mode makes views actually draw, which the grey-mode test needs to read real
 * pixel colours from drawToBitmap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NativeHomeTest {
    /**
     * The empty rule hosts no activity of its own; it finds the Compose content of whatever
     * activity the scenario launched, so node queries only work after start.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Also cast to Application where a test grants permissions or reads launches recorded on the
     * application rather than on the activity.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * start overwrites this, so a test that launches twice must close the first scenario itself
     * before starting again.
     */
    private var scenario: ActivityScenario<MainActivity>? = null
    /**
     * Non-null only after serverWith, and stopped in close.
     */
    private var ownServer: BackendServer? = null

    /**
     * Runs after every test, passed or failed. Clearing the mall id and the backend.data property
     * keeps one test's shop pick and data directory from carrying into the next test.
     */
    @After
    fun close() {
        scenario?.close()
        ownServer?.stop()
        MallConfigManager.saveMallId("")
        System.clearProperty("backend.data")
    }

    /**
     * The base URL is set before the launch so that the load the launch triggers already uses it.
     * State pairs are written only when given. Because state follows a defaulted parameter,
     * callers pass it by name, as in start(state = arrayOf("token" to "t0k")).
     */
    private fun start(baseUrl: String = TestBackend.url, vararg state: Pair<String, Any>): ActivityScenario<MainActivity> {
        StateDefaults.baseUrl = baseUrl
        if (state.isNotEmpty()) Prefs.state(context, *state)
        return ActivityScenario.launch(MainActivity::class.java).also { scenario = it }
    }

    /** Lets the main looper run (the view model's answers land there) until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Ten seconds of wall time; once past it, check throws IllegalStateException and fails the
        // test.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in time" }
            // A short sleep followed by waitForIdle lets background answers arrive and the main
            // looper deliver them before done is polled again.
            Thread.sleep(10)
            compose.waitForIdle()
        }
    }

    /**
     * The text must match a node exactly, because substring matching is off by default, so a cut
     * or longer label does not satisfy the wait.
     */
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * ActivityScenario.onActivity runs the block on the main thread and returns after it ran, so
     * result is set by the time of the cast.
     */
    private fun <T> onActivity(block: (MainActivity) -> T): T {
        var result: T? = null
        scenario!!.onActivity { result = block(it) }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Consumes the most recent launch recorded by the activity's shadow, so consecutive calls read
     * consecutive launches, newest first.
     */
    private fun nextStarted(): Intent = onActivity { shadowOf(it).nextStartedActivity }

    /**
     * The cast fails if the fragment tagged "home" is missing or is of another type.
     */
    private fun home() = onActivity { it.supportFragmentManager.findFragmentByTag("home") as NativeHomeFragment }

    /** A backend stand-in of its own, whose home data has [edits] applied. */
    private fun serverWith(vararg edits: Pair<String, String>): String {
        // The whole stubs data directory is copied into a fresh temp directory, so edits never
        // touch the files under stubs. The path is relative to the working directory, and
        // listFiles() returns null when the directory is absent, which fails at the !!.
        val dir = Files.createTempDirectory("home").toFile()
        File("stubs/server/backend/data").listFiles()!!.forEach { it.copyTo(File(dir, it.name)) }
        val home = File(dir, "home.json")
        // Each edit is a literal replacement applied in order to the running text. A from string
        // that does not occur leaves the file unchanged without any error, so its spacing must
        // match home.json exactly.
        home.writeText(edits.fold(home.readText()) { text, (from, to) -> text.replace(from, to) })
        // The property is set before start(0) so the new server is created with it in force; close
        // clears it again.
        System.setProperty("backend.data", dir.path)
        // The server's own URL is returned, not TestBackend.url, so the caller passes it to start
        // as baseUrl.
        return BackendServer.start(0).also { ownServer = it }.url()
    }

    @Test
    fun homeShowsTheShopsPageSplitIntoItsPartsAndCachesItsTemplate() {
        // A seeded token starts the app with a session, without going through the login screen.
        start(state = arrayOf("token" to "t0k"))
        waitForText("热门课程")
        compose.onNodeWithText("新人专享 首单立减").assertExists()   // banner "9"
        compose.onNodeWithText("直播中").assertExists()              // live "5", in the top bar
        compose.onNodeWithText("正品保障 · 七天无理由").assertExists() // footer "31", in the top bar
        assertEquals(1, compose.onAllNodesWithText("领优惠券").fetchSemanticsNodes().size) // "55": the floating layer only
        compose.onNodeWithText("运动生活馆").assertExists()
        compose.onNodeWithText("运动生活馆 · 健身达人").assertExists()
        // Closing here keeps only one MainActivity alive before start replaces scenario.
        scenario!!.close()

        // the next start shows the cached template at once, as cache data, before any fresh load
        start(closedPortUrl())
        waitForText("热门课程")
        // closedPortUrl makes every fresh request fail, so the content that appears can only come
        // from what the first start cached.
        assertTrue(home().viewModel.uiState.value.isCacheData)
        // The floating layer counted once above is absent from the cached render.
        assertTrue(compose.onAllNodesWithText("领优惠券").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun retryAndPullReloadAndTheEndLoadsMore() {
        // Against a closed port, the first load fails and shows the error state with its retry
        // button.
        val down = closedPortUrl()
        start(down)
        waitForText("页面加载失败")
        // The base URL is switched before the tap, so the retry reaches the running backend.
        StateDefaults.baseUrl = TestBackend.url
        compose.onNodeWithText("重试").performClick()
        waitForText("热门课程")
        // Scrolling to the last product and then to the end marker brings the list's end into
        // view, which is what asks for the next page.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("运动水壶"))
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("— 已经到底了 —"))
        // More than 4 means a second page was appended; the first page holds 4, as the reload
        // check below shows.
        waitFor { home().viewModel.uiState.value.recommendList.size > 4 }
        // a pull reloads: the first page again
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("旗舰店"))
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        // Exactly 4 again shows that the reload replaced the list with the first page rather than
        // appending to it.
        waitFor { home().viewModel.uiState.value.recommendList.size == 4 }
    }

    @Test
    fun topBarActionsOpenTheirPages() {
        start(state = arrayOf("token" to "t0k"))
        waitForText("热门课程")
        compose.onNodeWithText("游戏").performClick()
        // Each tap must start exactly one page. nextStarted consumes that launch, so the next
        // assertion reads the next tap's launch.
        var page = nextStarted()
        assertEquals(H5TopicLiveActivity::class.java.name, page.component!!.className)
        assertEquals("http://localhost:18931/h5/game", page.getStringExtra(H5TopicLiveActivity.EXTRA_URL))
        compose.onNodeWithText("直播中").performClick()
        assertEquals("http://localhost:18931/h5/live/room?id=1", nextStarted().getStringExtra(H5TopicLiveActivity.EXTRA_URL))
        compose.onNodeWithText("代理").performClick()
        // Only this fragment of the URL is checked, so other query parameters may surround it.
        assertTrue(nextStarted().getStringExtra(H5TopicLiveActivity.EXTRA_URL)!!.contains("agentId=a88&extra=101"))
        // The order entry lies below the visible area and is scrolled into view before it is
        // clicked.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("待发货"))
        compose.onNodeWithText("待发货").performClick()
        assertEquals("http://localhost:18931/h5/order?tab=1", nextStarted().getStringExtra(H5TopicLiveActivity.EXTRA_URL))
        compose.onNodeWithContentDescription("首页").performClick()
        assertEquals("http://localhost:18931/h5/site", nextStarted().getStringExtra(H5TopicLiveActivity.EXTRA_URL))
        compose.onNodeWithText("退出").performClick()
        compose.waitForIdle()
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast())
    }

    /** Opens the login screen from the home's 登录 and has the backend send a code for [button]'s app to [phone]; returns the screen and the code. */
    private fun loginWithCodeFor(button: Int, app: String, phone: String): Pair<LoginActivity, String> {
        compose.onNodeWithText("登录").performClick()
        // The intent the home launched is replayed into a separately built LoginActivity, because
        // the scenario does not bring the launched activity up by itself.
        val login = Robolectric.buildActivity(LoginActivity::class.java, nextStarted()).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<View>(button).performClick()
        // Sending is asynchronous; the success toast marks its end, and from then on the loading
        // view must be hidden.
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码发送成功" }
        assertEquals(View.GONE, login.findViewById<View>(R.id.login_loading).visibility)
        // The code is read back from the backend for this app and phone, so sign-in uses the code
        // actually issued. The cast fails if dataBean is not a string.
        return login to TestBackend.post("api/sms/outbox", mapOf("app" to app, "phone" to phone))["dataBean"] as String
    }

    /**
     * Types the code and taps login. The outcome arrives asynchronously, so callers wait on a
     * toast or on isFinishing.
     */
    private fun LoginActivity.signIn(code: String) {
        findViewById<EditText>(R.id.et_code).setText(code)
        findViewById<View>(R.id.btn_login).performClick()
    }

    @Test
    fun loginWithTheSmsCodeBeginsTheSessionAndLogoutEndsIt() {
        start()
        waitForText("热门课程")
        // Passing context.packageName ties the code to this app's send button; the next test uses
        // the other button with a different app name.
        val (login, code) = loginWithCodeFor(R.id.btn_send_code, context.packageName, "13800138020")
        login.signIn(code)
        // The login screen finishing is the sign that sign-in succeeded.
        waitFor { login.isFinishing }
        assertTrue(StateDefaults.token.isNotEmpty())
        // The cookie joins the token and the user id in this fixed order and format.
        assertEquals("token=${StateDefaults.token}; userId=${UserRepository.userId}", StateDefaults.cookie())
        waitForText("运动生活馆 · 健身达人")
        compose.onNodeWithText("退出").performClick()
        waitForText("未登录")
        // Logout resets all three: the token to an empty string, and both the cookie and the user
        // id to null.
        assertEquals("", StateDefaults.token)
        assertNull(StateDefaults.cookie())
        assertNull(UserRepository.userId)
    }

    @Test
    fun wrongCodeIsRefusedAndTheCodeCountsForTheAppItWasSentFor() {
        start()
        waitForText("热门课程")
        val (login, code) = loginWithCodeFor(R.id.btn_send_live_code, "vzanlive", "13800138021")
        // Picks a code sure to differ from the real one. If the real code is 000000, it sends
        // 000001; for any other real code, it sends 000000.
        login.signIn(if (code == "000000") "000001" else "000000")
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A refused code leaves the screen open and stores no token, so the user can try again on
        // the same screen.
        assertFalse(login.isFinishing)
        assertEquals("", StateDefaults.token)
        // The real code still works after a wrong attempt, so a refusal does not use the code up.
        login.signIn(code)
        waitFor { login.isFinishing }
        assertTrue(StateDefaults.isLoggedIn())
    }

    @Test
    fun scanAsksForTheCameraThenHandsTheResultOn() {
        start()
        waitForText("热门课程")
        // denied: a toast, and no scanner
        compose.onAllNodesWithText("扫一扫")[0].performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        compose.waitForIdle()
        assertEquals("需要相机权限才能扫码", ShadowToast.getTextOfLatestToast())
        // granted: the scanner, whose link opens as a page
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        // Index 0 is used because the label can appear on more than one node; the top-bar test
        // counts two.
        compose.onAllNodesWithText("扫一扫")[0].performClick()
        compose.waitForIdle()
        onActivity {
            // The scanner is started for a result, and receiveResult plays back its return with a
            // scanned link.
            val scan = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("scan_result", "https://m.example/p"))
        }
        compose.waitForIdle()
        // The scanned link opens as a web page activity with the link as its URL extra.
        assertEquals("https://m.example/p", nextStarted().getStringExtra(H5TopicLiveActivity.EXTRA_URL))
    }

    @Test
    fun shopSwitchReloadsTheHomeForThePickedShop() {
        start(state = arrayOf("token" to "t0k"))
        waitForText("热门课程")
        compose.onNodeWithText("旗舰店").assertExists()
        compose.onNodeWithText("切换店铺").performClick()
        // Picks the second shop in the list (index 1).
        pickShop(onActivity { it }, 1)
        waitForText("直播间一号店")
        // Both the process-wide mall id and the activity's home view model must carry the new shop
        // id.
        assertEquals("102", MallConfigManager.mallIdFlow().value)
        assertEquals("102", onActivity { it.homeViewModel.mallId.value })
    }

    @Test
    fun pickedShopIsTheSelectedShopOfTheFlutterPages() {
        // The cookie starts with shopId 101, so the 102 asserted below shows that the pick rewrote
        // it.
        start(state = arrayOf("token" to "t0k", "cookie" to "token=t0k; shopId=101"))
        waitForText("热门课程")
        compose.onNodeWithText("切换店铺").performClick()
        pickShop(onActivity { it }, 1)
        // Selecting the web tab and letting its client intercept the personal-centre link launches
        // FlutterHostActivity from the application.
        onActivity { it.tab("网页").select() }
        compose.waitForIdle()
        onActivity {
            val web = it.supportFragmentManager.findFragmentByTag("web") as OpenLinkFragment
            web.webViewClient.shouldOverrideUrlLoading(web.webView!!, request("https://m.example/mine/index"))
        }
        // That launch is recorded on the application's shadow, not on the activity's, and the
        // activity is built from it separately. bootstrap() yields a JSON object whose cookie and
        // selectedShop members are checked.
        val personal = Robolectric.buildActivity(FlutterHostActivity::class.java, shadowOf(context as Application).nextStartedActivity)
            .setup().get().engine.bootstrap()
        assertEquals("102", personal["cookie"].asJsonObject["shopId"].asString)
        assertEquals("直播间一号店", personal["selectedShop"].asJsonObject["name"].asString)
    }

    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    fun productsKeepLoadingWhileTheEndOfAShortPageIsInView() {
        // on a screen this tall the whole page, its end included, stays in view as pages arrive
        start()
        // Nothing scrolls in this test, so reaching 10 items shows that pages kept being requested
        // while the end stayed visible.
        waitFor { home().viewModel.uiState.value.recommendList.size == 10 }
    }

    @Test
    fun greyModeDrawsTheHomeInGreys() {
        // Flips enableGray from "0" to "1" in home.json. If the stub's spacing differed, nothing
        // would change and the colour check would fail.
        start(serverWith("\"enableGray\": \"0\"" to "\"enableGray\": \"1\""))
        waitForText("热门课程")
        val banner = compose.onNodeWithText("新人专享 首单立减").fetchSemanticsNode().boundsInRoot
        // Draws the whole main container into a bitmap and samples the pixel 8 px left of the
        // banner text's top-left corner, away from the glyphs.
        val pixel = onActivity { it.findViewById<android.view.View>(com.norvovia.R.id.main_container).drawToBitmap() }
            .getPixel(banner.left.toInt() - 8, banner.top.toInt())
        val (r, g, b) = Triple(android.graphics.Color.red(pixel), android.graphics.Color.green(pixel), android.graphics.Color.blue(pixel))
        // Grey means all three channels lie within 3 of each other, and r < 230 rules out
        // near-white, which would pass the channel test without any filter. For example,
        // 120,121,119 passes and 250,250,250 fails.
        assertTrue("grey expected, was $r $g $b", Math.abs(r - g) < 4 && Math.abs(g - b) < 4 && r < 230)
    }

    @Test
    fun visibilityFollowsTheTabAndTheLifecycle() {
        start()
        waitForText("热门课程")
        val vm = home().viewModel
        assertTrue(vm.pageVisible.value)
        // The carousel reports whether it runs through a state description: 轮播中 while the home is
        // visible, 已暂停 once it is not.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "轮播中")).assertExists()
        onActivity { it.tab("网页").select() }
        compose.waitForIdle()
        assertFalse(vm.pageVisible.value)
        // This second lookup searches the unmerged tree.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "已暂停"), useUnmergedTree = true).assertExists()
        onActivity { it.tab("首页").select() }
        compose.waitForIdle()
        assertTrue(vm.pageVisible.value)
        // Moving back to STARTED pauses the activity, and pageVisible turns false; resuming turns
        // it true again.
        scenario!!.moveToState(Lifecycle.State.STARTED)
        assertFalse(vm.pageVisible.value)
        scenario!!.moveToState(Lifecycle.State.RESUMED)
        assertTrue(vm.pageVisible.value)
    }

    @Test
    fun bindAndRefreshEventsReloadTheHome() {
        start(state = arrayOf("token" to "t0k"))
        waitForText("热门课程")
        val vm: NativeHomeViewModel = home().viewModel
        // a reload starts the products over from their first page
        val reloadsOn = { code: Int ->
            onActivity { vm.sendIntent(com.norvovia.viewmodel.NativeHomeIntent.LoadMore) }
            waitFor { vm.uiState.value.recommendList.size == 8 }
            onActivity { EventBusHelper.post(MessageEvent<Any>(code, 0)) }
            waitFor { vm.uiState.value.recommendList.size == 4 }
        }
        // Each call loads a second page (4 becomes 8), posts the given event code, and then waits
        // for the list to drop back to the first page's 4.
        reloadsOn(655379)
        // after a bind the entries the page offers open again (site, game, live), then it reloads
        reloadsOn(655378)
        // nextStartedActivity hands back the newest launch first and null when none remain, which
        // ends the sequence; reversing the list restores launch order.
        val urls = generateSequence { onActivity { shadowOf(it).nextStartedActivity } }.map { it.getStringExtra(H5TopicLiveActivity.EXTRA_URL) }.toList().reversed()
        assertEquals(listOf("http://localhost:18931/h5/site", "http://localhost:18931/h5/game", "http://localhost:18931/h5/live/room?id=1"), urls)
    }

    @Test
    fun topBarComponentCutsTheTitleAndHidesSwitchLiveWhenSet() {
        // Written directly because Prefs.state stores only ints and strings, not booleans.
        context.getSharedPreferences("state_defaults", Context.MODE_PRIVATE).edit().putBoolean("hide_switch_live", true).commit()
        // The shop title is replaced by a 17-character one.
        start(serverWith("\"title\": \"运动生活馆\"" to "\"title\": \"一二三四五六七八九十甲乙丙丁戊己庚\""))
        waitForText("热门课程")
        // Only the first 15 characters (up to 戊) appear, and the exact match shows that nothing is
        // appended to the cut title.
        compose.onNodeWithText("一二三四五六七八九十甲乙丙丁戊").assertExists()
        compose.onNodeWithContentDescription("首页").assertExists()
        compose.onNodeWithContentDescription("设置").assertExists()
        // Both scan labels are still present while the switch-live entry is hidden.
        assertTrue(compose.onAllNodesWithText("扫一扫").fetchSemanticsNodes().size == 2)
        // No node carries the switch-live description once hide_switch_live is set.
        assertTrue(compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("切换直播间"))).fetchSemanticsNodes().isEmpty())
    }
}
