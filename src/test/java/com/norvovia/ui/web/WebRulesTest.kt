/*
 * Checks WebViewConfig's URL rewriting and the shop-switch screen under Robolectric. The first
 * test runs its rewrites before and after changing stored preferences, so order matters: debug
 * marking appears only once debug_mode is committed, and the host swap only once a fallback host
 * is stored. The second test points StateDefaults at TestBackend and waits for the list to fill
 * from it. It then taps a row and reads the result the activity set.
 */
package com.norvovia.ui.web

import ad.StateDefaults
import android.app.Activity
import android.content.Context
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.norvovia.TestBackend
import com.norvovia.waitFor
import com.norvovia.flutter.Prefs
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.utils.WebViewConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun urlsAreMarkedForTheAppDebugAndFallbackHost() {
        assertEquals("https://m.example/a?apptp=2", WebViewConfig.replaceAppTpParam("https://m.example/a"))
        // An existing apptp value is dropped and a fresh apptp=2 is appended after the remaining
        // query, so the parameter always ends up last.
        assertEquals("https://m.example/a?b=1&apptp=2", WebViewConfig.replaceAppTpParam("https://m.example/a?apptp=5&b=1"))
        assertEquals("https://m.example/a?b=1", WebViewConfig.getDebugStr("https://m.example/a?b=1"))
        context.getSharedPreferences("state_defaults", Context.MODE_PRIVATE).edit().putBoolean("debug_mode", true).commit()
        assertEquals("https://m.example/a?b=1&debug=1", WebViewConfig.getDebugStr("https://m.example/a?b=1"))
        // A URL that already carries a debug parameter is left as it is, even with debug mode on.
        assertEquals("https://m.example/a?debug=0", WebViewConfig.getDebugStr("https://m.example/a?debug=0"))
        // With no fallback host stored yet the URL comes back unchanged; once one is set, only the
        // host changes and the port, path and query stay.
        assertEquals("https://m.example:8443/a?b=1", WebViewConfig.replaceDomainForFallback("https://m.example:8443/a?b=1"))
        Prefs.state(context, "web_fallback_host" to "backup.example")
        assertEquals("https://backup.example:8443/a?b=1", WebViewConfig.replaceDomainForFallback("https://m.example:8443/a?b=1"))
    }

    @Test
    fun shopSwitchListsTheBackendsShopsAndReturnsThePickedId() {
        StateDefaults.baseUrl = TestBackend.url
        val controller = Robolectric.buildActivity(ShopLiveSwitchActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        waitFor { list.adapter != null }
        assertEquals(listOf("旗舰店", "直播间一号店", "社区体验店"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // Position 1 is the second shop in the list; the asserted id is the one the backend pairs
        // with it.
        list.performItemClick(null, 1, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("102", shadowOf(activity).resultIntent.getStringExtra(ShopLiveSwitchActivity.DATA_ID))
    }

}
