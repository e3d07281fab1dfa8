/*
 * Reads user_id from StateDefaults' file and signals login changes through a shared flow that
 * replays nothing.
 */
package ad

import android.content.Context
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import sc.AppContextHolder

/**
 * The signed-in user: their id, and an event each time the login state changes.
 */
object UserRepository {
    val userId: String?
        get() = AppContextHolder.getContext().getSharedPreferences("state_defaults", Context.MODE_PRIVATE).getString("user_id", null)

    /**
     * With one buffer slot, tryEmit never suspends. With no collectors the event is dropped, and
     * collectors that start later never see past events.
     */
    private val loginChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val loginEvent: SharedFlow<Unit> = loginChanges

    fun notifyLoginChanged() {
        loginChanges.tryEmit(Unit)
    }
}
