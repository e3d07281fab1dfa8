package com.norvovia

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket

/** Runs the main looper until [done] holds (IO coroutines and list diffs land meanwhile). */
fun waitFor(done: () -> Boolean) {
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
