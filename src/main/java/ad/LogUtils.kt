/*
 * Writes to Android's Log. The tagged methods map to their own levels, while print (debug) and
 * trace (verbose) use one fixed tag.
 */
package ad

import android.util.Log

/**
 * The app's logger.
 */
object LogUtils {
    private const val TAG = "norvovia"

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun print(msg: String) {
        Log.d(TAG, msg)
    }

    /** Logs [msg] with the caller's stack. */
    fun trace(msg: String) {
        Log.v(TAG, msg, Throwable(msg))
    }
}
