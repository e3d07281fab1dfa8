/*
 * Training plan types, each with the Chinese label that LightMealPlanAdapter shows through
 * displayName.
 */
package com.renmenix.whbanyu.function.bean

/**
 * 训练计划类型
 */
enum class PlanType(val displayName: String) {
    FAT_LOSS("减脂"),
    MUSCLE_GAIN("增肌"),
    BEGINNER("入门")
}
