/*
 * LogOutput keeps the last lines of a log. The overlay view redraws from a web log and a network
 * log whenever either changes, and the scripts are page JavaScript returned as strings.
 * createOverlayView sets both logs' onChanged hooks and replaces any earlier ones, so the logs
 * must exist before the overlay is made.
 */
package yd

import ad.LogUtils
import ad.StateDefaults
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Web-page debugging, on in debug mode: logs of the page and its network calls, an overlay that
 * shows their last lines, and scripts that report from inside the page.
 */
object DebugTools {
    /** A log the overlay shows; it keeps its last lines. */
    class LogOutput(private val name: String) {
        /**
         * Every access locks on lines, because bridge methods log from a thread other than the
         * main one while the overlay reads tail().
         */
        private val lines = ArrayDeque<String>()
        var onChanged: (() -> Unit)? = null

        fun logD(msg: String) = add("D", msg)

        fun logE(msg: String) = add("E", msg)

        fun tail(): List<String> = synchronized(lines) { lines.toList() }

        private fun add(level: String, msg: String) {
            synchronized(lines) {
                lines.addLast("$level $msg")
                // Drops the oldest lines so that at most MAX_LINES (20) remain; adding a 21st line
                // removes the first.
                while (lines.size > MAX_LINES) lines.removeFirst()
            }
            LogUtils.debug("Debug-$name", msg)
            // Runs outside the lock, on whichever thread logged.
            onChanged?.invoke()
        }
    }

    private const val MAX_LINES = 20

    fun isEnabled(): Boolean = StateDefaults.isDebugMode()

    fun createWebLogOutput() = LogOutput("web")

    fun createNetworkLogOutput() = LogOutput("network")

    fun createOverlayView(fragment: Fragment, webLog: LogOutput, netLog: LogOutput): View {
        val text = TextView(fragment.requireContext()).apply {
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            textSize = 10f
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM)
        }
        val update = {
            text.post { text.text = (webLog.tail() + netLog.tail()).joinToString("\n") }
            Unit
        }
        webLog.onChanged = update
        netLog.onChanged = update
        return text
    }

    /** Sent to every page at its start: reports the page's errors to the console. */
    suspend fun loadInjectScript(): String? =
        "window.addEventListener('error',function(e){console.error('[page] '+e.message+' @'+e.filename+':'+e.lineno);});"

    /** Run repeatedly while a page shows: reports its load timing. */
    suspend fun loadPollingScript(): String? =
        "(function(){var t=performance.timing;if(window.PerfInterface&&t.loadEventEnd)" +
            "PerfInterface.record('load '+(t.loadEventEnd-t.navigationStart)+' ms, dom '+(t.domContentLoadedEventEnd-t.navigationStart)+' ms');})();"
}
