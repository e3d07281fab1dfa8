/*
 * Persists one SiteInfoModule as Gson JSON in SharedPreferences; init must run first, or save does
 * nothing and get returns null.
 */
package com.norvovia.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import state.SiteInfoModule

/**
 * Keeps the site's info (title, live settings) between starts.
 */
object SiteInfoDataStore {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("site_info", Context.MODE_PRIVATE)
    }

    fun save(info: SiteInfoModule?) {
        // Saving null stores null, which removes the key; apply writes asynchronously.
        if (::prefs.isInitialized) prefs.edit().putString("site_info", info?.let { Gson().toJson(it) }).apply()
    }

    fun get(): SiteInfoModule? =
        if (!::prefs.isInitialized) null else prefs.getString("site_info", null)?.let { Gson().fromJson(it, SiteInfoModule::class.java) }
}
