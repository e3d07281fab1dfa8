/*
 * Stand-in for the runtime-permission request builder the app uses (its shrunk names kept), written
 * here: an optional interceptor explains the request first, then the activity really asks, and the
 * callback hears whether all were granted (true or false, also on denial).
 */
package sa

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

class v0_2 private constructor(private val activity: FragmentActivity) {
    /** Runs before permissions are asked for; proceed(false) asks for nothing and reports a denial. */
    interface Interceptor {
        fun beforeRequest(activity: Activity, permissions: Array<String>, proceed: (Boolean) -> Unit)
    }

    fun interface Callback {
        fun onResult(permissions: List<String>, allGranted: Boolean)
    }

    private var permissions: Array<String> = emptyArray()
    private var interceptor: Interceptor? = null

    fun s(permissions: Array<String>) = apply { this.permissions = permissions }

    fun g(interceptor: Interceptor) = apply { this.interceptor = interceptor }

    /** Asks for the permissions not yet granted; [callback] gets the outcome. */
    fun t(callback: Callback) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            callback.onResult(permissions.toList(), true)
            return
        }
        val request = {
            lateinit var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register("v0_2#" + keys.incrementAndGet(), ActivityResultContracts.RequestMultiplePermissions()) { result ->
                launcher.unregister()
                callback.onResult(permissions.toList(), missing.all { result[it] == true })
            }
            launcher.launch(missing.toTypedArray())
        }
        val gate = interceptor
        if (gate == null) request() else gate.beforeRequest(activity, permissions) { go -> if (go) request() else callback.onResult(permissions.toList(), false) }
    }

    companion object {
        private val keys = AtomicInteger()

        @JvmStatic
        fun b0(activity: FragmentActivity) = v0_2(activity)
    }
}
