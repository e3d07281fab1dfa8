/*
 * Shows health tips as a vertical list under a row of tabs: a leading all-tips tab, then one tab
 * per TipCategory. Selecting a tab asks the shared DietEncyclopediaViewModel to load either every
 * tip or one category's tips, and the resulting tips LiveData is submitted to the list adapter.
 * Tab positions and enum order must stay aligned for that mapping to hold.
 */
package com.renmenix.whbanyu.function.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.renmenix.whbanyu.function.adapter.HealthTipAdapter
import com.renmenix.whbanyu.function.bean.TipCategory
import com.renmenix.whbanyu.function.viewmodel.DietEncyclopediaViewModel
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.databinding.FragmentHealthTipsBinding

class HealthTipsFragment : BaseFragment<DietEncyclopediaViewModel, FragmentHealthTipsBinding>() {

    lateinit var tipAdapter: HealthTipAdapter

    override fun getViewModelClass() = DietEncyclopediaViewModel::class.java

    // Share the view model with the parent fragment, or with the activity if there is none
    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return try { requireParentFragment() } catch (e: IllegalStateException) { requireActivity() }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHealthTipsBinding =
        FragmentHealthTipsBinding.inflate(inflater, container, false)

    override fun initView() {
        setupTabs()
        setupTipList()
    }

    override fun observeData() {
        viewModel.run {
            tips.observe(viewLifecycleOwner) { tipAdapter.submitList(it) }
        }
    }

    fun setupTabs() {
        val categoryNames = listOf("全部") + TipCategory.values().map { it.displayName }
        // Tabs are added before the listener is attached, so the automatic selection of the first
        // added tab fires no callback; only later selections reach the view model.
        categoryNames.forEach { binding.categoryTabs.addTab(binding.categoryTabs.newTab().setText(it)) }
        binding.categoryTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 shows every tip; the others map to TipCategory in declaration order
                val idx = tab?.position ?: 0
                if (idx == 0) viewModel.loadAllTips()
                else TipCategory.values().getOrNull(idx - 1)?.let { viewModel.loadTipsByCategory(it) }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    fun setupTipList() {
        tipAdapter = HealthTipAdapter { }
        binding.tipsList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = tipAdapter
        }
    }

    companion object {
        fun newInstance() = HealthTipsFragment()
    }
}
