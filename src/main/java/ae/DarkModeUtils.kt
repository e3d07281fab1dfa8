/*
 * True when the application's current configuration has the night bit set in uiMode.
 */
package ae

import android.content.res.Configuration
import sc.AppContextHolder

object DarkModeUtils {
    fun isDarkMode(): Boolean =
        AppContextHolder.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
