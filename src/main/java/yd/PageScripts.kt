/*
 * Returns a fixed JavaScript string with nothing filled in at call time.
 */
package yd

object PageScripts {
    /** Run when a page has loaded: tells the page it is inside the app. */
    fun buildOnLoadScript(): String =
        "window.__inVzanApp=true;document.dispatchEvent(new Event('VzanAppReady'));"
}
