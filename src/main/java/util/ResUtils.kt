/*
 * Turns string resource ids into text through the context that AppContextHolder returns.
 */
package util

import androidx.annotation.StringRes
import sc.AppContextHolder

/**
 * Reads resources through the application context.
 */
object ResUtils {
    @JvmStatic
    fun getString(@StringRes id: Int): String = AppContextHolder.getContext().getString(id)
}
