/*
 * Saves the template as Gson JSON in filesDir and reads it back, both on the IO dispatcher.
 */
package cache

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sc.AppContextHolder
import state.InuseTemplate
import java.io.File

/**
 * Keeps the home's in-use template on disk, so the next start can show it before the fresh load.
 */
object TemplateCache {
    private val file get() = File(AppContextHolder.getContext().filesDir, "home_template.json")

    suspend fun update(template: InuseTemplate?) = withContext(Dispatchers.IO) {
        // A null template leaves the old file in place.
        if (template != null) file.writeText(Gson().toJson(template))
    }

    suspend fun load(): InuseTemplate? = withContext(Dispatchers.IO) {
        // A missing or unparseable file gives null.
        file.takeIf { it.exists() }?.let { runCatching { Gson().fromJson(it.readText(), InuseTemplate::class.java) }.getOrNull() }
    }
}
