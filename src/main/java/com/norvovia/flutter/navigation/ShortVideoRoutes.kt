/*
 * Maps a web link to a short-video Flutter page by matching only the end of its path, so any host
 * and path prefix match.
 */
package com.norvovia.flutter.navigation

import android.net.Uri
import com.norvovia.flutter.model.FlutterPageSpec

/**
 * Short-video web links that open as Flutter pages: ".../shortvideo" (the list) and
 * ".../shortvideo/detail?id=…" (one video).
 */
object ShortVideoRoutes {
    private const val LIST = "/shortvideo"
    private const val DETAIL = "/shortvideo/detail"

    fun isDetailUrl(url: String?): Boolean = path(url)?.endsWith(DETAIL) == true

    /** The page for a short-video link, carrying the link's query and [userId]; null for other links. */
    fun fromUrl(url: String?, userId: String): FlutterPageSpec? {
        // Trailing slashes are trimmed first: a path /shortvideo/detail/ with query id=7 gives
        // route DETAIL and params id and userId.
        val path = path(url) ?: return null
        val route = when {
            path.endsWith(DETAIL) -> DETAIL
            path.endsWith(LIST) -> LIST
            else -> return null
        }
        val uri = Uri.parse(url)
        // userId is added last, so it replaces a userId from the query; a repeated query key keeps
        // its first value.
        val params = uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() } + ("userId" to userId)
        return FlutterPageSpec(route = route, source = "web", params = params)
    }

    private fun path(url: String?): String? = url?.let { Uri.parse(it).path?.trimEnd('/') }
}
