/*
 * Hosts a web page in a BaseWebViewFragment, loading the URL passed as the "url" argument under a
 * top bar with back, settings, switch, refresh and scan buttons. initView forces the two result
 * launchers into existence, builds the QuickSwitchController and wires the buttons. observeData
 * then loads the page and collects the session flows for top-tab visibility, window insets, zbId
 * and scan intents. A numeric DATA_ID returned by the switch screen is stored in AppSession and
 * broadcast as event 655368. Scan results go to webViewModel.loadScanResult, and bus events
 * 655366, 655368 and 655378 reload the page or show the error view.
 */
package com.norvovia.ui.web

import ad.AppLog
import ad.AppSession
import ad.ClickGuard
import ad.EventBusHelper
import ad.StateDefaults
import ae.DarkModeUtils
import common.ShopSettings
import ae.StatusBarConfig
import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vellevik.lib_base.bean.MessageEvent
import com.norvovia.R
import com.norvovia.databinding.FragmentOpenLinkBinding
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.WebViewConfig
import com.norvovia.viewmodel.HomeViewModel
import ed.VzanApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sa.v0_2
import wc.setVisible
import wd.QuickSwitchController
import zc.PermissionRationale

class OpenLinkFragment :
    BaseWebViewFragment<HomeViewModel, FragmentOpenLinkBinding>() {

    /**
     * 切换播模模块的控制控制器
     */
    lateinit var quickSwitchController: QuickSwitchController
    /**
     * Reads the argument once on first use; newInstance is the only shown setter, and a missing
     * argument gives an empty string.
     */
    private val urlLazy by lazy { readUrlArgument() }
    /**
     * Touching this lazy property calls registerForActivityResult, which must run before the
     * fragment is started, so initView reads it.
     */
    private val dataIdLauncher by lazy { createDataIdLauncher() }

    private val scanResultLauncher by lazy { createScanLauncher() }

    /** Back goes back in the page while the page can go back. */
    private val webBack = object : OnBackPressedCallback(false) {
        // The callback starts disabled. onPageLoaded and onHiddenStateChanged enable it only while
        // the fragment is visible and the WebView has history; otherwise back goes on to the
        // activity.
        override fun handleOnBackPressed() {
            webView?.goBack()
        }
    }
    override fun getViewModelClass() = HomeViewModel::class.java

    // The activity's HomeViewModel, which carries the window insets.
    override fun getViewModelStoreOwner() = requireActivity()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentOpenLinkBinding = FragmentOpenLinkBinding.inflate(inflater, container, false)

    override fun getWebContainer(): LinearLayout = binding.ll
    override fun getRefreshLayout(): SmartRefreshLayout = binding.refreshLayout
    override fun getHostActivity() = requireActivity()
    override fun getStatusBarConfig(): StatusBarConfig = StatusBarConfig(!DarkModeUtils.isDarkMode(), true)

    /**
     * Tokens are padded with spaces so they stay separate in the final agent string. With
     * decoration open the result is " hideMainBottomMenu  isHomeDecorate ".
     */
    override fun getUserAgentSuffix(): String {
        val sb = StringBuilder()
        sb.append(" hideMainBottomMenu ")
        // A null settings object or a null flag counts as closed, because the comparison is
        // against true.
        if (ShopSettings.bottomNavSetting()?.openDecoration == true) {
            sb.append(" isHomeDecorate ")
        }
        return sb.toString()
    }

    /**
     * The host text is always set, and setDebugVisibility decides whether the label is shown.
     */
    override fun onHostChanged(host: String) {
        binding.tvUrl.text = host
        setDebugVisibility(binding.tvUrl)
    }

    override fun onPageReadyHook(url: String?) {
        // Only the exact string "0" hides the top bar; any other value, null included, shows it
        // again.
        if (url == "0") {//直播PID,隐藏部分
            binding.rlTop.setVisible(false)
        } else
            binding.rlTop.setVisible(true)
    }

    override fun initView() {
        // 提前创建启动器，须在 Fragment 启动前完成注册
        dataIdLauncher
        scanResultLauncher
        // The controller's switch callback reuses dataIdLauncher, so both the controller and
        // ivSwitch feed handleDataIdResult.
        quickSwitchController = QuickSwitchController(
            this,
            root = binding.root,
            anchor = binding.rlTop,
            onLaunchShopSwitch = { launchShopSwitch() },
        )
        quickSwitchController.init()

        binding.ivBack.setOnClickListener { v -> onBackClick(v) }
        // The callback is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, webBack)

        binding.ivSettings.setVisible(true)
        binding.ivSettings.setOnClickListener { v -> onSettingsClick(v) }
        binding.ivSwitch.setOnClickListener { v -> onSwitchClick(v) }
        // 刷新
        binding.ivRefresh.setVisible(true)
        binding.ivRefresh.setOnClickListener { v -> onLoadUrlClick(v) }

        applyTopTabVisibility()

        // 扫一扫
        binding.ivScan.setVisible(true)
        binding.ivScan.setOnClickListener { v -> onScanClick(v) }
        // 初始禁用切换
        quickSwitchController.setSwitchEnabled(false)
    }

    /** 控制切换按钮的显隐 */
    private fun applyTopTabVisibility(isHidden: Boolean = StateDefaults.isTopTabHidden()) {
        // The default argument re-reads StateDefaults on each call, while the flow collector
        // passes its own value. The switch shows only when not hidden and topTabSwitchZbOpen is 1
        // or -1; for example 0 or 2 hides it.
        val settings = StateDefaults.topTabSettings()
        val show =
            (!isHidden) && (settings.topTabSwitchZbOpen == 1 || settings.topTabSwitchZbOpen == -1)
        binding.ivSwitch.setVisible(show)

    }

    private fun readUrlArgument(): String = arguments?.getString("url") ?: ""

    private fun launchShopSwitch() {
        dataIdLauncher.launch(ShopLiveSwitchActivity.newIntent(requireActivity()))
    }

    private fun onBackClick(v: View) {
        // Each click handler except scan returns early when ClickGuard.isFastClick() is true.
        if (ClickGuard.isFastClick()) return
        // Going through the dispatcher lets webBack, when enabled, step back in the page before
        // the activity handles back.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onSettingsClick(v: View) {
        if (ClickGuard.isFastClick()) return
        IntentUtils.startSoftwareSettingsActivity(requireActivity())
    }

    private fun onSwitchClick(v: View) {
        if (ClickGuard.isFastClick()) return
        // With no activity, or a fragment that is not added, nothing is launched.
        val ctx = activity ?: return
        if (isAdded) {
            val intent = ShopLiveSwitchActivity.newIntent(ctx)
            dataIdLauncher.launch(intent)
        }
    }

    private fun onLoadUrlClick(v: View) {
        if (ClickGuard.isFastClick()) return
        loadUrl(urlLazy)
    }

    /**
     * Asks for CAMERA through the v0_2 chain with a rationale string, and passes allGranted to
     * onScanPermissionResult.
     */
    private fun onScanClick(v: View) {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        val act = activity ?: return
        if (!isAdded) return
        v0_2.b0(act)
            .s(permissions)
            .g(PermissionRationale(R.string.base_web_scan_permission_request))
            .t { _, allGranted -> onScanPermissionResult(act, allGranted) }
    }

    private fun onScanPermissionResult(act: FragmentActivity, allGranted: Boolean) {
        // isAdded is checked again because the permission answer can arrive after the fragment is
        // detached.
        if (!allGranted || !isAdded) return
        val intent = IntentUtils.startQRCodeScan(act)
        scanResultLauncher.launch(intent)
    }

    // -------------------
    // 启动器：top tab 的 dataIdLauncher
    // -------------------

    private fun createDataIdLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleDataIdResult(result)
        }

    private fun handleDataIdResult(result: ActivityResult) {
        val data = result.data
        val dataId = data?.getStringExtra("DATA_ID")
        // Only values that parse as Long are kept, normalized by the round trip, so "0012" is
        // stored as "12" and "abc" or a missing extra does nothing. The event carries data 1,
        // which keeps onMessageEvent from showing the error view.
        if (dataId != null && dataId.toLongOrNull() != null) {
            AppSession.setLastDataId(dataId.toLong().toString())
            EventBusHelper.post(MessageEvent(655368, 1))
        }
    }

    // -------------------
    // 启动器：扫码 scanResultLauncher
    // -------------------

    private fun createScanLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleScanResult(result)
        }

    private fun handleScanResult(result: ActivityResult) {
        val data = result.data
        // A cancelled scan with no data, or a missing "scan_result" extra, leaves the page
        // untouched.
        val value = data?.getStringExtra("scan_result")
        if (value != null) {
            AppLog.log("===========scan_result======" + value)
            webViewModel.loadScanResult(this, value)
        }
    }

    // -------------------
    // 生命周期与 WebView 配置
    // -------------------

    override fun observeData() {
        super.observeData()
        // The argument URL is loaded before the collectors start. The collectors use
        // lifecycleScope, which follows the fragment, not its view.
        loadUrl(urlLazy)
        lifecycleScope.launch {
            AppSession.topTabHiddenFlow().collect {
                applyTopTabVisibility(it)
            }
        }
        lifecycleScope.launch {
            viewModel.applyWindowInsetsFlow.collect { applyWindowInsetsBean ->
                AppLog.log("=====left==mApplyWindowInsetsFlow=====insets===" + applyWindowInsetsBean.insets)
                //系统栏（状态栏 + 导航栏）
                val insets = applyWindowInsetsBean.insets.getInsets(WindowInsetsCompat.Type.systemBars())
                //是否显示了输入法
                val isShowInputMethod = applyWindowInsetsBean.insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeBottom = applyWindowInsetsBean.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                //系统导航栏高度底部
                val navBarBottom = applyWindowInsetsBean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val navBarTop = applyWindowInsetsBean.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top
                AppLog.log("=====left==" + insets.left + "===" + insets.right + "=====navBarbottom=" + navBarBottom + "navBarTop:" + navBarTop + "========" + TAG)
                // Without the keyboard, the bottom padding is the navigation bars' top inset.
                var paddingBottom = navBarTop
                // 输入法显示时，底部留出输入法高度（减去 60dp 与导航栏高度）
                if (isShowInputMethod) {
                    // With the keyboard open, 60dp and the navigation bar height are taken off the
                    // keyboard inset. At density 3 with imeBottom 900 and navBarBottom 126, this
                    // gives 900 - 180 - 126 = 594 px.
                    paddingBottom = imeBottom - WebViewConfig.dp2px(requireActivity(), 60f) - navBarBottom
                }

                // Left, top and right come from the system bars, so page content stays clear of
                // the status bar and side insets.
                binding.root.setPadding(insets.left, insets.top, insets.right, paddingBottom)
            }
        }

        //============直播间ID======
        lifecycleScope.launch {
            AppSession.zbIdFlow().collect {
                // Every zbId emission is ignored while getAppKey() is empty.
                if (StateDefaults.getAppKey().isEmpty()) return@collect
                AppLog.log("===========zbid===" + it)
                // Both "0" and null become "0"; any other id is passed through unchanged.
                if (it == "0") {
                    viewModel.updateZbId("0")//显示默认的
                } else if (it != null) {
                    viewModel.updateZbId(it)
                } else {
                    viewModel.updateZbId("0")//显示默认的

                }
            }
        }
        //===========扫描Url=========================
        lifecycleScope.launch {
            IntentUtils.mIntentScanAppCodeFlow.collect {
                // The emitted value is unused; each emission only turns on the loading view.
                setLoadingVisible(true)
            }
        }


    }

    /**
     * Runs the request on the IO dispatcher with the current zbId, or "" when none is set. It
     * saves the returned bean to StateDefaults before returning it, and callers must invoke it
     * from a coroutine.
     */
    suspend fun loadZbInfo(): String? = withContext(Dispatchers.IO) {
        val zbId = AppSession.currentZbId() ?: ""
        val info = VzanApiClient.getZbInfo(hashMapOf("zbId" to zbId)).dataBean
        StateDefaults.saveZbInfo(info)
        info
    }

    override fun onPageTitleChanged(currentTitle: String) {
        binding.tvTitle.text = currentTitle
    }

    override fun onPageLoaded(view: WebView?, url: String?) {
        super.onPageLoaded(view, url)
        try {
            // A null WebView counts as no history. Any exception while updating the button or
            // callback is swallowed.
            binding.ivBack.setVisible(webView?.canGoBack() ?: false)
            webBack.isEnabled = !isHidden && webView?.canGoBack() == true
        } catch (e: Throwable) {
        }
    }

    override fun onHiddenStateChanged(hidden: Boolean) {
        super.onHiddenStateChanged(hidden)
        // Hiding the fragment always disables webBack; showing it enables webBack only if the
        // WebView can go back.
        webBack.isEnabled = !hidden && webView?.canGoBack() == true
    }

    override fun onPageStarting(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarting(view, url, favicon)

    }

    override fun onMessageEvent(event: MessageEvent<Any>) {
        super.onMessageEvent(event)
        // Codes not listed here fall through to the base handler only.
        when (event.code) {
            655366 -> {
                // 写入 Cookie 后重新加载
                // The cookie is written only when the WebView already has a URL, but the reload
                // below runs either way.
                webView?.url?.let { url ->
                    val key = StateDefaults.cookieKey
                    val value = StateDefaults.defaultCookieValue
                    // With key "k" and value "v", this builds "app_k=v" for the current page URL.
                    val cookieString = "app_$key=$value"
                    ta.e.p(url, cookieString)
                }
                webView?.reload()



            }

            655368 -> {
                // Data 1, as posted by handleDataIdResult, skips this. Any other value shows the
                // refresh error view after a 300 ms delay, in lifecycleScope.
                if (event.data != 1) {
                    lifecycleScope.launch {
                        delay(300)
                        setRefreshErrorVisible()
                    }

                }
            }

            655378 -> {
                // Reloads the current page without touching cookies.
                webView?.reload()
            }
        }
    }

    companion object {
        /**
         * Puts the URL under "url", the key readUrlArgument reads.
         */
        fun newInstance(url: String): OpenLinkFragment {
            val fragment = OpenLinkFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }
}
