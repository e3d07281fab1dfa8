/*
 * Builds one tab per Screen in list order, so a tab's position indexes screens both in show and on
 * reselection. Selecting a tab runs show, which hides every other fragment. It adds the tab's
 * fragment under its tag only if the fragment manager has none, so fragments restored after
 * recreation are reused. Window insets go to the shared HomeViewModel.
 */
package com.norvovia

import ad.StateDefaults
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.norvovia.ui.fragment.NativeHomeFragment
import com.norvovia.ui.web.OpenLinkFragment
import com.norvovia.viewmodel.HomeViewModel
import com.renmenix.whbanyu.function.ui.DietEncyclopediaFragment
import yc.UIRefreshListener

/**
 * The launcher: the app's screens under a bottom tab bar. A tab's screen is made when the tab is
 * first shown and kept while others show; tapping the shown tab again asks it to reload.
 */
class MainActivity : AppCompatActivity() {
    private class Screen(val tag: String, val title: String, val create: () -> Fragment)

    private val screens = listOf(
        Screen("home", "首页") { NativeHomeFragment.newInstance() },
        Screen("web", "网页") { OpenLinkFragment.newInstance(StateDefaults.homeUrl) },
        Screen("encyclopedia", "健身百科") { DietEncyclopediaFragment.newInstance() },
    )

    lateinit var homeViewModel: HomeViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        // Insets are returned unconsumed, so the views inside the container still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_container)) { _, insets ->
            homeViewModel.applyWindowInsets(insets)
            insets
        }
        val tabs = findViewById<TabLayout>(R.id.main_tabs)
        // Tabs are added unselected, so no selection fires before the listener is attached; the
        // select call below then triggers show.
        screens.forEach { tabs.addTab(tabs.newTab().setText(it.title), false) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Only a created screen that implements UIRefreshListener reacts; any other screen
            // ignores the tap.
            override fun onTabReselected(tab: TabLayout.Tab) {
                (supportFragmentManager.findFragmentByTag(screens[tab.position].tag) as? UIRefreshListener)?.onUIRefresh(tab)
            }
        })
        // Restores the saved tab after recreation, or tab 0 on first start.
        tabs.getTabAt(savedInstanceState?.getInt(SELECTED_TAB) ?: 0)?.select()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_TAB, findViewById<TabLayout>(R.id.main_tabs).selectedTabPosition)
    }

    private fun show(index: Int) {
        val screen = screens[index]
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { if (it.tag != screen.tag) transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(screen.tag)
            ?: screen.create().also { transaction.add(R.id.main_container, it, screen.tag) }
        // commitNow applies the change before returning. Making the fragment the primary
        // navigation fragment sends back presses to this screen's child fragments first.
        transaction.show(fragment).setPrimaryNavigationFragment(fragment).commitNow()
    }

    companion object {
        private const val SELECTED_TAB = "selected_tab"
    }
}
