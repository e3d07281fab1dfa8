/*
 * Keeps the chosen live-room id in a StateFlow. The flow starts from SharedPreferences and is
 * written back there on each change. The top-tab flag is read only once, from StateDefaults, when
 * it is first used.
 */
package ad

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import sc.AppContextHolder

/**
 * The session's live-room choice: the data id picked in the shop/live switch is the live room the
 * app is on.
 */
object AppSession {
    private val prefs
        get() = AppContextHolder.getContext().getSharedPreferences("app_session", Context.MODE_PRIVATE)
    private val zbId by lazy { MutableStateFlow(prefs.getString("last_data_id", null)) }
    private val topTabHidden by lazy { MutableStateFlow(StateDefaults.isTopTabHidden()) }

    fun setLastDataId(dataId: String) {
        prefs.edit().putString("last_data_id", dataId).apply()
        // The flow updates at once, though apply writes the file in the background.
        zbId.value = dataId
    }

    fun currentZbId(): String? = zbId.value

    fun zbIdFlow(): StateFlow<String?> = zbId

    fun topTabHiddenFlow(): StateFlow<Boolean> = topTabHidden
}
