/*
 * Writes an info-level log line through ad.LogUtils under the given tag.
 */
package common

import ad.LogUtils

/** Delegates to the app's logger. */
object AppLog {
    fun log(tag: String, msg: String) = LogUtils.info(tag, msg)
}
