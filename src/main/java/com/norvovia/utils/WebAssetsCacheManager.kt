/*
 * Lazily creates one process-wide holder for a cache directory under the app's cache dir.
 */
package com.norvovia.utils

import android.content.Context
import java.io.File

/** Where web resources are cached on disk. */
class WebAssetsCacheManager private constructor(val dir: File) {
    companion object {
        @Volatile private var instance: WebAssetsCacheManager? = null

        fun getInstance(context: Context): WebAssetsCacheManager = instance
            ?: synchronized(this) {
                // Checked again under the lock so that two threads create only one instance; the
                // application context avoids holding an activity.
                instance ?: WebAssetsCacheManager(File(context.applicationContext.cacheDir, "web_assets").apply { mkdirs() }).also { instance = it }
            }
    }
}
