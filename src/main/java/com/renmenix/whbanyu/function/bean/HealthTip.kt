package com.renmenix.whbanyu.function.bean

import java.util.UUID

/**
 * 健康知识实体类
 */
data class HealthTip(
    val id: String = UUID.randomUUID().toString(),
    val title: String,                   // 文章标题
    val category: TipCategory,           // 文章分类
    val content: String,                 // 文章内容
    val summary: String = "",            // 摘要
    val imageUrl: String = "",           // 封面图片
    val readTime: Int = 3,               // 阅读时间
    val isFavorite: Boolean = false,     // 是否已收藏
    val viewCount: Int = 0,              // 浏览次数
    val publishTime: Long = System.currentTimeMillis() // 发布时间
)
