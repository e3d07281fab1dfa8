package com.renmenix.whbanyu.function.bean

import java.util.UUID

/**
 * 健身问答
 */
data class FitnessQA(
    val id: String = UUID.randomUUID().toString(),
    val question: String,                    // 问题
    val answer: String,                      // 答案
    val category: TipCategory,               // 分类
    val viewCount: Int = 0,                  // 浏览次数
    val isHot: Boolean = false               // 是否热门
)
