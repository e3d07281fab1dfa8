/*
 * Reads and writes settings and the session in the "state_defaults" SharedPreferences file, which
 * UserRepository also reads for user_id. Every getter reads the file again, so each value reflects
 * the latest write. Unset keys fall back to defaults, such as the base URL string resource or an
 * empty token. homeUrl trims any trailing slash from baseUrl before adding /h5/index.html, so no
 * double slash appears.
 */
package ad

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvovia.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import sc.AppContextHolder

/**
 * The app's settings, kept in SharedPreferences.
 */
object StateDefaults {
    /**
     * getSharedPreferences hands back the same instance for a name, so fetching it on each access
     * stays cheap.
     */
    private val prefs
        get() = AppContextHolder.getContext().getSharedPreferences("state_defaults", Context.MODE_PRIVATE)

    /** The backend's base URL; unset, the app's default. */
    var baseUrl: String
        get() = prefs.getString("base_url", null) ?: AppContextHolder.getContext().getString(R.string.default_base_url)
        set(value) = prefs.edit().putString("base_url", value).apply()

    /** The session token; empty when nobody is logged in. */
    val token: String
        get() = prefs.getString("token", null).orEmpty()

    /** The live-room id the session is on: the one picked in the shop/live switch (AppSession). */
    val zbid: String
        get() = AppSession.currentZbId().orEmpty()

    /**
     * Any non-empty stored token counts as logged in; clearSession removes it, which makes this
     * false.
     */
    fun isLoggedIn(): Boolean = token.isNotEmpty()

    /**
     * Defaults to false, like the other flags here except center interception, which defaults to
     * true.
     */
    fun isSellerMode(): Boolean = prefs.getBoolean("seller_mode", false)

    /** The session cookie, "key=value; key=value". */
    fun cookie(): String? = prefs.getString("cookie", null)

    /** topTabSwitchZbOpen: the live switch in the top tabs, 1 on, 0 off, -1 not set. */
    data class TopTabSettings(val topTabSwitchZbOpen: Int)

    fun topTabSettings() = TopTabSettings(prefs.getInt("top_tab_switch_zb_open", -1))

    /** Whether the home's top bar hides its switch-live entry. */
    fun hideSwitchLive(): Boolean = prefs.getBoolean("hide_switch_live", false)

    fun isTopTabHidden(): Boolean = prefs.getBoolean("top_tab_hidden", false)

    fun isDebugMode(): Boolean = prefs.getBoolean("debug_mode", false)

    /** Whether web links to the personal centre open the app's own centre. */
    fun isCenterInterceptEnabled(): Boolean = prefs.getBoolean("center_intercept", true)

    /** The web page that the app's web tab opens. */
    val homeUrl: String
        get() = prefs.getString("home_url", null) ?: (baseUrl.trimEnd('/') + "/h5/index.html")

    /** The host that web pages move to when their own cannot be reached; empty for none. */
    val webFallbackHost: String
        get() = prefs.getString("web_fallback_host", null).orEmpty()

    /** The name of the agent cookie web pages read, its default value and the agent's own id. */
    val cookieKey: String
        get() = prefs.getString("cookie_key", null) ?: "agentid"

    /**
     * Empty when unset, whereas agentEncryId below stays null.
     */
    val defaultCookieValue: String
        get() = prefs.getString("default_cookie_value", null).orEmpty()

    val agentEncryId: String?
        get() = prefs.getString("agent_encry_id", null)

    /**
     * Gson fills this by field name from each stored JSON object, so the stored keys must be "key"
     * and "value". With nothing stored, customCookies holds an empty list. Each read parses the
     * stored JSON into a new flow.
     */
    data class CustomCookie(val key: String, val value: String)

    /** Extra cookies every web page gets, kept as a JSON list. */
    val customCookies: StateFlow<List<CustomCookie>>
        get() = MutableStateFlow(
            prefs.getString("custom_cookies", null)
                ?.let { Gson().fromJson<List<CustomCookie>>(it, object : TypeToken<List<CustomCookie>>() {}.type) }
                .orEmpty()
        )

    /**
     * Empty string when no app key is stored.
     */
    fun getAppKey(): String = prefs.getString("app_key", null).orEmpty()

    fun saveZbInfo(info: String?) {
        // Putting null removes the key, so a null info clears what was saved.
        prefs.edit().putString("zb_info", info).apply()
    }

    /** Begins a session: the one writer of its token, cookie and user id (read by UserRepository). */
    fun saveSession(token: String, cookie: String, userId: String) {
        // One editor and one apply, so the three keys are written together.
        prefs.edit().putString("token", token).putString("cookie", cookie).putString("user_id", userId).apply()
    }

    /** Ends the session: token, cookie and user id are gone. */
    fun clearSession() {
        // Removing the token is what turns isLoggedIn false; other settings stay as they are.
        prefs.edit().remove("token").remove("cookie").remove("user_id").apply()
    }
}
