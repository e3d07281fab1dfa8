/*
 * Stand-in for the Flutter embedding's BinaryMessenger, carrying method calls as they are (no codec).
 */
package io.flutter.plugin.common

interface BinaryMessenger {
    fun send(channel: String, method: String, arguments: Any?)

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?)
}
