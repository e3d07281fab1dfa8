/*
 * For each request, intercept first lets WebCacheConfig see it. It then keeps only GET
 * subresources over http(s) whose extension has a known MIME type. Each cached file is named by
 * the SHA-1 of the full URL and lives in the WebAssetsCacheManager directory. On a miss, the
 * resource is downloaded with the request's headers. A null answer hands the request back to the
 * WebView.
 */
package ae

import ad.LogUtils
import com.norvovia.utils.WebAssetsCacheManager
import sc.AppContextHolder
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * Serves a page's cacheable resources (scripts, styles, images, fonts; GET only) from a disk cache,
 * fetching and storing them on a miss. Anything else, or a failed fetch, is left to the WebView.
 */
object WebCacheManager {
    class Response(
        val mimeType: String,
        val encoding: String?,
        val statusCode: Int,
        val reasonPhrase: String,
        val responseHeaders: Map<String, String>,
        val data: InputStream,
    )

    private val mimeTypes = mapOf(
        "js" to "application/javascript", "css" to "text/css", "png" to "image/png", "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg", "gif" to "image/gif", "webp" to "image/webp", "svg" to "image/svg+xml",
        "woff" to "font/woff", "woff2" to "font/woff2", "ttf" to "font/ttf",
    )

    fun intercept(request: WebRequestAdapter, config: WebCacheConfig): Response? {
        /**
         * usesCache must come first, because that is where a main-frame request starts a new load.
         * Testing isMainFrame ahead of it would skip that step.
         */
        if (!config.usesCache(request.isMainFrame) || request.isMainFrame || !request.method.equals("GET", true)) return null
        val scheme = request.uri.scheme
        if (scheme != "http" && scheme != "https") return null
        /**
         * Example: ".../app.JS?v=2" has last segment "app.JS", which gives "js" and so
         * application/javascript. A name with no dot gives "" and no match.
         */
        val mimeType = mimeTypes[request.uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase()] ?: return null
        val file = cacheFile(request.uri.toString())
        if (!file.exists()) {
            runCatching { fetch(request, file) }.onFailure { logError("web resource fetch failed: ${request.uri}", it) }
            if (!file.exists()) return null
        }
        /**
         * Image and font types, image/svg+xml included, get no encoding; scripts and styles are
         * read as UTF-8.
         */
        val encoding = if (mimeType.startsWith("image/") || mimeType.startsWith("font/")) null else "UTF-8"
        return Response(mimeType, encoding, 200, "OK", mapOf("Access-Control-Allow-Origin" to "*"), file.inputStream())
    }

    fun logError(message: String, e: Throwable) {
        LogUtils.error("WebCacheManager", "$message: $e")
    }

    private fun cacheFile(url: String): File {
        // Hex of the 20-byte digest, two digits per byte, so names are 40 characters long; the
        // query string is part of the key.
        val digest = MessageDigest.getInstance("SHA-1").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(WebAssetsCacheManager.getInstance(AppContextHolder.getContext()).dir, digest)
    }

    private fun fetch(request: WebRequestAdapter, file: File) {
        val connection = URL(request.uri.toString()).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            request.headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            // Non-200 answers are not stored, so intercept finds no file and returns null.
            if (connection.responseCode != 200) return
            val part = File(file.path + ".part")
            connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            // Copying into a .part file and then renaming it means the cache name appears only
            // once the copy has finished.
            part.renameTo(file)
        } finally {
            connection.disconnect()
        }
    }
}
