/*
 * Stand-in for the Flutter embedding's MethodCall.
 */
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)
