/*
 * Keeps a two-step cache-skip flag that WebCacheManager asks about on every request.
 */
package ae

/**
 * Whether a page's resources may come from the cache. Turning it off (a refresh) makes the next
 * page load, with all its resources, skip the cache; the load after that uses it again.
 */
class WebCacheConfig {
    @Volatile private var skipNextLoad = false
    @Volatile private var loadSkipsCache = false

    fun setCacheEnabled(enabled: Boolean) {
        skipNextLoad = !enabled
        if (enabled) loadSkipsCache = false
    }

    /** Called for each request; a main-frame request starts a new load. */
    fun usesCache(isMainFrame: Boolean): Boolean {
        // Trace: after setCacheEnabled(false), the next main frame returns false and so do its
        // resources. The main frame after that resets loadSkipsCache and returns true.
        if (isMainFrame) {
            loadSkipsCache = skipNextLoad
            skipNextLoad = false
        }
        return !loadSkipsCache
    }

    interface Provider {
        /**
         * The default returns a new config per call, with the cache on.
         */
        fun getWebCacheConfig(): WebCacheConfig = WebCacheConfig()
    }
}
