/*
 * Keeps the selected mall id in its own SharedPreferences file and mirrors it in a StateFlow that
 * saveMallId updates, so collectors see each new choice. The bottom-navigation flow starts from
 * ShopSettings, and nothing here changes it.
 */
package common

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import sc.AppContextHolder

/**
 * The mall (shop) whose home the app shows, chosen in the shop switch, and its bottom-navigation
 * setting.
 */
object MallConfigManager {
    private val prefs get() = AppContextHolder.getContext().getSharedPreferences("mall_config", Context.MODE_PRIVATE)
    /**
     * Read from disk once, on first use, and null until an id has been saved.
     */
    private val mallId by lazy { MutableStateFlow(prefs.getString("mall_id", null)) }
    private val bottomNavigation by lazy { MutableStateFlow(ShopSettings.bottomNavSetting()) }

    fun saveMallId(id: String) {
        prefs.edit().putString("mall_id", id).apply()
        mallId.value = id
    }

    fun mallIdFlow(): StateFlow<String?> = mallId

    fun bottomNavigationFlow(): StateFlow<ShopSettings.BottomNavSetting?> = bottomNavigation
}
