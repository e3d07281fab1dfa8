package ad

import android.util.Log

/**
 * The app's logger.
 */
object LogUtils {
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
