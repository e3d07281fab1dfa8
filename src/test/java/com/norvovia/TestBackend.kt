/*
 * Resolves one backend base URL on first use and reuses it after that. post sends params as a JSON
 * body and parses the JSON reply into a map.
 */
package com.norvovia

import backend.BackendServer
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL

/** The backend stand-in for tests: the one .ci/run started (BACKEND_URL), else one started here. */
object TestBackend {
    val url: String by lazy { System.getenv("BACKEND_URL") ?: BackendServer.start(0).url() }

    /** Posts [params] to the stand-in as the app would, returning its answer's fields. */
    fun post(path: String, params: Map<String, String>): Map<*, *> {
        val c = URL(url.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(Gson().toJson(params).toByteArray()) }
        // getInputStream throws an IOException for error statuses, so a failed call fails the test
        // instead of returning a map.
        return Gson().fromJson(c.inputStream.reader(), Map::class.java)
    }
}
