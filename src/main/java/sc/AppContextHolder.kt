/*
 * Stores the application context of whatever is passed to init, so no Activity is held, for
 * callers such as the preference stores; getContext throws before init.
 */
package sc

import android.content.Context

/**
 * Holds the application context; the Application sets it at start.
 */
object AppContextHolder {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context = context
}
