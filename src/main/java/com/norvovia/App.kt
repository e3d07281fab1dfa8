/*
 * Registers the application with AppContextHolder at startup; the singletons backed by
 * SharedPreferences read their context from it.
 */
package com.norvovia

import android.app.Application
import sc.AppContextHolder

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
    }
}
