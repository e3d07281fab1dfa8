/*
 * Each call builds a fresh engine, wires up the bridge channel, starts Dart and caches the engine
 * under a new id such as activity_engine_1. The caller keeps that id and passes it to
 * destroyActivityEngine when done.
 */
package com.norvovia.flutter.engine

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.norvovia.flutter.bridge.FlutterBridgeHost
import com.norvovia.flutter.bridge.FlutterBridgeHostDelegate
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.flutter.navigation.FlutterBootstrapContextFactory
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicInteger

/**
 * Creates and destroys the engines that Flutter pages run on; each is kept in FlutterEngineCache
 * under the id it returns.
 */
object FlutterEngineManager {
    private val nextId = AtomicInteger()

    /**
     * One engine for [pageSpec] in [activity]: it starts on the spec's route (its params as the
     * query), gets the page's bootstrap context, and the bridge calls go to the activity's delegate.
     */
    fun createActivityEngine(pageSpec: FlutterPageSpec, activity: FragmentActivity): String {
        val engine = FlutterEngine(activity.applicationContext)
        // Example: route "/shop" with params {id: "5"} becomes "/shop?id=5"; values are
        // percent-encoded.
        val route = Uri.parse(pageSpec.route).buildUpon()
            .apply { pageSpec.params.forEach { (key, value) -> appendQueryParameter(key, value) } }
            .build().toString()
        // The initial route must be set before the Dart entrypoint runs below.
        engine.navigationChannel.setInitialRoute(route)
        val channel = MethodChannel(engine.dartExecutor.binaryMessenger, FlutterBridgeHostDelegate.CHANNEL)
        (activity as? FlutterBridgeHost)?.let { channel.setMethodCallHandler(it.flutterBridgeDelegate) }
        val bootstrap = FlutterBootstrapContextFactory.create(activity, pageSpec)
        // The bootstrap JSON is sent before the entrypoint starts.
        channel.invokeMethod(FlutterBridgeHostDelegate.METHOD_BOOTSTRAP, Gson().toJson(bootstrap))
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        // incrementAndGet keeps ids unique across threads, starting at 1.
        val engineId = "activity_engine_${nextId.incrementAndGet()}"
        FlutterEngineCache.getInstance().put(engineId, engine)
        return engineId
    }

    fun destroyActivityEngine(engineId: String) {
        // An unknown id does nothing; otherwise the engine is destroyed before its cache entry is
        // removed.
        FlutterEngineCache.getInstance().get(engineId)?.destroy()
        FlutterEngineCache.getInstance().remove(engineId)
    }
}
