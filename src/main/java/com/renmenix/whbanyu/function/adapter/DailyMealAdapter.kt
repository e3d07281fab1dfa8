/*
 * Shows PlanExercise items as meal cards and tracks by name which ones have been finished.
 * ListAdapter diffs submitted lists with DiffCallback, while completion is kept apart in
 * completedNames: setCompletedNames replaces it, markCompleted adds to it, and both redraw every
 * row. Each bind rebuilds the sets-by-reps tag and then applies either the completed or the open
 * look. Tapping the button on an open card calls onCompleteClick first and then records the name
 * locally.
 */
package com.renmenix.whbanyu.function.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renmenix.whbanyu.function.bean.PlanExercise
import com.norvovia.R

/**
 * 每日餐品适配器
 */
class DailyMealAdapter(
    private val onCompleteClick: (PlanExercise) -> Unit
) : ListAdapter<PlanExercise, DailyMealAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Keyed by name only, so items that share a name are completed together. This set is not part
     * of the diffed list, which is why every change to it triggers a full redraw.
     */
    private val completedNames = mutableSetOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_daily_meal, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * 设置已完成的餐品列表
     */
    fun setCompletedNames(completed: Set<String>) {
        // Clearing before adding makes names missing from the new set incomplete again. All rows
        // are then redrawn, since any visible item may have changed state.
        completedNames.clear()
        completedNames.addAll(completed)
        notifyDataSetChanged()
    }

    /**
     * 标记餐品为已完成
     */
    fun markCompleted(exerciseName: String) {
        // Adding a name that is already present changes nothing in the set, but the full redraw
        // still runs.
        completedNames.add(exerciseName)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val typeView: TextView = itemView.findViewById(R.id.tv_meal_type)
        private val timeView: TextView = itemView.findViewById(R.id.tv_meal_time)
        private val caloriesView: TextView = itemView.findViewById(R.id.tv_meal_calories)
        private val nameView: TextView = itemView.findViewById(R.id.tv_meal_name)
        private val tagsContainer: LinearLayout = itemView.findViewById(R.id.food_tags_container)
        private val completeButton: LinearLayout = itemView.findViewById(R.id.btn_complete_meal)
        private val statusView: TextView = itemView.findViewById(R.id.tv_complete_status)

        fun bind(item: PlanExercise) {
            typeView.text = item.type.displayName
            timeView.text = "${item.duration}分钟"
            caloriesView.text = "${item.caloriesBurned}千卡"
            nameView.text = item.name

            // 设置标签
            tagsContainer.removeAllViews()
            // The tag is shown only when both counts are positive. For example, 3 sets and 12 reps
            // give "3组x12次", while 0 sets leaves the container empty. The container is cleared
            // first because a recycled holder still holds the previous item's tags.
            if (item.sets > 0 && item.reps > 0) {
                val tagView = TextView(itemView.context).apply {
                    text = "${item.sets}组x${item.reps}次"
                    setBackgroundResource(R.drawable.diet_tag_bg)
                    // Padding and the margin below are raw pixel values, not dp.
                    setPadding(12, 4, 12, 4)
                    setTextColor(itemView.resources.getColor(android.R.color.darker_gray))
                    textSize = 12f
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = 8
                    }
                }
                tagsContainer.addView(tagView)
            }

            // 设置完成状态
            val isCompleted = completedNames.contains(item.name)
            updateCompletionState(isCompleted, item)
        }

        /**
         * Runs on every bind so that a recycled row takes on the current item's state instead of
         * keeping the look of the last item it showed.
         */
        fun updateCompletionState(isCompleted: Boolean, exercise: PlanExercise) {
            if (isCompleted) {
                statusView.text = "已完成 ✓"
                statusView.setTextColor(itemView.resources.getColor(android.R.color.holo_green_dark))
                // The strike-through flag is OR-ed in here and masked out in the else branch, so
                // the other paint flags on the name are left untouched.
                nameView.paintFlags = nameView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                nameView.setTextColor(itemView.resources.getColor(android.R.color.darker_gray))
                completeButton.isEnabled = false
            } else {
                statusView.text = "标记完成"
                statusView.setTextColor(itemView.resources.getColor(android.R.color.darker_gray))
                nameView.paintFlags = nameView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                nameView.setTextColor(itemView.resources.getColor(android.R.color.black))
                completeButton.isEnabled = true
            }

            // The listener captures this bind's isCompleted, so tapping a completed card does
            // nothing. For an open card, the callback runs before markCompleted redraws the row in
            // its completed look.
            completeButton.setOnClickListener {
                if (!isCompleted) {
                    onCompleteClick(exercise)
                    markCompleted(exercise.name)
                }
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<PlanExercise>() {
        override fun areItemsTheSame(oldItem: PlanExercise, newItem: PlanExercise): Boolean {
            // Identity is name plus type, so the same name under a different type counts as a
            // different row.
            return oldItem.name == newItem.name && oldItem.type == newItem.type
        }

        override fun areContentsTheSame(oldItem: PlanExercise, newItem: PlanExercise): Boolean {
            // Delegates to PlanExercise's equals to decide whether a matched row must be rebound.
            return oldItem == newItem
        }
    }
}
