/*
 * Lists FoodEncyclopedia entries in a RecyclerView: each submitted list is diffed against the
 * shown one through DiffCallback, onCreateViewHolder inflates a row binding, and onBindViewHolder
 * passes the item at a position to ViewHolder.bind, which fills the texts and routes a row tap to
 * the onFoodClick callback given at construction.
 */
package com.renmenix.whbanyu.function.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renmenix.whbanyu.function.bean.FoodEncyclopedia
import com.norvovia.databinding.ItemFoodEncyclopediaBinding

/**
 * 运动百科网格适配器
 */
class FoodEncyclopediaAdapter(
    private val onFoodClick: (FoodEncyclopedia) -> Unit
) : ListAdapter<FoodEncyclopedia, FoodEncyclopediaAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemFoodEncyclopediaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemFoodEncyclopediaBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FoodEncyclopedia) {
            binding.tvFoodName.text = item.name
            // With caloriesBurned 120 the text reads "消耗120千卡".
            binding.tvFoodCalories.text = "消耗${item.caloriesBurned}千卡"
            // This view shows the duration in minutes: a duration of 20 gives "20分钟".
            binding.tvFoodProtein.text = "${item.duration}分钟"
            // Benefits ["a", "b"] show as "a · b"; an empty list leaves the text empty.
            binding.tvFoodBenefits.text = item.benefits.joinToString(" · ")
            itemView.setOnClickListener { onFoodClick(item) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<FoodEncyclopedia>() {
        /**
         * Rows match by id, so an entry whose fields change under the same id is redrawn in place
         * instead of being removed and re-added.
         */
        override fun areItemsTheSame(oldItem: FoodEncyclopedia, newItem: FoodEncyclopedia) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: FoodEncyclopedia, newItem: FoodEncyclopedia) = oldItem == newItem
    }
}
