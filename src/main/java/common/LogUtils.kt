/*
 * Forwards tagged debug lines and untagged prints to ad.LogUtils.
 */
package common

/** Delegates to the app's logger. */
object LogUtils {
    fun logTag(tag: String, msg: String) = ad.LogUtils.debug(tag, msg)

    fun log(msg: String) = ad.LogUtils.print(msg)
}
