package com.renmenix.whbanyu.function.bean

import java.util.UUID

/**
 * 运动项目数据
 */
data class Exercise(
    val id: String = UUID.randomUUID().toString(),
    val name: String,                        // 运动名称
    val category: ExerciseCategory,         // 运动分类
    val difficulty: Difficulty,             // 难度
    val duration: Int,                       // 时长
    val caloriesBurned: Int,                 // 消耗卡路里
    val equipment: String = "",              // 所需器械
    val imageUrl: String = "",               // 图片
    val description: String = "",            // 描述
    val tags: List<String> = emptyList(),    // 标签
    val steps: List<ExerciseStep> = emptyList(), // 步骤
    val muscleGroups: List<String> = emptyList(), // 目标肌群
    val tips: String = "",                   // 小贴士
    val isFavorite: Boolean = false,         // 是否收藏
    val viewCount: Int = 0,                  // 浏览次数
    val likeCount: Int = 0                   // 点赞数
)
