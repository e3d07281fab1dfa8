package com.vellevik.lib_base.network

/**
 * The backend's answer: isok tells success, msg carries its message, dataBean its data.
 */
data class BaseResponse<T>(
    val isok: Boolean? = null,
    val msg: String? = null,
    val dataBean: T? = null
)
