/*
 * Shows FoodCategory entries as a single-select list that highlights one row at a time. The
 * selection is stored as an index in selectedPosition, starting at the first row, and
 * onBindViewHolder compares each row's position with it. A row tap moves the index, redraws every
 * row and then calls onCategoryClick with the tapped category.
 */
package com.renmenix.whbanyu.function.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renmenix.whbanyu.function.bean.FoodCategory
import com.norvovia.R

/**
 * 食物分类适配器
 */
class FoodCategoryAdapter(
    private val onCategoryClick: (FoodCategory) -> Unit
) : ListAdapter<FoodCategory, FoodCategoryAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Because the selection is an index, submitting a list in a different order keeps the
     * highlight on the same position rather than on the same category. With an empty list, nothing
     * is highlighted.
     */
    private var selectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_food_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = getItem(position)
        holder.bind(category, position == selectedPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.tv_category_name)

        fun bind(category: FoodCategory, isSelected: Boolean) {
            nameView.text = category.displayName

            // 设置选中状态
            itemView.isSelected = isSelected
            if (isSelected) {
                nameView.setBackgroundResource(R.drawable.diet_category_selected)
                nameView.setTextColor(itemView.context.getColor(android.R.color.white))
            } else {
                nameView.setBackgroundResource(R.drawable.diet_category_normal)
                nameView.setTextColor(itemView.context.getColor(android.R.color.black))
            }

            itemView.setOnClickListener {
                // The position is read at tap time instead of being captured at bind. A holder
                // that no longer has a valid adapter position yields NO_POSITION, and the tap is
                // ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    selectedPosition = position
                    // A full redraw is needed so the previously selected row also loses its
                    // highlight, not only the new one gaining it.
                    notifyDataSetChanged()
                    onCategoryClick(category)
                }
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<FoodCategory>() {
        override fun areItemsTheSame(oldItem: FoodCategory, newItem: FoodCategory): Boolean {
            // Compares references, so only the identical instance counts as the same item. An
            // equal but separate object is treated as a removal followed by an insertion.
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: FoodCategory, newItem: FoodCategory): Boolean {
            return oldItem === newItem
        }
    }
}
