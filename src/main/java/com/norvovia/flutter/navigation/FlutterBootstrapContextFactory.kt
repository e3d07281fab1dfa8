/*
 * Builds the startup context passed to a Flutter page from Android state: locale, accent color,
 * login status, API base URL, HTTP headers, cookie, selected shop and top navigation settings.
 * create reads StateDefaults and ShopSettings at call time, so the result is a snapshot of that
 * moment. For the "/personal" route, the shop id chosen in ShopSettings takes priority over the
 * session's current shop, in both the cookie and selectedShop.
 */
package com.norvovia.flutter.navigation

import common.ShopSettings
import ad.StateDefaults
import android.content.Context
import androidx.core.content.ContextCompat
import com.vellevik.lib_base.bean.ShopSwitchBean
import com.norvovia.R
import com.norvovia.flutter.model.FlutterBootstrapContext
import com.norvovia.flutter.model.FlutterCookieBean
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.utils.HttpParamsUtils
import java.util.Locale

object FlutterBootstrapContextFactory {
    fun create(
        context: Context,
        pageSpec: FlutterPageSpec,
    ): FlutterBootstrapContext {
        val locale = Locale.getDefault().toLanguageTag()
        val accent = ContextCompat.getColor(context, R.color.colorAccent)
        // "%08X" writes the ARGB int as eight uppercase hex digits with alpha first. For example,
        // opaque red 0xFFFF0000 becomes "#FFFF0000".
        val accentColor = String.format("#%08X", accent)
        val apiBase = (StateDefaults.baseUrl.orEmpty())
            .takeIf { it.isNotBlank() }
            ?.removeSuffix("/")
            .orEmpty()
        // 个人页优先取全局壳选中的 shopId；若为空，再退回当前会话里的 shopId。
        val isPersonalRoute = pageSpec.route == "/personal"
        val selectedShopId = ShopSettings.shopId().orEmpty()
        val currentShop = ShopSettings.currentShop()
        // A ShopSwitchBean holding only the id is built when a selection exists and differs from
        // the current shop, or when there is no current shop. If the selected id is blank, the
        // current shop is kept, and it may be null.
        val personalShop = if (selectedShopId.isNotBlank() && currentShop?.id != selectedShopId) {
            ShopSwitchBean(id = selectedShopId)
        } else {
            currentShop
        }
        return FlutterBootstrapContext(
            platform = 2,
            appName = context.getString(R.string.app_name),
            source = pageSpec.source,
            locale = locale,
            accentColor = accentColor,
            authStatus = if (StateDefaults.isLoggedIn()) "loggedIn" else "guest",
            baseUrl = apiBase,
            initialRoute = pageSpec.route,
            isDarkMode = false,
            httpHeader = HttpParamsUtils.getHttpHeader(),
            flavorConfig = FlutterFlavorConfigFactory.create(),
            cookie = StateDefaults.cookie()?.let { cookie ->
                val flutterCookie = FlutterCookieBean.from(cookie) ?: return@let null
                // The cookie stays null when StateDefaults.cookie() or FlutterCookieBean.from
                // gives null. The shopId is replaced only on the personal route and only when the
                // selected id is not blank.
                if (isPersonalRoute && selectedShopId.isNotBlank()) {
                    // 个人页用选中的 shopId 覆盖会话里的 shopId。
                    flutterCookie.copy(shopId = selectedShopId)
                } else {
                    flutterCookie
                }
            },
            selectedShop = if (isPersonalRoute) personalShop else currentShop,
            topNavigation = FlutterTopNavigationConfigFactory.create(
                route = pageSpec.route,
                guestMode = true,
                loginUser = true,
                sellerMode = StateDefaults.isSellerMode(),
                showLive = StateDefaults.topTabSettings().topTabSwitchZbOpen,
                supportVideo = true,
            ),
            showTopDecoration = ShopSettings.bottomNavSetting()?.openDecoration == true,
        )
    }
}
