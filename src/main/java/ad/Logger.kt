/*
 * Short aliases over LogUtils; v logs at debug level under the fixed tag.
 */
package ad

/** Delegates to the app's logger. */
object Logger {
    fun i(tag: String, msg: String) = LogUtils.info(tag, msg)

    fun d(tag: String, msg: String) = LogUtils.debug(tag, msg)

    fun v(msg: String) = LogUtils.print(msg)
}
