/*
 * Lists light meal plans from the shared DietEncyclopediaViewModel and opens a plan's detail on
 * tap. Each mealPlans update is submitted to the adapter, and a tap hands the plan's id to
 * showPlanDetail, which stacks a PlanDetailFragment inside this fragment's own child fragment
 * manager.
 */
package com.renmenix.whbanyu.function.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.renmenix.whbanyu.function.adapter.LightMealPlanAdapter
import com.renmenix.whbanyu.function.viewmodel.DietEncyclopediaViewModel
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.R
import com.norvovia.databinding.FragmentLightMealBinding

class LightMealFragment : BaseFragment<DietEncyclopediaViewModel, FragmentLightMealBinding>() {

    lateinit var planAdapter: LightMealPlanAdapter

    override fun getViewModelClass() = DietEncyclopediaViewModel::class.java

    // Share the view model with the parent fragment, or with the activity if there is none
    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return try { requireParentFragment() } catch (e: IllegalStateException) { requireActivity() }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLightMealBinding =
        FragmentLightMealBinding.inflate(inflater, container, false)

    override fun initView() {
        setupPlanList()
    }

    override fun observeData() {
        viewModel.run {
            mealPlans.observe(viewLifecycleOwner) { planAdapter.submitList(it) }
        }
    }

    fun setupPlanList() {
        // Only the tapped plan's id is passed on; the detail fragment is built from that id alone.
        planAdapter = LightMealPlanAdapter { showPlanDetail(it.id) }
        binding.planList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = planAdapter
        }
    }

    fun showPlanDetail(planId: String) {
        val detailFragment = PlanDetailFragment.newInstance(planId)
        // The detail is added, not replaced, into plan_container, which must exist in this
        // fragment's layout; the list stays underneath, and the back stack entry lets Back remove
        // the detail again.
        childFragmentManager.beginTransaction()
            .add(R.id.plan_container, detailFragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        fun newInstance() = LightMealFragment()
    }
}
