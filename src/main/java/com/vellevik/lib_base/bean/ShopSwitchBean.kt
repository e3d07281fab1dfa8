package com.vellevik.lib_base.bean

/**
 * A shop the user can switch to.
 */
data class ShopSwitchBean(
    val id: String = "",
    val name: String = "",
    val logo: String = "",
)
