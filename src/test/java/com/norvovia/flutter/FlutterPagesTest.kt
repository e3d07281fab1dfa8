/*
 * Robolectric tests of Flutter pages hosted in FlutterHostActivity. Each page spec opens its own
 * cached engine whose initial route encodes the spec, and the page is sent a bootstrap JSON built
 * from saved prefs and the selected shop. Dart calls on the bridge channel get context and
 * components, and activity results are delivered to the FlutterFragment. The extensions at the top
 * find a host's fragment and engine, and bootstrap() parses the one bootstrap message the engine
 * was sent, throwing unless there is exactly one.
 */
package com.norvovia.flutter

import ad.AppSession
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvovia.MainActivity
import com.norvovia.R
import com.norvovia.flutter.bridge.FlutterBridgeHostDelegate
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.flutter.navigation.FlutterHostActivity
import com.norvovia.flutter.navigation.FlutterPageSpecs
import com.norvovia.flutter.navigation.ShortVideoRoutes
import com.norvovia.utils.IntentUtils
import common.MallConfigManager
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The cast throws if the container does not hold a FlutterFragment.
 */
internal val FlutterHostActivity.fragment get() = supportFragmentManager.findFragmentById(R.id.flutter_host_container) as FlutterFragment
/**
 * The !! fails if the cache has no engine under the fragment's id, as is the case once the
 * activity is destroyed.
 */
internal val FlutterHostActivity.engine get() = FlutterEngineCache.getInstance().get(fragment.cachedEngineId)!!

/** The bootstrap context the page was handed. */
internal fun FlutterEngine.bootstrap(): JsonObject = Gson().fromJson(
    dartExecutor.sentMessages.single { it.method == FlutterBridgeHostDelegate.METHOD_BOOTSTRAP }.arguments as String, JsonObject::class.java)

@RunWith(RobolectricTestRunner::class)
class FlutterPagesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // setup takes the activity through create, start and resume; the spec travels in the intent
    // that createIntent builds.
    private fun open(spec: FlutterPageSpec): ActivityController<FlutterHostActivity> =
        Robolectric.buildActivity(FlutterHostActivity::class.java, FlutterHostActivity.createIntent(context, spec)).setup()

    @Test
    fun pageOpensOnItsOwnEngineWhichDiesWithTheActivity() {
        val controller = open(FlutterPageSpecs.homePage(zbId = "9", userId = "u1"))
        val activity = controller.get()
        val engineId = activity.fragment.cachedEngineId
        val engine = activity.engine
        // The route is expected to be the spec's path followed by its params as a query, including
        // source, zbId, userId and showBack.
        assertEquals("/home?source=home_tab&zbId=9&userId=u1&showBack=true", engine.navigationChannel.initialRoute)
        assertTrue(engine.dartExecutor.isExecutingDart)
        // Destroying the activity must both remove its engine from the cache and destroy it, so an
        // engine never outlives its page.
        controller.pause().stop().destroy()
        assertFalse(FlutterEngineCache.getInstance().contains(engineId))
        assertTrue(engine.isDestroyed)

        assertEquals("/personal?source=home_tab&showBack=false", open(FlutterPageSpecs.homePersonal()).get().engine.navigationChannel.initialRoute)
        val sort = open(FlutterPageSpecs.homeSortList(showBack = false)).get()
        assertTrue(sort.engine.navigationChannel.initialRoute!!.startsWith("/sortlist?"))
        // An intent without a page spec makes setup throw IllegalArgumentException with the
        // activity's exact message.
        val error = assertThrows(IllegalArgumentException::class.java) {
            Robolectric.buildActivity(FlutterHostActivity::class.java, Intent(context, FlutterHostActivity::class.java)).setup()
        }
        assertEquals("FlutterHostActivity 缺少页面参数", error.message)
    }

    @Test
    fun pageGetsItsBootstrapContext() {
        // Saved values are seeded before the page opens, because the test reads them back from the
        // bootstrap the page was sent when it opened.
        Prefs.state(context, "base_url" to "http://localhost:1/api/", "token" to "t0k", "cookie" to "token=t0k; shopId=11", "top_tab_switch_zb_open" to 1)
        Prefs.shop(context, "current_shop" to """{"id":"11","name":"Main"}""", "bottom_nav_setting" to """{"openDecoration":true}""")
        val b = open(FlutterPageSpecs.homePage()).get().engine.bootstrap()
        assertEquals(2, b["platform"].asInt)
        assertEquals(context.getString(R.string.app_name), b["appName"].asString)
        assertEquals(java.util.Locale.getDefault().toLanguageTag(), b["locale"].asString)
        assertEquals("#FF2E9D5B", b["accentColor"].asString)
        // With a token saved the page is told loggedIn; blankBaseUrlGuestAndNoCookie, which saves
        // no token, expects guest.
        assertEquals("loggedIn", b["authStatus"].asString)
        // baseUrl loses the saved value's trailing slash, while flavorConfig's wxBaseUrl keeps the
        // value unchanged.
        assertEquals("http://localhost:1/api", b["baseUrl"].asString)
        assertEquals("/home", b["initialRoute"].asString)
        assertEquals("t0k", b["httpHeader"].asJsonObject["token"].asString)
        assertEquals("sampleProd", b["flavorConfig"].asJsonObject["flavor"].asString)
        assertEquals("http://localhost:1/api/", b["flavorConfig"].asJsonObject["wxBaseUrl"].asString)
        // The saved cookie string is split into fields, so "shopId=11" becomes shopId 11.
        assertEquals("11", b["cookie"].asJsonObject["shopId"].asString)
        assertEquals("Main", b["selectedShop"].asJsonObject["name"].asString)
        // showLive follows top_tab_switch_zb_open: 1 here gives true, and 0 in the blank-URL test
        // gives false.
        assertTrue(b["topNavigation"].asJsonObject["showLive"].asBoolean)
        assertTrue(b["showTopDecoration"].asBoolean)
    }

    @Test
    fun personalPageTakesTheSelectedShop() {
        Prefs.state(context, "cookie" to "token=a; shopId=11")
        MallConfigManager.saveMallId("22")
        Prefs.shop(context, "current_shop" to """{"id":"11","name":"Main"}""")
        val personal = open(FlutterPageSpecs.homePersonal()).get().engine.bootstrap()
        // On the personal route the selected mall id 22 overrides both the cookie's shopId and
        // selectedShop's id. With no bean for shop 22, the name is absent or empty.
        assertEquals("22", personal["cookie"].asJsonObject["shopId"].asString)
        assertEquals("22", personal["selectedShop"].asJsonObject["id"].asString)
        assertFalse(personal["selectedShop"].asJsonObject.has("name") && personal["selectedShop"].asJsonObject["name"].asString.isNotEmpty())
        // other routes keep the session's shop
        val home = open(FlutterPageSpecs.homePage()).get().engine.bootstrap()
        assertEquals("11", home["cookie"].asJsonObject["shopId"].asString)
        assertEquals("Main", home["selectedShop"].asJsonObject["name"].asString)
        // the selected shop being the current one keeps its full bean; none selected falls back to it
        MallConfigManager.saveMallId("11")
        assertEquals("Main", open(FlutterPageSpecs.homePersonal()).get().engine.bootstrap()["selectedShop"].asJsonObject["name"].asString)
        MallConfigManager.saveMallId("")
        val fallback = open(FlutterPageSpecs.homePersonal()).get().engine.bootstrap()
        assertEquals("Main", fallback["selectedShop"].asJsonObject["name"].asString)
        assertEquals("11", fallback["cookie"].asJsonObject["shopId"].asString)
    }

    @Test
    fun blankBaseUrlGuestAndNoCookie() {
        // A blank base_url is passed on as empty, while wxBaseUrl falls back to a built-in
        // default.
        Prefs.state(context, "base_url" to "", "top_tab_switch_zb_open" to 0)
        val b = open(FlutterPageSpecs.homePage()).get().engine.bootstrap()
        assertEquals("", b["baseUrl"].asString)
        assertEquals("https://wx.svc.example", b["flavorConfig"].asJsonObject["wxBaseUrl"].asString)
        assertEquals("guest", b["authStatus"].asString)
        assertFalse(b.has("cookie"))
        assertFalse(b["topNavigation"].asJsonObject["showLive"].asBoolean)
        // A cookie string with no key=value pairs still produces no cookie object.
        Prefs.state(context, "cookie" to "nothing useful")
        assertFalse(open(FlutterPageSpecs.homePage()).get().engine.bootstrap().has("cookie"))
    }

    @Test
    fun pageRequestsGetTheNativeContextThroughTheBridge() {
        Prefs.state(context, "token" to "t0k")
        // The zbid param is expected to come from AppSession's last data id.
        AppSession.setLastDataId("7")
        val controller = open(FlutterPageSpecs.homePage())
        val engine = controller.get().engine
        // callFromDart sends a call on the bridge channel as if from Dart; the context reply is a
        // JSON string.
        val reply = engine.dartExecutor.callFromDart(FlutterBridgeHostDelegate.CHANNEL, FlutterBridgeHostDelegate.METHOD_REQUEST_CONTEXT)
        val ctx = Gson().fromJson(reply.value as String, JsonObject::class.java)
        assertEquals("t0k", ctx["header"].asJsonObject["token"].asString)
        assertEquals("7", ctx["params"].asJsonObject["zbid"].asString)
        assertEquals(context.packageName, ctx["params"].asJsonObject["appid"].asString)
        assertEquals(listOf("memberRegistration", "topicSubscription"),
            engine.dartExecutor.callFromDart(FlutterBridgeHostDelegate.CHANNEL, FlutterBridgeHostDelegate.METHOD_HOME_COMPONENTS).value)
        // A method the bridge does not know gets notImplemented, not an error.
        assertTrue(engine.dartExecutor.callFromDart(FlutterBridgeHostDelegate.CHANNEL, "unknown").notImplemented)
        controller.pause().stop().destroy()
        // Once the activity is destroyed, the bridge answers with error code detached.
        assertEquals("detached", engine.dartExecutor.callFromDart(FlutterBridgeHostDelegate.CHANNEL, FlutterBridgeHostDelegate.METHOD_HOME_COMPONENTS).errorCode)
    }

    @Test
    fun activityResultRequestsGoThroughTheFlutterFragment() {
        val activity = open(FlutterPageSpecs.homePage()).get()
        val pick = Intent(Intent.ACTION_GET_CONTENT)
        // The host's startActivityForResult is expected to route the result to the
        // FlutterFragment, with request code 7 and the returned data intent intact.
        @Suppress("DEPRECATION")
        activity.startActivityForResult(pick, 7)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.parse("content://x/1")))
        // Each activityResults entry is a triple of request code, result code and data, and single
        // requires exactly one delivery.
        val result = activity.fragment.activityResults.single()
        assertEquals(7, result.first)
        assertEquals("content://x/1", result.third!!.dataString)
    }

    @Test
    fun shortVideoLinkOpensItsFlutterPage() {
        // fromUrl works from the URL path: the shortvideo path becomes the route, query params are
        // kept and userId is added.
        val spec = ShortVideoRoutes.fromUrl("https://m.example/shortvideo/detail?id=5", "u1")!!
        assertEquals("/shortvideo/detail", spec.route)
        assertEquals(mapOf("id" to "5", "userId" to "u1"), spec.params)
        // A /live prefix and a trailing slash still map to /shortvideo, while other paths and a
        // null URL give null.
        assertEquals("/shortvideo", ShortVideoRoutes.fromUrl("https://m.example/live/shortvideo/", "")!!.route)
        assertNull(ShortVideoRoutes.fromUrl("https://m.example/topic/1", "u1"))
        assertNull(ShortVideoRoutes.fromUrl(null, "u1"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // startFlutterActivity only starts an intent, so the test builds the host activity from
        // that intent to check the resulting route.
        IntentUtils.startFlutterActivity(main, spec)
        val intent = shadowOf(main).nextStartedActivity
        val page = Robolectric.buildActivity(FlutterHostActivity::class.java, intent).setup().get()
        assertEquals("/shortvideo/detail?id=5&userId=u1", page.engine.navigationChannel.initialRoute)
    }
}
