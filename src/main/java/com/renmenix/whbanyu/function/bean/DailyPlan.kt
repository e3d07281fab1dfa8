/*
 * Holds one plan day's number, exercises and total calories burned.
 */
package com.renmenix.whbanyu.function.bean

data class DailyPlan(
    val day: Int,
    val totalCaloriesBurned: Int,
    val exercises: List<PlanExercise>
)
