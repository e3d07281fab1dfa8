/*
 * Both callbacks have empty defaults, so implementers override only what they need.
 */
package yc

/** Pull-to-refresh and load-more on a screen. */
interface RefreshListener {
    fun onRefresh() {}

    fun onLoadMore(data: Any?) {}
}
