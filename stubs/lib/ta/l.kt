/*
 * Stand-in for the WebView agent library's settings holder (see c_2.kt).
 */
package ta

class l {
    /** How links to other apps open. */
    enum class d { ASK, DISALLOW, DIRECT }
}
