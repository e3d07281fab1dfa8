/*
 * Hosts four tabs in a TabLayout and swaps one child fragment per tab inside the container view.
 * Selecting a tab calls showTab, which hides every current child, then finds the tab's child by
 * tag or creates it, and adds or shows it in the same transaction. Each child is built once and
 * stays hidden while another tab is shown. The first tab is shown once the view has laid out, and
 * all children are removed before the view is destroyed.
 */
package com.renmenix.whbanyu.function.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.renmenix.whbanyu.function.viewmodel.DietEncyclopediaViewModel
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.R
import com.norvovia.databinding.FragmentDietEncyclopediaBinding

/**
 * 饮食百科 - 主 Fragment (四 Tab)
 */
class DietEncyclopediaFragment : BaseFragment<DietEncyclopediaViewModel, FragmentDietEncyclopediaBinding>() {

    /**
     * These tags find each tab's child in childFragmentManager; showTab pairs RECIPE with tab 0,
     * PLAN with tab 1, TIPS with tab 2 and FOOD with any other index.
     */
    companion object {
        const val FOOD_TAG = "food"
        const val RECIPE_TAG = "recipe"
        const val PLAN_TAG = "plan"
        const val TIPS_TAG = "tips"

        fun newInstance() = DietEncyclopediaFragment()
    }

    /**
     * Index of the tab last shown. It starts at 0 to match the posted showTab(0), so selecting tab
     * 0 while it is already shown does nothing.
     */
    private var selectedTab = 0

    override fun getViewModelClass(): Class<DietEncyclopediaViewModel> {
        return DietEncyclopediaViewModel::class.java
    }

    override fun observeData() {
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDietEncyclopediaBinding {
        return FragmentDietEncyclopediaBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        setupTabs()

        // 视图就绪后显示第一个 Tab
        binding.root.post {
            showTab(0)
        }
    }

    private fun setupTabs() {
        val tabTitles = listOf("运动项目", "训练计划", "健身知识", "运动分类")
        tabTitles.forEach {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it))
        }
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab is treated as index 0.
                val position = tab?.position ?: 0
                if (position != selectedTab) {
                    selectedTab = position
                    showTab(position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun showTab(index: Int) {
        // Guards the posted call, which can run after this fragment has left its host.
        if (!isAdded || isDetached) return
        
        val transaction = childFragmentManager.beginTransaction()

        // Hide all fragments using the currently active reference in childFragmentManager
        childFragmentManager.fragments.forEach { fragment ->
            transaction.hide(fragment)
        }

        val (tag, fragment) = when (index) {
            0 -> {
                val existing = childFragmentManager.findFragmentByTag(RECIPE_TAG)
                RECIPE_TAG to (existing ?: ExerciseFragment.newInstance())
            }
            1 -> {
                val existing = childFragmentManager.findFragmentByTag(PLAN_TAG)
                PLAN_TAG to (existing ?: LightMealFragment.newInstance())
            }
            2 -> {
                val existing = childFragmentManager.findFragmentByTag(TIPS_TAG)
                TIPS_TAG to (existing ?: HealthTipsFragment.newInstance())
            }
            else -> {
                val existing = childFragmentManager.findFragmentByTag(FOOD_TAG)
                FOOD_TAG to (existing ?: FoodEncyclopediaFragment.newInstance())
            }
        }

        if (!fragment.isAdded) {
            transaction.add(R.id.fragment_container, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        // The shown child takes Back first, so a detail it opened closes before the app does.
        transaction.setPrimaryNavigationFragment(fragment)

        // Committing at once, rather than later, lets the next showTab find the added child by its
        // tag, so a quick second switch cannot add a duplicate.
        transaction.commitNowAllowingStateLoss()
    }

    override fun onDestroyView() {
        // Remove all child fragments before the view is destroyed
        childFragmentManager.fragments.forEach {
            childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        super.onDestroyView()
    }
}
