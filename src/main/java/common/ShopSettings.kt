/*
 * Stores the current shop and the bottom-navigation setting as Gson JSON in the shop_settings
 * preferences file and reads each back as null when absent. The shop id is not kept here; it is
 * read live from MallConfigManager's flow.
 */
package common

import android.content.Context
import com.google.gson.Gson
import com.vellevik.lib_base.bean.ShopSwitchBean
import sc.AppContextHolder

/**
 * The shop settings: the selected shop id (the mall MallConfigManager keeps), and, kept in
 * SharedPreferences as JSON, the current shop (the one last picked in the shop switch) and the
 * bottom-navigation setting.
 */
object ShopSettings {
    data class BottomNavSetting(val openDecoration: Boolean? = null)

    private val prefs
        get() = AppContextHolder.getContext().getSharedPreferences("shop_settings", Context.MODE_PRIVATE)

    /**
     * Not stored in this file, so saveCurrentShop leaves it unchanged.
     */
    fun shopId(): String? = MallConfigManager.mallIdFlow().value

    fun currentShop(): ShopSwitchBean? = prefs.getString("current_shop", null)?.let { Gson().fromJson(it, ShopSwitchBean::class.java) }

    fun saveCurrentShop(shop: ShopSwitchBean) {
        prefs.edit().putString("current_shop", Gson().toJson(shop)).apply()
    }

    fun bottomNavSetting(): BottomNavSetting? =
        prefs.getString("bottom_nav_setting", null)?.let { Gson().fromJson(it, BottomNavSetting::class.java) }
}
