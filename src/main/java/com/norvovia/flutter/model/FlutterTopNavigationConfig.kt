package com.norvovia.flutter.model

/**
 * How a Flutter page draws its top navigation.
 */
data class FlutterTopNavigationConfig(
    val route: String,
    val guestMode: Boolean,
    val loginUser: Boolean,
    val sellerMode: Boolean,
    val showLive: Boolean,
    val supportVideo: Boolean,
)
