/*
 * Removes a localStorage entry by script, quoting the key with JSONObject.quote so that any
 * characters are escaped.
 */
package com.norvovia.utils

import android.webkit.WebView
import org.json.JSONObject

/** Removes [key] from the page's localStorage. */
fun WebView.deleteLocalStorageKey(key: String) {
    evaluateJavascript("window.localStorage && localStorage.removeItem(${JSONObject.quote(key)});", null)
}
