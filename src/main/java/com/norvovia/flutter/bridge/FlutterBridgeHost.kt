/*
 * Lets FlutterEngineManager find the handler for a page's bridge calls.
 */
package com.norvovia.flutter.bridge

/**
 * An activity that hosts a Flutter page and answers the page's calls through its delegate.
 */
interface FlutterBridgeHost {
    val flutterBridgeDelegate: FlutterBridgeHostDelegate
}
