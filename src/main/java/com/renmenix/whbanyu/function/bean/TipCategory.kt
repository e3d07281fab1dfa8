/*
 * Health tip categories, each with the Chinese label that HealthTipAdapter shows through
 * displayName.
 */
package com.renmenix.whbanyu.function.bean

/**
 * 健康知识分类
 */
enum class TipCategory(val displayName: String) {
    FITNESS("运动健身"),
    NUTRITION("营养饮食"),
    RECOVERY("休息恢复"),
    MOTIVATION("坚持激励")
}
