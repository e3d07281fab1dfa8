/*
 * Shared Robolectric helpers: one polls the main looper until a condition holds, one builds a URL
 * on a port that has just been released, and one drives the shop switch screen to hand a chosen
 * row back.
 */
package com.norvovia

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.ListView
import com.norvovia.ui.home.ShopLiveSwitchActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket

/** Runs the main looper until [done] holds (IO coroutines and list diffs land meanwhile). */
fun waitFor(done: () -> Boolean) {
    // Gives up with an error after 10 seconds of real time. The sleep between idles lets
    // background threads post their results.
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    error("condition not met in time")
}

/** A base URL on a loopback port where nothing listens. */
fun closedPortUrl() = "http://localhost:" + ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort } + "/"

/** Picks row [position] in the shop switch that [activity] has just started, as a user would, and hands its result back. */
fun pickShop(activity: Activity, position: Int) {
    val started = shadowOf(activity).nextStartedActivityForResult
    val switch = Robolectric.buildActivity(ShopLiveSwitchActivity::class.java, started.intent).setup().get()
    // Relies on the first child of the switch screen's content view being its ListView; the cast
    // throws otherwise.
    val list = switch.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
    waitFor { list.adapter != null }
    list.performItemClick(null, position, 0)
    shadowOf(activity).receiveResult(started.intent, shadowOf(switch).resultCode, shadowOf(switch).resultIntent)
}
