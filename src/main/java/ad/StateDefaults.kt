package ad

import android.content.Context
import com.norvovia.R
import sc.AppContextHolder

/**
 * The app's settings, kept in SharedPreferences.
 */
object StateDefaults {
    private val prefs
        get() = AppContextHolder.getContext().getSharedPreferences("state_defaults", Context.MODE_PRIVATE)

    /** The backend's base URL; unset, the app's default. */
    var baseUrl: String
        get() = prefs.getString("base_url", null) ?: AppContextHolder.getContext().getString(R.string.default_base_url)
        set(value) = prefs.edit().putString("base_url", value).apply()

    /** The session token; empty when nobody is logged in. */
    val token: String
        get() = prefs.getString("token", null).orEmpty()

    /** The live-room id the session is on. */
    val zbid: String
        get() = prefs.getString("zbid", null).orEmpty()

    fun isLoggedIn(): Boolean = token.isNotEmpty()

    fun isSellerMode(): Boolean = prefs.getBoolean("seller_mode", false)

    /** The session cookie, "key=value; key=value". */
    fun cookie(): String? = prefs.getString("cookie", null)

    /** topTabSwitchZbOpen: the live switch in the top tabs, 1 on, 0 off, -1 not set. */
    data class TopTabSettings(val topTabSwitchZbOpen: Int)

    fun topTabSettings() = TopTabSettings(prefs.getInt("top_tab_switch_zb_open", -1))
}
