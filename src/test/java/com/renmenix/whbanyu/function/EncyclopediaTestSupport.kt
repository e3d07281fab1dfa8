/*
 * Helpers for the encyclopedia tests: one opens the 健身百科 tab and waits for its first child
 * fragment, the other forces a RecyclerView layout so row views can be read.
 */
package com.renmenix.whbanyu.function

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.norvovia.MainActivity
import com.norvovia.R
import com.norvovia.waitFor
import com.renmenix.whbanyu.function.ui.DietEncyclopediaFragment
import org.robolectric.Robolectric

/** Starts the app and returns its encyclopedia once the first tab is on screen. */
fun launchEncyclopedia(): DietEncyclopediaFragment {
    // setup takes the activity through create, start and resume, so its tabs exist.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val tabs = activity.findViewById<TabLayout>(R.id.main_tabs)
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "健身百科" }.select()
    lateinit var fragment: DietEncyclopediaFragment
    // The also only stores f once found; the null checks before it decide.
    waitFor {
        val f = activity.supportFragmentManager.fragments.filterIsInstance<DietEncyclopediaFragment>().firstOrNull()
        f != null && f.childFragmentManager.findFragmentByTag(DietEncyclopediaFragment.RECIPE_TAG) != null &&
            f.also { fragment = it } != null
    }
    return fragment
}

/** Lays a list out so that its rows exist as views; returns the row views. */
fun rows(list: RecyclerView): List<View> {
    // Fixed 1080 by 4000 pixels: only rows that fit that height are created and returned.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return (0 until list.childCount).map { list.getChildAt(it) }
}
