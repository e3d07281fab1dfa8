/*
 * Formats system and app memory figures as text for reports, in whole mebibytes.
 */
package com.norvovia.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Debug

/** Memory figures for crash reports. */
object MemoryUtils {
    fun getAppMemoryInfo(context: Context): String {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        val runtime = Runtime.getRuntime()
        // Integer division truncates, so 1,572,864 free bytes show as 1 MB; the app heap used is
        // total minus free, shown against the maximum.
        return "系统可用内存：${info.availMem / MB} MB，总内存：${info.totalMem / MB} MB，低内存：${info.lowMemory}\n" +
            "应用堆内存：${(runtime.totalMemory() - runtime.freeMemory()) / MB} MB / ${runtime.maxMemory() / MB} MB"
    }

    /**
     * Appends the native heap allocated so far to the caller's text.
     */
    fun getWebViewMemoryUsage(webViewInfo: String): String =
        "$webViewInfo，Native 堆：${Debug.getNativeHeapAllocatedSize() / MB} MB"

    private const val MB = 1024 * 1024
}
