/*
 * Shows the food encyclopedia as a horizontal strip of categories above a two-column grid of
 * foods, both driven by a DietEncyclopediaViewModel shared with the parent fragment or activity. A
 * category tap goes to the view model, and whatever list its foods LiveData then publishes is
 * submitted to the grid adapter. The category strip is filled once from the enum and is not
 * observed.
 */
package com.renmenix.whbanyu.function.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmenix.whbanyu.function.adapter.FoodCategoryAdapter
import com.renmenix.whbanyu.function.adapter.FoodEncyclopediaAdapter
import com.renmenix.whbanyu.function.bean.FoodCategory
import com.renmenix.whbanyu.function.viewmodel.DietEncyclopediaViewModel
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.databinding.FragmentFoodEncyclopediaBinding

class FoodEncyclopediaFragment : BaseFragment<DietEncyclopediaViewModel, FragmentFoodEncyclopediaBinding>() {

    /**
     * Both adapters are lateinit and assigned in initView; the foods observer uses foodAdapter, so
     * it must be set before foods first delivers a value or the access throws.
     */
    lateinit var categoryAdapter: FoodCategoryAdapter
    lateinit var foodAdapter: FoodEncyclopediaAdapter

    override fun getViewModelClass() = DietEncyclopediaViewModel::class.java

    // Share the view model with the parent fragment, or with the activity if there is none
    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return try { requireParentFragment() } catch (e: IllegalStateException) { requireActivity() }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFoodEncyclopediaBinding =
        FragmentFoodEncyclopediaBinding.inflate(inflater, container, false)

    override fun initView() {
        setupCategories()
        setupFoodList()
    }

    override fun observeData() {
        viewModel.run {
            foods.observe(viewLifecycleOwner) { foodAdapter.submitList(it) }
            category.observe(viewLifecycleOwner) { }
        }
    }

    fun setupCategories() {
        // The tapped category goes only to the view model; the grid changes when foods emits in
        // response, not from here.
        categoryAdapter = FoodCategoryAdapter { viewModel.selectFoodCategory(it) }
        binding.categoryList.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = categoryAdapter
        }
        // Categories appear in enum declaration order and stay fixed; nothing refreshes this list
        // later.
        categoryAdapter.submitList(FoodCategory.values().toList())
    }

    fun setupFoodList() {
        foodAdapter = FoodEncyclopediaAdapter { }
        binding.foodList.run {
            layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
            adapter = foodAdapter
        }
    }

    companion object {
        private const val SPAN_COUNT = 2
        fun newInstance() = FoodEncyclopediaFragment()
    }
}
