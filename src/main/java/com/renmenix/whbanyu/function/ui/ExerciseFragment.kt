/*
 * Lists exercises under a row of category buttons and lets the user mark favorites. It shares
 * DietEncyclopediaViewModel with the parent fragment, or with the activity when there is no
 * parent, so both use one instance. Tapping a category restyles the row and asks the view model to
 * load that category; the exercises LiveData then feeds the adapter. setupRecyclerView must create
 * the adapter before the observer first delivers a list.
 */
package com.renmenix.whbanyu.function.ui

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.renmenix.whbanyu.function.adapter.ExerciseAdapter
import com.renmenix.whbanyu.function.bean.ExerciseCategory
import com.renmenix.whbanyu.function.viewmodel.DietEncyclopediaViewModel
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.R
import com.norvovia.databinding.FragmentRecipeBinding

/**
 * 运动项目列表 Fragment
 */
class ExerciseFragment : BaseFragment<DietEncyclopediaViewModel, FragmentRecipeBinding>() {

    companion object {
        fun newInstance() = ExerciseFragment()
    }

    private lateinit var recipeAdapter: ExerciseAdapter
    /**
     * The highlighted button. The click handler restyles it back to normal before highlighting the
     * new one, so at most one button is highlighted.
     */
    private var selectedCategoryView: TextView? = null

    override fun getViewModelClass(): Class<DietEncyclopediaViewModel> {
        return DietEncyclopediaViewModel::class.java
    }

    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        // requireParentFragment throws IllegalStateException when this fragment was added straight
        // to an activity, and the catch then picks the activity's store.
        return try {
            requireParentFragment()
        } catch (e: IllegalStateException) {
            // Fallback to Activity in case ExerciseFragment is used directly
            requireActivity()
        }
    }

    override fun observeData() {
        viewModel.exercises.observe(viewLifecycleOwner) { exercises ->
            recipeAdapter.submitList(exercises)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRecipeBinding {
        return FragmentRecipeBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        setupCategories()
        setupRecyclerView()
    }

    private fun setupCategories() {
        val categories = ExerciseCategory.values()
        val container = binding.categoryContainer

        // Creates one TextView per ExerciseCategory value, in declaration order. Each has width 0
        // and weight 1, so the row splits evenly; for example, four categories get a quarter each.
        categories.forEachIndexed { index, category ->
            val textView = TextView(requireContext()).apply {
                text = category.displayName
                textSize = 14f
                gravity = Gravity.CENTER
                // The padding here and the margins below are raw pixels, not dp.
                setPadding(12, 12, 12, 12)
                setBackgroundResource(R.drawable.diet_category_normal)
                setTextColor(Color.parseColor("#666666"))

                val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                params.setMargins(4, 0, 4, 0)
                layoutParams = params
            }

            // Only the first category starts highlighted, and no load is requested for it here.
            if (index == 0) {
                textView.setBackgroundResource(R.drawable.diet_category_selected)
                textView.setTextColor(Color.WHITE)
                selectedCategoryView = textView
            }

            textView.setOnClickListener {
                selectedCategoryView?.apply {
                    setBackgroundResource(R.drawable.diet_category_normal)
                    setTextColor(Color.parseColor("#666666"))
                }
                textView.setBackgroundResource(R.drawable.diet_category_selected)
                textView.setTextColor(Color.WHITE)
                selectedCategoryView = textView

                viewModel.loadExercisesByCategory(category)
            }

            container.addView(textView)
        }
    }

    private fun setupRecyclerView() {
        recipeAdapter = ExerciseAdapter(
            onItemClick = { exercise -> },
            onFavoriteClick = { exercise -> viewModel.toggleFavoriteExercise(exercise.id) }
        )
        binding.recipesList.layoutManager = LinearLayoutManager(requireContext())
        binding.recipesList.adapter = recipeAdapter
    }
}
