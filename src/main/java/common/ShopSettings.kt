package common

import android.content.Context
import com.google.gson.Gson
import com.vellevik.lib_base.bean.ShopSwitchBean
import sc.AppContextHolder

/**
 * The shop settings, kept in SharedPreferences: the selected shop id, the current shop and the
 * bottom-navigation setting (both as JSON).
 */
object ShopSettings {
    data class BottomNavSetting(val openDecoration: Boolean? = null)

    private val prefs
        get() = AppContextHolder.getContext().getSharedPreferences("shop_settings", Context.MODE_PRIVATE)

    fun shopId(): String? = prefs.getString("shop_id", null)

    fun currentShop(): ShopSwitchBean? = prefs.getString("current_shop", null)?.let { Gson().fromJson(it, ShopSwitchBean::class.java) }

    fun bottomNavSetting(): BottomNavSetting? =
        prefs.getString("bottom_nav_setting", null)?.let { Gson().fromJson(it, BottomNavSetting::class.java) }
}
