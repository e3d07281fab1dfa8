/*
 * Starts MainActivity under Robolectric with native graphics and lets the main looper run for a
 * fixed number of frames. It can select a tab, then prints the view tree with positions, including
 * Compose semantics text, and saves a PixelCopy screenshot as a PNG. Each system property is
 * optional.
 */
package com.norvovia

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Runs the app under Robolectric (the host here); not part of `mvn test` (the name does not match *Test).
 *   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dtab=0
 * -Dtab=N selects tab N of the first tab bar on the screen; -Dqualifiers=w411dp-h891dp-xxhdpi, -Dout=file.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        System.getProperty("qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Each of the 25 steps sleeps 20 ms of real time and advances the paused looper by 16 ms,
        // which comes to 400 ms of looper time for animations and posted work.
        val frames = { repeat(25) { Thread.sleep(20); looper.idleFor(Duration.ofMillis(16)) } }
        frames()
        val decor = activity.window.decorView
        // A missing tab bar or an out-of-range index selects nothing. The frames still run again
        // whenever the tab property parses as an int.
        System.getProperty("tab")?.toIntOrNull()?.let { firstTabs(decor)?.getTabAt(it)?.select(); frames() }

        println("== ${activity.javaClass.name} window ${decor.width}x${decor.height}")
        dump(decor, 0)
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        var rc = -1
        // The callback is posted to the main looper, so rc stays -1 until looper.idle() runs it.
        PixelCopy.request(activity.window, bmp, { rc = it }, Handler(Looper.getMainLooper()))
        looper.idle()
        check(rc == PixelCopy.SUCCESS) { "PixelCopy result $rc" }
        // If out is not given, the file is named after the tab property, which defaults to 0.
        val out = File(System.getProperty("out", "target/screens/tab${System.getProperty("tab", "0")}.png")).absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved $out")
    }

    /**
     * Searches depth-first with children in order: it returns the view itself if it is a
     * TabLayout, else the first match below it, else null.
     */
    private fun firstTabs(v: View): TabLayout? = v as? TabLayout
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstTabs(g.getChildAt(it)) } }

    private fun dump(v: View, depth: Int) {
        // getResourceEntryName throws for ids with no resource entry, so those views print no id.
        val id = if (v.id != View.NO_ID) runCatching { " @" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val vis = when (v.visibility) { View.VISIBLE -> ""; View.INVISIBLE -> " INVISIBLE"; else -> " GONE" }
        println("${"  ".repeat(depth)}${v.javaClass.simpleName}$id$text [${v.left},${v.top} ${v.width}x${v.height}]$vis")
        if (v is ViewRootForTest) dumpSemantics(v.semanticsOwner.unmergedRootSemanticsNode, depth + 1)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    private fun dumpSemantics(n: SemanticsNode, depth: Int) {
        val text = n.config.getOrNull(SemanticsProperties.Text)?.joinToString()
        val b = n.boundsInRoot
        if (text != null) println("${"  ".repeat(depth)}(compose) \"$text\" [${b.left.toInt()},${b.top.toInt()} ${b.width.toInt()}x${b.height.toInt()}]")
        n.children.forEach { dumpSemantics(it, depth + 1) }
    }
}
