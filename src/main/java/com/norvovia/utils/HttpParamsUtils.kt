/*
 * Builds request headers and fills in common parameters, reading token and zbid from StateDefaults
 * on every call so that a new session is picked up.
 */
package com.norvovia.utils

import ad.StateDefaults
import sc.AppContextHolder

/**
 * The headers and common parameters of the app's requests.
 */
object HttpParamsUtils {
    fun getHttpHeader(): Map<String, String> {
        val context = AppContextHolder.getContext()
        return mapOf(
            "platform" to "android",
            "appid" to context.packageName,
            "version" to context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
            "token" to StateDefaults.token,
            "zbid" to StateDefaults.zbid,
        )
    }

    /** [params] with the common ones added where absent. */
    fun getHttpParams(params: HashMap<String, String>): HashMap<String, String> {
        // Mutates and returns the caller's map; a value the caller already set, such as zbid=5, is
        // kept.
        params.putIfAbsent("appid", AppContextHolder.getContext().packageName)
        params.putIfAbsent("zbid", StateDefaults.zbid)
        params.putIfAbsent("timestamp", System.currentTimeMillis().toString())
        return params
    }
}
