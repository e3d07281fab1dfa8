package com.renmenix.whbanyu.function.bean

/**
 * 套餐中的一项目
 */
data class PlanExercise(
    val type: ExerciseType,
    val name: String,
    val caloriesBurned: Int,
    val duration: Int,
    val sets: Int = 0,
    val reps: Int = 0,
    val exerciseId: String? = null
)
