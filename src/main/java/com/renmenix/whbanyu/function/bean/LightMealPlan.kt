package com.renmenix.whbanyu.function.bean

import java.util.UUID

/**
 * 轻食计划实体类
 */
data class LightMealPlan(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val type: PlanType,
    val duration: Int,
    val targetCalories: Int,
    val description: String = "",
    val imageUrl: String = "",
    val tags: List<String> = emptyList(),
    val dailyPlans: List<DailyPlan> = emptyList()
)
