/*
 * Stand-in for the Flutter embedding's engine cache (no registry here serves the embedding).
 */
package io.flutter.embedding.engine

class FlutterEngineCache private constructor() {
    private val engines = HashMap<String, FlutterEngine>()

    fun put(engineId: String, engine: FlutterEngine?) {
        if (engine == null) engines.remove(engineId) else engines[engineId] = engine
    }

    fun get(engineId: String): FlutterEngine? = engines[engineId]

    fun contains(engineId: String) = engineId in engines

    fun remove(engineId: String) {
        engines.remove(engineId)
    }

    companion object {
        private val instance = FlutterEngineCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
