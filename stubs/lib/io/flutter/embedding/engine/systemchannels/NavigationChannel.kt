/*
 * Stand-in for the Flutter embedding's navigation channel: keeps the initial route it is given.
 */
package io.flutter.embedding.engine.systemchannels

class NavigationChannel {
    var initialRoute: String? = null
        private set

    /**
     * Only stores it; Flutter's sends it to Dart.
     */
    fun setInitialRoute(route: String) {
        initialRoute = route
    }
}
