/*
 * Parses "key=value" pairs: parts without '=' drop out, values keep any further '=', and a
 * repeated key keeps its last value.
 */
package com.norvovia.flutter.model

/**
 * The session cookie as a Flutter page reads it.
 */
data class FlutterCookieBean(
    val token: String = "",
    val zbid: String = "",
    val shopId: String = "",
) {
    companion object {
        /** Reads a "key=value; key=value" session cookie; null when it holds none of the fields. */
        fun from(cookie: String): FlutterCookieBean? {
            val fields = cookie.split(';').mapNotNull { part ->
                part.split('=', limit = 2).takeIf { it.size == 2 }?.let { it[0].trim() to it[1].trim() }
            }.toMap()
            // Example: "token=abc; x=1" gives token abc with empty zbid and shopId, while "x=1"
            // alone gives null.
            if (fields.keys.none { it in setOf("token", "zbid", "shopId") }) return null
            return FlutterCookieBean(fields["token"].orEmpty(), fields["zbid"].orEmpty(), fields["shopId"].orEmpty())
        }
    }
}
