/*
 * Stand-in for the Flutter embedding's FlutterFragment (no registry here serves the embedding): a
 * plain host fragment on a cached engine. No Dart runs, so it shows an empty view; the activity
 * results that would go to the page's plugins are kept in [activityResults].
 */
package io.flutter.embedding.android

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import io.flutter.embedding.engine.FlutterEngineCache

class FlutterFragment : Fragment() {
    val cachedEngineId: String get() = requireArguments().getString(ARG_ENGINE_ID).orEmpty()
    private val destroyEngine: Boolean get() = requireArguments().getBoolean(ARG_DESTROY_ENGINE)
    val activityResults = mutableListOf<Triple<Int, Int, Intent?>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkNotNull(FlutterEngineCache.getInstance().get(cachedEngineId)) { "no cached engine '$cachedEngineId'" }
    }

    /**
     * Gives an empty FrameLayout here; Flutter's FlutterFragment shows a FlutterView drawing the
     * engine.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    /**
     * Only records the result; Flutter's FlutterFragment hands it to the engine's plugins.
     */
    @Deprecated("Deprecated in Fragment")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResults += Triple(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (destroyEngine) FlutterEngineCache.getInstance().run { get(cachedEngineId)?.destroy(); remove(cachedEngineId) }
    }

    class CachedEngineFragmentBuilder(private val engineId: String) {
        private var destroyEngineWithFragment = false

        fun destroyEngineWithFragment(destroy: Boolean) = apply { destroyEngineWithFragment = destroy }

        fun build() = FlutterFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ENGINE_ID, engineId)
                putBoolean(ARG_DESTROY_ENGINE, destroyEngineWithFragment)
            }
        }
    }

    companion object {
        private const val ARG_ENGINE_ID = "cached_engine_id"
        private const val ARG_DESTROY_ENGINE = "destroy_engine_with_fragment"

        @JvmStatic
        fun withCachedEngine(engineId: String) = CachedEngineFragmentBuilder(engineId)
    }
}
