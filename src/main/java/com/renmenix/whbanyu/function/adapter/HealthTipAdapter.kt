/*
 * Lists HealthTip entries in a RecyclerView: DiffCallback decides which rows changed when a new
 * list is submitted, onCreateViewHolder inflates a row binding, and ViewHolder.bind fills the
 * title, category label, summary and reading time, then sends a row tap to onTipClick.
 */
package com.renmenix.whbanyu.function.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renmenix.whbanyu.function.bean.HealthTip
import com.norvovia.databinding.ItemHealthTipBinding

/**
 * 健康知识适配器
 */
class HealthTipAdapter(
    private val onTipClick: (HealthTip) -> Unit
) : ListAdapter<HealthTip, HealthTipAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemHealthTipBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemHealthTipBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HealthTip) {
            binding.tvTipTitle.text = item.title
            // The label comes from TipCategory.displayName, so NUTRITION shows "营养饮食".
            binding.tvTipCategory.text = item.category.displayName
            binding.tvTipSummary.text = item.summary
            // A readTime of 5 shows "5分钟阅读".
            binding.tvReadTime.text = "${item.readTime}分钟阅读"
            itemView.setOnClickListener { onTipClick(item) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<HealthTip>() {
        /**
         * Rows match by id, so a tip that keeps its id but changes its fields is redrawn in place
         * rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItem: HealthTip, newItem: HealthTip) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: HealthTip, newItem: HealthTip) = oldItem == newItem
    }
}
