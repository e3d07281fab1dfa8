/*
 * Defines the page specs for the Flutter routes opened from the home tab. Each spec sets a route,
 * the source "home_tab" and a map of string params.
 */
package com.norvovia.flutter.navigation

import com.norvovia.flutter.model.FlutterPageSpec

object FlutterPageSpecs {
    /**
     * Empty defaults send "" rather than leaving out the zbId and userId keys. showBack is turned
     * into "true" or "false" because params holds only strings.
     */
    fun homePage(
        zbId: String = "",
        userId: String = "",
        showBack: Boolean = true,
    ): FlutterPageSpec = FlutterPageSpec(
        route = "/home",
        source = "home_tab",
        params = mapOf(
            "source" to "home_tab",
            "zbId" to zbId,
            "userId" to userId,
            "showBack" to showBack.toString(),
        ),
    )

    /**
     * Passes no zbId or userId and always hides the back button. Its "/personal" route turns on
     * the shop override in FlutterBootstrapContextFactory.
     */
    fun homePersonal(): FlutterPageSpec = FlutterPageSpec(
        route = "/personal",
        source = "home_tab",
        params = mapOf(
            "source" to "home_tab",
            "showBack" to "false",
        ),
    )

    /**
     * Matches homePage except for the route.
     */
    fun homeSortList(
        zbId: String = "",
        userId: String = "",
        showBack: Boolean = true,
    ): FlutterPageSpec = FlutterPageSpec(
        route = "/sortlist",
        source = "home_tab",
        params = mapOf(
            "source" to "home_tab",
            "zbId" to zbId,
            "userId" to userId,
            "showBack" to showBack.toString(),
        ),
    )
}
