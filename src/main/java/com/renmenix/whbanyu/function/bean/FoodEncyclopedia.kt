package com.renmenix.whbanyu.function.bean

import java.util.UUID

/**
 * 食物百科实体类
 */
data class FoodEncyclopedia(
    val id: String = UUID.randomUUID().toString(),
    val name: String,                    // 食物名称
    val category: FoodCategory,          // 食物类别
    val caloriesBurned: Int,            // 消耗热量
    val difficulty: Int = 1,             // 难度等级
    val duration: Int = 30,              // 建议时长
    val imageUrl: String = "",           // 图片URL
    val description: String = "",        // 描述
    val benefits: List<String> = emptyList(),     // 健康益处
    val suitableFor: List<String> = emptyList(),  // 适合人群
    val unsuitableFor: List<String> = emptyList(), // 不适合人群
    val tips: List<String> = emptyList() // 使用技巧
)
