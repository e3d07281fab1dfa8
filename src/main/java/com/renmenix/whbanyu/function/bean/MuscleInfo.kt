/*
 * Holds a named value with its unit and a daily percent, which defaults to zero.
 */
package com.renmenix.whbanyu.function.bean

data class MuscleInfo(
    val name: String,
    val value: Float,
    val unit: String,
    val dailyPercent: Float = 0f
)
