package com.renmenix.whbanyu.function.bean

/**
 * 运动统计
 */
data class ExerciseStats(
    val caloriesBurned: Int = 0,            // 已消耗卡路里
    val heartRate: Int = 0,                  // 心率
    val reps: Int = 0,                       // 完成次数
    val sets: Int = 0                        // 完成组数
)
