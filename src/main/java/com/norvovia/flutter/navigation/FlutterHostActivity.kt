/*
 * Hosts one Flutter page. onCreate reads the FlutterPageSpec from the intent, asks
 * FlutterEngineManager for a dedicated engine and shows it in a tagged FlutterFragment. onDestroy
 * releases that engine. Calls to startActivityForResult go through that fragment, so results come
 * back through it, and both directions are logged. The bridge delegate reads engineId through a
 * lambda, so it sees null before onCreate and after onDestroy.
 */
package com.norvovia.flutter.navigation

import common.AppLog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.norvovia.R
import com.norvovia.flutter.bridge.FlutterBridgeHost
import com.norvovia.flutter.bridge.FlutterBridgeHostDelegate
import com.norvovia.flutter.engine.FlutterEngineManager
import com.norvovia.flutter.model.FlutterPageSpec

class FlutterHostActivity : FragmentActivity(), FlutterBridgeHost {

    companion object {
        private const val EXTRA_PAGE_SPEC = "extra_flutter_page_spec"
        private const val FRAGMENT_TAG = "flutter_host_fragment"

        /**
         * This is how the activity is meant to be launched. Without the page spec extra, onCreate
         * throws.
         */
        fun createIntent(context: Context, pageSpec: FlutterPageSpec): Intent =
            Intent(context, FlutterHostActivity::class.java).apply {
                putExtra(EXTRA_PAGE_SPEC, pageSpec)
            }
    }

    private var pageSpec: FlutterPageSpec? = null
    private var engineId: String? = null

    /**
     * The lambda reads engineId each time it runs. At construction engineId is still null, so a
     * captured value would stay null.
     */
    override val flutterBridgeDelegate: FlutterBridgeHostDelegate =
        FlutterBridgeHostDelegate(this) { engineId }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val dataUri = data?.data
        val clipCount = data?.clipData?.itemCount ?: 0
        AppLog.log(
            "FlutterHostActivity",
            "onActivityResult requestCode=$requestCode resultCode=$resultCode hasData=${data != null} dataUri=$dataUri clipCount=$clipCount",
        )
        // super sends the result on to the fragments, which is how the FlutterFragment that
        // started the request receives it.
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.log("FlutterHostActivity", "onActivityResult dispatched to fragments")
    }

    /**
     * When the fragment exists, the request code is tied to it, so the result goes back to the
     * fragment rather than only to the activity. If the fragment has not been added yet, the
     * activity starts the request itself.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val fragmentManager = supportFragmentManager
        val flutterFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (flutterFragment != null) {
            AppLog.log("FlutterHostActivity", "startActivityForResult delegated to FlutterFragment requestCode=$requestCode")
            @Suppress("DEPRECATION")
            flutterFragment.startActivityForResult(intent, requestCode)
            return
        }
        AppLog.log("FlutterHostActivity", "startActivityForResult fallback to Activity requestCode=$requestCode")
        @Suppress("DEPRECATION")
        super.startActivityForResult(intent, requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null drops the saved state, so the FragmentManager does not restore an old
        // fragment whose engine was already destroyed. Each creation builds a fresh engine and a
        // fresh fragment.
        super.onCreate(null)
        setContentView(R.layout.activity_flutter_host)

        // A missing page spec throws IllegalArgumentException and stops the launch.
        val resolvedPageSpec = intent.getParcelableExtra<FlutterPageSpec>(EXTRA_PAGE_SPEC)
            ?: throw IllegalArgumentException("FlutterHostActivity 缺少页面参数")
        pageSpec = resolvedPageSpec
        // The engine has to be created and cached before the fragment is built, because
        // createCached looks it up by this id.
        val createdEngineId = FlutterEngineManager.createActivityEngine(resolvedPageSpec, this)
        engineId = createdEngineId

        // commitNowAllowingStateLoss runs at once, so startActivityForResult can find the fragment
        // by FRAGMENT_TAG right away.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.flutter_host_container,
                FlutterFragmentFactory.createCached(createdEngineId),
                FRAGMENT_TAG,
            )
            .commitNowAllowingStateLoss()
    }

    override fun onDestroy() {
        // engineId is cleared after the engine is destroyed, so the delegate's lambda returns null
        // from then on.
        engineId?.let(FlutterEngineManager::destroyActivityEngine)
        engineId = null
        super.onDestroy()
    }
}
