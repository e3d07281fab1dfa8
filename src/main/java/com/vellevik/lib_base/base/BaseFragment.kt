/*
 * Gives a fragment its view binding, its view model and shared screen helpers. onCreateView
 * inflates the binding, onViewCreated fetches the view model and runs the setup hooks, and
 * onResume applies the status-bar config. The overlay helpers add a spinner or an error cover to
 * the root view on first use and cache them in fields that onDestroyView clears.
 */
package com.vellevik.lib_base.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding

/**
 * A fragment with a view binding and a view model. The view model comes from
 * [getViewModelStoreOwner] (this fragment unless overridden); once the view exists the hooks run
 * in the order [initView], [initData], [observeData].
 */
abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {

    /**
     * Replaced on each onCreateView; reading it before the first one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
        private set

    /**
     * Set in onViewCreated before initView runs, so every hook can use it.
     */
    lateinit var viewModel: VM
        private set

    abstract fun getViewModelClass(): Class<VM>

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun getViewModelStoreOwner(): ViewModelStoreOwner = this

    open fun getHostActivity(): FragmentActivity = requireActivity()

    /** The status bar this screen wants while it shows; null leaves it as it is. */
    open fun getStatusBarConfig(): ae.StatusBarConfig? = null

    val TAG: String get() = javaClass.simpleName

    private var loadingView: View? = null
    private var refreshErrorView: View? = null

    open fun initView() {}

    open fun initData() {}

    open fun observeData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For the same owner and class the provider returns the existing instance, so a recreated
        // view keeps its view model.
        viewModel = ViewModelProvider(getViewModelStoreOwner())[getViewModelClass()]
        initView()
        initData()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen restores its status bar.
        val config = getStatusBarConfig() ?: return
        val window = requireActivity().window
        // A light-appearance status bar draws dark icons, which is why darkIcons maps onto this
        // flag.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = config.darkIcons
        if (config.transparent) window.statusBarColor = Color.TRANSPARENT
    }

    /** Shows or hides a loading indicator over the screen. */
    fun setLoadingVisible(visible: Boolean) {
        // Returns without effect before the view exists or when its root is not a ViewGroup.
        val root = view as? ViewGroup ?: return
        // The first call creates the ProgressBar and adds it over the root; later calls only
        // switch its visibility.
        val loading = loadingView ?: ProgressBar(requireContext()).also {
            loadingView = it
            root.addView(it, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        }
        loading.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows that refreshing failed, over the screen; a tap dismisses it. */
    fun setRefreshErrorVisible() {
        val root = view as? ViewGroup ?: return
        // Created once and shown again on each later call, even after a tap has hidden it.
        val error = refreshErrorView ?: TextView(requireContext()).also {
            it.text = "刷新失败，点击关闭"
            it.gravity = Gravity.CENTER
            // toInt() is needed because these ARGB literals exceed Int range and are typed Long.
            it.setBackgroundColor(0xEEFFFFFF.toInt())
            it.setTextColor(0xFF333333.toInt())
            it.setOnClickListener { v -> v.visibility = View.GONE }
            refreshErrorView = it
            root.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        error.visibility = View.VISIBLE
    }

    /**
     * Dropping the cached overlays makes the helpers build fresh ones for the next view, instead
     * of toggling views that belong to the destroyed one.
     */
    override fun onDestroyView() {
        loadingView = null
        refreshErrorView = null
        super.onDestroyView()
    }
}
