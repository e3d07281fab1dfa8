/*
 * Stand-in for the Flutter embedding's FlutterEngine (no registry here serves the embedding): it keeps
 * what the app hands it (initial route, channel messages) so that it can be read back. No Dart runs.
 */
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.systemchannels.NavigationChannel

class FlutterEngine(val context: Context) {
    val navigationChannel = NavigationChannel()
    val dartExecutor = DartExecutor()
    var isDestroyed = false
        private set

    /**
     * Only sets isDestroyed; Flutter's destroy also releases the native engine.
     */
    fun destroy() {
        isDestroyed = true
    }
}
