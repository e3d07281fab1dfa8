/*
 * Forwards a message to LogUtils.print: debug level, fixed tag.
 */
package ad

/** Delegates to the app's logger. */
object AppLog {
    fun log(msg: String) = LogUtils.print(msg)
}
