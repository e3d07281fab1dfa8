/*
 * Shows one meal plan's name, description, duration and daily calories, with a row of day buttons
 * that switch which day's entries the list shows. The plan id arrives in the arguments bundle from
 * newInstance, and each method looks the plan up again through the view model by that id rather
 * than keeping it. initData reads planId and the adapter, both set in initView, so initView must
 * run first. Tapping a day stores it in selectedDay, restyles every button, then submits that
 * day's entries to the adapter.
 */
package com.renmenix.whbanyu.function.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.renmenix.whbanyu.function.adapter.DailyMealAdapter
import com.renmenix.whbanyu.function.viewmodel.DietEncyclopediaViewModel
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.R
import com.norvovia.databinding.FragmentPlanDetailBinding

/**
 * 计划详情Fragment
 */
class PlanDetailFragment : BaseFragment<DietEncyclopediaViewModel, FragmentPlanDetailBinding>() {

    /**
     * Set in initView from the arguments and read by every method that looks up the plan.
     */
    private lateinit var planId: String
    /**
     * Days are 1-based, matching the day field of dailyPlans and the button tags, so day 1 starts
     * highlighted.
     */
    private var selectedDay = 1
    private lateinit var mealAdapter: DailyMealAdapter

    companion object {
        private const val ARG_PLAN_ID = "plan_id"

        /**
         * The only shown way to supply the plan id.
         */
        fun newInstance(planId: String): PlanDetailFragment {
            return PlanDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PLAN_ID, planId)
                }
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPlanDetailBinding {
        return FragmentPlanDetailBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<DietEncyclopediaViewModel> {
        return DietEncyclopediaViewModel::class.java
    }

    /**
     * 优先使用父 Fragment 作为 ViewModelStoreOwner，
     * 以便与父 Fragment 共享同一个 DietEncyclopediaViewModel 实例。
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return try {
            requireParentFragment()
        } catch (e: IllegalStateException) {
            // 没有父 Fragment 时，退回使用 Activity
            requireActivity()
        }
    }

    override fun initView() {
        // With no id argument, this returns before the adapter or the day buttons are created.
        planId = arguments?.getString(ARG_PLAN_ID) ?: return
        setupMealList()
        buildDaySelectors()
    }

    override fun initData() {
        // If no plan matches, the header texts keep their layout values and the list is not
        // filled.
        val plan = viewModel.getMealPlan(planId) ?: return

        binding.planNameText.text = plan.name
        binding.planDescriptionText.text = plan.description
        binding.planDurationText.text = "${plan.duration}天计划"
        binding.planCaloriesText.text = "${plan.targetCalories}千卡/天"

        // 显示第一天的餐食
        updateMealList(1)
    }

    /**
     * 设置餐食列表
     */
    private fun setupMealList() {
        // The click callback only shows a toast and changes neither selectedDay nor the list.
        mealAdapter = DailyMealAdapter { meal ->
            Toast.makeText(requireContext(), "${meal.name} 已完成！", Toast.LENGTH_SHORT).show()
        }

        binding.dailyMealsList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mealAdapter
        }
    }

    /**
     * 构建天数选择器
     */
    private fun buildDaySelectors() {
        val plan = viewModel.getMealPlan(planId) ?: return
        val daysContainer = binding.daySelectorContainer
        // Clearing first keeps a rebuild from doubling the buttons.
        daysContainer.removeAllViews()

        // For example, a duration of 3 gives buttons for days 1, 2 and 3, while a duration of 0
        // gives none.
        for (day in 1..plan.duration) {
            val dayTextView = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_day_selector, daysContainer, false) as TextView

            dayTextView.text = "第${day}天"
            // refreshDaySelectors casts this tag back to Int to compare it with selectedDay.
            dayTextView.tag = day

            // Order: store the day, restyle the buttons and heading, then swap the list.
            dayTextView.setOnClickListener {
                selectedDay = day
                refreshDaySelectors()
                updateMealList(day)
            }

            daysContainer.addView(dayTextView)
        }

        // Styles the new buttons against the current selectedDay, which is 1 on first build.
        refreshDaySelectors()
    }

    /**
     * 刷新天数选择器状态
     */
    private fun refreshDaySelectors() {
        val daysContainer = binding.daySelectorContainer
        for (i in 0 until daysContainer.childCount) {
            // These casts hold because buildDaySelectors adds only TextViews tagged with an Int.
            val dayTextView = daysContainer.getChildAt(i) as TextView
            val day = dayTextView.tag as Int

            if (day == selectedDay) {
                dayTextView.setBackgroundResource(R.drawable.diet_category_selected)
                dayTextView.setTextColor(resources.getColor(android.R.color.white))
            } else {
                dayTextView.setBackgroundResource(R.drawable.diet_category_normal)
                dayTextView.setTextColor(resources.getColor(android.R.color.darker_gray))
            }
        }

        // The heading follows selectedDay, which initData's call with day 1 matches only while
        // selectedDay is still 1.
        binding.currentDayText.text = "第${selectedDay}天食谱安排"
    }

    /**
     * 更新餐食列表
     */
    private fun updateMealList(day: Int) {
        val plan = viewModel.getMealPlan(planId) ?: return
        // If several entries share the day, find takes the first.
        val dailyPlan = plan.dailyPlans.find { it.day == day }
        // A day with no entry in dailyPlans shows an empty list.
        if (dailyPlan != null) {
            mealAdapter.submitList(dailyPlan.exercises)
        } else {
            mealAdapter.submitList(emptyList())
        }
    }

}
