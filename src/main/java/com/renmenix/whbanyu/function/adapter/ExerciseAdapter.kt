/*
 * Lists Exercise items as cards and forwards taps to two callbacks. ListAdapter diffs each new
 * list with DiffCallback. Each bind fills in the name, calories, duration and difficulty, and
 * picks the filled or outlined favorite icon from isFavorite. The adapter keeps no favorite state
 * of its own, so the icon changes only after a list containing the updated item is submitted.
 */
package com.renmenix.whbanyu.function.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renmenix.whbanyu.function.bean.Exercise
import com.norvovia.R

/**
 * 运动适配器
 */
class ExerciseAdapter(
    private val onItemClick: (Exercise) -> Unit,
    private val onFavoriteClick: (Exercise) -> Unit
) : ListAdapter<Exercise, ExerciseAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recipe, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.tv_recipe_name)
        private val caloriesView: TextView = itemView.findViewById(R.id.tv_recipe_calories)
        private val timeView: TextView = itemView.findViewById(R.id.tv_recipe_time)
        private val difficultyView: TextView = itemView.findViewById(R.id.tv_recipe_difficulty)
        private val favoriteIcon: ImageView = itemView.findViewById(R.id.iv_favorite)

        fun bind(item: Exercise) {
            nameView.text = item.name
            caloriesView.text = "消耗${item.caloriesBurned}千卡"
            timeView.text = "${item.duration}分钟"
            difficultyView.text = item.difficulty.displayName

            // 设置收藏图标
            favoriteIcon.setImageResource(
                if (item.isFavorite) R.drawable.diet_ic_favorite
                else R.drawable.diet_ic_favorite_border
            )

            // Both listeners are set again on every bind, so a recycled holder reports the item it
            // currently shows. The icon handles its own tap, which goes to onFavoriteClick rather
            // than onItemClick.
            favoriteIcon.setOnClickListener {
                onFavoriteClick(item)
            }

            itemView.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Exercise>() {
        override fun areItemsTheSame(oldItem: Exercise, newItem: Exercise): Boolean {
            // Rows are matched by id, so an item whose favorite flag changed keeps its place.
            // areContentsTheSame then decides whether that row is rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Exercise, newItem: Exercise): Boolean {
            // Uses Exercise's equals, so a change in any field it compares causes a rebind.
            return oldItem == newItem
        }
    }
}
