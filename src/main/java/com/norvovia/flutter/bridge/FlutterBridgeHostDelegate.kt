/*
 * Answers each bridge call exactly once. It returns an error once the engine id is gone or the
 * activity is destroyed. Otherwise it returns a JSON request context, a list of supported home
 * components, or not-implemented.
 */
package com.norvovia.flutter.bridge

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.norvovia.flutter.navigation.NativeRequestContextFactory
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Answers the calls a hosted Flutter page makes on the bridge channel, while [host]'s engine
 * ([engineIdProvider]) is alive.
 */
class FlutterBridgeHostDelegate(
    private val host: FragmentActivity,
    private val engineIdProvider: () -> String?,
) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (engineIdProvider() == null || host.isDestroyed) {
            result.error("detached", "the page's host is gone", null)
            return
        }
        when (call.method) {
            // Sent as a JSON string, not a map, so the page must decode it.
            METHOD_REQUEST_CONTEXT -> result.success(Gson().toJson(NativeRequestContextFactory.INSTANCE.create()))
            METHOD_HOME_COMPONENTS -> result.success(
                listOf(FlutterHomeComponentCapabilities.MEMBER_REGISTRATION, FlutterHomeComponentCapabilities.TOPIC_SUBSCRIPTION)
            )
            else -> result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL = "com.norvovia/bridge"
        /**
         * Sent from native code to the page by FlutterEngineManager; a page that calls it gets
         * notImplemented.
         */
        const val METHOD_BOOTSTRAP = "bootstrap"
        const val METHOD_REQUEST_CONTEXT = "nativeRequestContext"
        const val METHOD_HOME_COMPONENTS = "supportedHomeComponents"
    }
}
