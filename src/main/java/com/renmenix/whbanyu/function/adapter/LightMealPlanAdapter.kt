/*
 * Lists LightMealPlan entries in a RecyclerView: DiffCallback compares each submitted list with
 * the shown one, onCreateViewHolder inflates a row binding, and ViewHolder.bind writes the plan's
 * name, type label, length, daily calorie target and description, then sends a row tap to
 * onPlanClick.
 */
package com.renmenix.whbanyu.function.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renmenix.whbanyu.function.bean.LightMealPlan
import com.norvovia.databinding.ItemLightMealPlanBinding

/**
 * 训练计划适配器
 */
class LightMealPlanAdapter(
    private val onPlanClick: (LightMealPlan) -> Unit
) : ListAdapter<LightMealPlan, LightMealPlanAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemLightMealPlanBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemLightMealPlanBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LightMealPlan) {
            binding.tvPlanName.text = item.name
            binding.tvPlanType.text = item.type.displayName
            // duration counts days, so the five-day plan from PlanDataProvider shows "5天".
            binding.tvPlanDuration.text = "${item.duration}天"
            // targetCalories 400 shows "400千卡/天".
            binding.tvPlanCalories.text = "${item.targetCalories}千卡/天"
            binding.tvPlanDescription.text = item.description
            // The listener is replaced on each bind, so a recycled row reports the plan it shows
            // now and not an earlier one.
            itemView.setOnClickListener { onPlanClick(item) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<LightMealPlan>() {
        override fun areItemsTheSame(oldItem: LightMealPlan, newItem: LightMealPlan) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: LightMealPlan, newItem: LightMealPlan) = oldItem == newItem
    }
}
