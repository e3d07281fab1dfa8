package com.norvovia.flutter.model

import com.vellevik.lib_base.bean.ShopSwitchBean

/**
 * What a Flutter page is told about the app when it starts.
 */
data class FlutterBootstrapContext(
    val platform: Int,
    val appName: String,
    val source: String,
    val locale: String,
    val accentColor: String,
    val authStatus: String,
    val baseUrl: String,
    val initialRoute: String,
    val isDarkMode: Boolean,
    val httpHeader: Map<String, String>,
    val flavorConfig: FlutterFlavorConfig,
    val cookie: FlutterCookieBean?,
    val selectedShop: ShopSwitchBean?,
    val topNavigation: FlutterTopNavigationConfig,
    val showTopDecoration: Boolean,
)
