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
}
