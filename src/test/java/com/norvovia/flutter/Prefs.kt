/*
 * Writes key/value pairs straight into a private SharedPreferences file: Int values are stored as
 * ints, and every other value is stored as its toString() text.
 */
package com.norvovia.flutter

import android.content.Context

/** Arranges settings directly, for tests that need a state (a session, a shop) without going through its screens. */
object Prefs {
    fun state(context: Context, vararg values: Pair<String, Any>) = write(context, "state_defaults", values)

    fun shop(context: Context, vararg values: Pair<String, Any>) = write(context, "shop_settings", values)

    private fun write(context: Context, file: String, values: Array<out Pair<String, Any>>) {
        val edit = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
        values.forEach { (k, v) -> if (v is Int) edit.putInt(k, v) else edit.putString(k, v.toString()) }
        // commit() writes synchronously, so an activity launched right after this call already
        // reads the values.
        edit.commit()
    }
}
