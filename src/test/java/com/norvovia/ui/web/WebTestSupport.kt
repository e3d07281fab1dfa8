/*
 * Shared helpers for the web tests. They drain or advance the Robolectric main looper, start
 * MainActivity on its web tab, and build hand-made WebResourceRequest, WebResourceError and
 * FileChooserParams objects. Tests pass those objects straight into captured WebViewClient and
 * WebChromeClient callbacks. laterTap must run before any tap that ClickGuard should accept, and
 * launchWeb expects the fragment tagged "web" to exist once the looper is idle after the tab is
 * selected.
 */
package com.norvovia.ui.web

import android.net.Uri
import android.os.Looper
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import com.google.android.material.tabs.TabLayout
import com.norvovia.MainActivity
import com.norvovia.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Runs the tasks already due on the paused main looper without moving the clock.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** A pull to refresh on [layout], let run until the refresh has had time to end. */
fun pull(layout: SmartRefreshLayout) {
    layout.autoRefresh()
    // Three seconds of looper time lets delayed work posted during the refresh run before the
    // caller checks the state.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
}

/** Past ClickGuard's window, so the next tap counts (its last tap may come from an earlier test's clock). */
fun laterTap() {
    // lastClick is a static field written by reflection; half of Long.MIN_VALUE lies far in the
    // past yet stays clear of overflow when subtracted from a clock reading.
    ad.ClickGuard::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
    // Moving the clock forward as well means a tap made now is not counted as close to the
    // previous one.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
}

/** Starts the app on its web tab. */
fun launchWeb(): Pair<MainActivity, OpenLinkFragment> {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // idle runs the work queued by the selection before the fragment is looked up by its tag.
    activity.tab("网页").select()
    idle()
    return activity to activity.supportFragmentManager.findFragmentByTag("web") as OpenLinkFragment
}

fun MainActivity.tab(title: String): TabLayout.Tab {
    val tabs = findViewById<TabLayout>(R.id.main_tabs)
    // first throws NoSuchElementException when no tab has this text, and each getTabAt below
    // tabCount is asserted non-null.
    return (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }
}

/**
 * Only the URL, main-frame flag and method vary; the request never reports a redirect or gesture
 * and carries no headers.
 */
fun request(url: String, mainFrame: Boolean = true, method: String = "GET") = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = method
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}

/**
 * An error with a chosen code; the description defaults to "failed".
 */
fun error(code: Int, text: String = "failed") = object : WebResourceError() {
    override fun getErrorCode() = code
    override fun getDescription(): CharSequence = text
}

/**
 * The mode follows multiple, and createIntent always yields a plain ACTION_GET_CONTENT intent,
 * whatever the accept types.
 */
fun chooserParams(vararg accept: String, multiple: Boolean = false) = object : WebChromeClient.FileChooserParams() {
    override fun getMode() = if (multiple) MODE_OPEN_MULTIPLE else MODE_OPEN
    override fun getAcceptTypes(): Array<String> = arrayOf(*accept)
    override fun isCaptureEnabled() = false
    override fun getTitle(): CharSequence? = null
    override fun getFilenameHint(): String? = null
    override fun createIntent() = android.content.Intent(android.content.Intent.ACTION_GET_CONTENT)
}
