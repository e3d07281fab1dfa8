/*
 * Builds FlutterFragments attached to a cached Flutter engine. destroyEngineWithFragment(false)
 * leaves the engine's lifetime to whoever created it, so the engine outlives the fragment.
 */
package com.norvovia.flutter.navigation

import com.norvovia.flutter.model.FlutterPageSpec
import io.flutter.embedding.android.FlutterFragment

object FlutterFragmentFactory {
    fun createCached(
        pageSpec: FlutterPageSpec,
    ): FlutterFragment = FlutterFragment
        .withCachedEngine(pageSpec.fragmentEngineId())
        .destroyEngineWithFragment(false)
        .build()

    /**
     * The engine must already be in FlutterEngineCache under engineId before the fragment
     * attaches. If it is not, FlutterFragment fails at attach time.
     */
    fun createCached(
        engineId: String,
    ): FlutterFragment = FlutterFragment
        .withCachedEngine(engineId)
        .destroyEngineWithFragment(false)
        .build()
}
