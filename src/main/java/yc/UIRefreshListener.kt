/*
 * The single callback does nothing by default, and its tag is never null.
 */
package yc

/** A screen the app shell can ask to reload itself (e.g. when its tab is tapped again). */
interface UIRefreshListener {
    fun onUIRefresh(tag: Any) {}
}
