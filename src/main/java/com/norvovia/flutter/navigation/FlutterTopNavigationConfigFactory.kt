/*
 * Turns raw top-navigation inputs into a FlutterTopNavigationConfig, passing every value through
 * except the integer live-switch setting, which becomes a Boolean.
 */
package com.norvovia.flutter.navigation

import com.norvovia.flutter.model.FlutterTopNavigationConfig

/**
 * Any other showLive value, such as 0, gives showLive = false.
 */
object FlutterTopNavigationConfigFactory {
    /**
     * [showLive] is the top-tab live-switch setting: 1 (on) and -1 (not set, on by default) show
     * the live switch.
     */
    fun create(
        route: String,
        guestMode: Boolean,
        loginUser: Boolean,
        sellerMode: Boolean,
        showLive: Int,
        supportVideo: Boolean,
    ) = FlutterTopNavigationConfig(
        route = route,
        guestMode = guestMode,
        loginUser = loginUser,
        sellerMode = sellerMode,
        showLive = showLive == 1 || showLive == -1,
        supportVideo = supportVideo,
    )
}
