package com.renmenix.whbanyu.function.bean

/**
 * 运动步骤
 */
data class ExerciseStep(
    val stepNumber: Int,                     // 步骤序号
    val description: String,                 // 步骤描述
    val imageUrl: String = "",               // 步骤图片
    val duration: Int = 0                    // 持续时间
)
