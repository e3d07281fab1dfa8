/*
 * Runs the native home page: a Compose screen is built from the view model's UI state, and
 * lifecycle changes, clicks, EventBus messages and mall-config flows are turned into intents sent
 * to NativeHomeViewModel, whose one-shot effects come back through handleEffect. Visibility is
 * reported twice, as VisibleChanged intents and as isComposeVisible for child composables.
 * Scanning takes two steps: startScan stores a region, and scanLauncher uses it and then clears
 * it. A mall id saved to MallConfigManager reaches the activity-scoped HomeViewModel, and from
 * there this view model as MallChanged. Setup runs in order: onCreateView loads the cache,
 * onViewCreated registers with EventBus and starts the flows, and onDestroyView unregisters.
 */
package com.norvovia.ui.fragment

import ad.EventBusHelper
import ad.StateDefaults
import ad.ToastUtils
import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cache.TemplateCache
import com.vellevik.lib_base.base.mvi.BaseMviFragment
import com.vellevik.lib_base.bean.MessageEvent
import com.norvovia.R
import com.norvovia.components.LocalLifecycleVisible
import com.norvovia.ui.home.ShopLiveSwitchActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.SiteInfoDataStore
import com.norvovia.utils.grayScale
import com.norvovia.viewmodel.HomeViewModel
import com.norvovia.viewmodel.NativeHomeEffect
import com.norvovia.viewmodel.NativeHomeIntent
import com.norvovia.viewmodel.NativeHomeViewModel
import common.LogUtils
import common.MallConfigManager
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sa.v0_2
import screen.NativeHomeContent
import screen.NativeHomeModuleLayer
import screen.NativeHomeTopBar
import screen.TopBarHeight
import screen.topBarTitle
import state.NativeHomeUiState
import zc.PermissionRationale

/**
 * 原生首页 Fragment
 */
class NativeHomeFragment : BaseMviFragment<NativeHomeViewModel, NativeHomeUiState, NativeHomeIntent, NativeHomeEffect>() {

    /** 页面是否可见，通过 CompositionLocal 提供给子组件 */
    private val isComposeVisible = mutableStateOf(true)

    /**
     * Resolved against the activity, so the instance outlives this fragment's view and is shared
     * with anything else that asks the same activity for HomeViewModel; NONE means the first
     * access takes no lock.
     */
    private val homeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity())[HomeViewModel::class.java]
    }

    /**
     * Registered as a property so it exists before the fragment is created, as the Activity Result
     * API requires. A scan is sent only when both the result and the stored region are non-blank.
     * The region is cleared afterwards in every case, so a cancelled scan cannot leave its region
     * for the next one.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val scanResult = result.data?.getStringExtra("scan_result")
        val region = scanRegion
        LogUtils.logTag("NativeHomeFragment", "mScanLauncher scanResult=$scanResult, region=$region")
        if (!scanResult.isNullOrBlank() && !region.isNullOrBlank()) {
            viewModel.sendIntent(NativeHomeIntent.ScanResult(scanResult, region, activity))
        }
        scanRegion = null
    }

    /** 扫码时记录的 region，扫码结果返回后使用 */
    private var scanRegion: String? = null

    /**
     * Only a result carrying DATA_ID saves a mall id; the new id reaches this page indirectly,
     * through the mallIdFlow collector in observeFlows.
     */
    private val shopSwitchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.getStringExtra("DATA_ID")?.let { id ->
            LogUtils.log("========获取首页商城配置======idLong=${id}")
            MallConfigManager.saveMallId(id)
        }
    }

    /**
     * Starts null, so an early null emission equals it and is skipped; the "0" fallback below
     * applies only when null follows a real id.
     */
    private var lastMallId: String? = null

    /**
     * Bumped each time the page is shown again and passed to NativeHomeTopBar; being Compose
     * state, each bump recomposes MviContent.
     */
    private var refreshCount by mutableIntStateOf(0)

    override fun viewModelClass(): Class<NativeHomeViewModel> = NativeHomeViewModel::class.java

    /**
     * OpenTopicLive and OpenH5 open the same screen; requireActivity throws if the fragment is
     * detached when an effect arrives.
     */
    override fun handleEffect(effect: NativeHomeEffect) {
        when (effect) {
            is NativeHomeEffect.ShowToast -> ToastUtils.show(effect.message)
            is NativeHomeEffect.OpenTopicLive -> IntentUtils.startH5TopicLiveActivity(requireActivity(), effect.url)
            is NativeHomeEffect.StartScan -> startScan(effect.region)
            is NativeHomeEffect.OpenH5 -> IntentUtils.startH5TopicLiveActivity(requireActivity(), effect.url)
            is NativeHomeEffect.OpenAgent -> IntentUtils.startAgentActivity(requireActivity(), effect.agentId, effect.extra)
            NativeHomeEffect.OpenLogin -> IntentUtils.startLoginActivity(requireActivity())
        }
    }

    /** 记录 region → 检查相机权限 → 启动扫码 */
    fun startScan(region: String) {
        // Without an activity nothing is recorded or requested.
        val activity = activity ?: return
        // Stored before the permission request because the region is needed later, when the scan
        // activity returns to scanLauncher.
        scanRegion = region
        // On denial the region is cleared, so it cannot pair with a later result.
        v0_2.b0(activity)
            .s(arrayOf(Manifest.permission.CAMERA))
            .g(PermissionRationale(R.string.base_web_scan_permission_request))
            .t { _, isAllGranted ->
                if (!isAllGranted) {
                    ToastUtils.show("需要相机权限才能扫码")
                    scanRegion = null
                    return@t
                }
                scanLauncher.launch(IntentUtils.startQRCodeScan(activity))
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A fragment created hidden must not tell its children it is visible on first composition.
        isComposeVisible.value = !isHidden
        SiteInfoDataStore.init(requireContext())
        // runBlocking holds the calling thread until loadCache finishes, so the cached state is
        // already in uiState when super builds the view and composes it.
        runBlocking {
            viewModel.loadCache()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     * Marks the page invisible before super tears down the view; unregistering matches the
     * register in onViewCreated, so no EventBus events arrive while there is no view.
     */
    override fun onDestroyView() {
        viewModel.sendIntent(NativeHomeIntent.VisibleChanged(false))
        isComposeVisible.value = false
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }


    /**
     * Visible only when shown, resumed and with a view. For example, a page shown while paused
     * sends false here, and onResume later sends true.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        viewModel.sendIntent(NativeHomeIntent.VisibleChanged(!hidden && isResumed && view != null))
        isComposeVisible.value = !hidden
        if (hidden) {
            viewModel.sendIntent(NativeHomeIntent.PageHidden)
        } else {
            refreshCount++
            viewModel.sendIntent(NativeHomeIntent.PageShown)
        }
    }


    /**
     * Pausing always reports invisible, whatever the hidden state.
     */
    override fun onPause() {
        viewModel.sendIntent(NativeHomeIntent.VisibleChanged(false))
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // A hidden fragment that resumes stays invisible.
        viewModel.sendIntent(NativeHomeIntent.VisibleChanged(!isHidden))
    }

    /**
     * Both the EventBus registration and the flow collectors are tied to the view's lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.register(this)


        observeFlows()

    }

    fun observeFlows() {
        // Re-collected on every move to STARTED; lastMallId survives restarts, so an id that is
        // emitted again is skipped. While the token is empty, lastMallId stays unchanged, so the
        // same id is still pushed after login.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                MallConfigManager.mallIdFlow().collect {
                    if (StateDefaults.token.isEmpty()) return@collect
                    if (it == lastMallId) return@collect
                    lastMallId = it
                    homeViewModel.updateMallId(it ?: "0")
                }
            }
        }
        // drop(1) skips the first value delivered on collection, so starting to collect does not
        // trigger a reload. This collector is not wrapped in repeatOnLifecycle and runs while the
        // view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            // The mall shown changed (a shop switch, logged in): the home reloads for it.
            homeViewModel.mallId.drop(1).collect { viewModel.sendIntent(NativeHomeIntent.MallChanged(it)) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The emitted value is ignored; each emission with a token only triggers the intent.
            MallConfigManager.bottomNavigationFlow().collect {
                if (StateDefaults.token.isEmpty()) return@collect
                viewModel.sendIntent(NativeHomeIntent.BottomNavigationChanged)
            }
        }
    }

    /** 绑定代理成功后，按当前状态重新发送对应的意图 */
    fun refreshAfterBindProxy() {
        // One snapshot drives three separate checks, so up to three intents are sent, in the order
        // SiteClick, OpenGame, OpenLive.
        val value = viewModel.uiState.value
        if (value.isLogin) {
            viewModel.sendIntent(NativeHomeIntent.SiteClick)
        }
        if (value.showGoodsCard) {
            viewModel.sendIntent(NativeHomeIntent.OpenGame)
        }
        if (value.showLiveRoom) {
            viewModel.sendIntent(NativeHomeIntent.OpenLive)
        }
    }

    /**
     * Delivered on the main thread; codes other than these two are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<Any>) {
        when (event.code) {
            655378 -> {
                log("========NativeHomeFragment====POST_H5_TO_BIND_PROXY_SUCCESS=======")

                // The re-sent intents go out before the Refresh intent.
                refreshAfterBindProxy()
                refresh()
            }

            655379 -> {
                log("========NativeHomeFragment====POST_MSG_REFRESH_HOME_NATIVE=======")
                refresh()
            }
        }
    }

    private fun log(message: String) {
        LogUtils.log(message)
    }

    /**
     * Sends the same intent as pull-to-refresh.
     */
    private fun refresh() {
        viewModel.sendIntent(NativeHomeIntent.Refresh)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun MviContent() {
        // collectAsStateWithLifecycle stops collecting below STARTED.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val activity = requireActivity()
        // Recomputed only when templateList changes. find returns the first match, or null when no
        // entry has that type.
        val bannerBean = remember(uiState.templateList) { uiState.templateList.find { it.type == "9" } }
        val liveBean = remember(uiState.templateList) { uiState.templateList.find { it.type == "5" } }
        val footerBean = remember(uiState.templateList) { uiState.templateList.find { it.type == "31" } }
        // For types ["9","1","5","2"] the module list becomes ["1","2"]; type "55" is dropped here
        // as well.
        val homeModuleBeans = remember(uiState.templateList) {
            uiState.templateList.filter { it.type != "9" && it.type != "31" && it.type != "55" && it.type != "5" }
        }
        val inuseTemplate = uiState.inuseTemplate
        // Runs on first composition and again for each new inuseTemplate.
        LaunchedEffect(inuseTemplate) {
            TemplateCache.update(uiState.inuseTemplate)
        }
        val pullBgColor = colorResource(id = R.color.color_main)
        val refreshState = rememberPullToRefreshState()
        val listState = rememberLazyListState()
        // Also runs on first composition; when isRefreshing goes from true to false, the list
        // jumps to its first item.
        LaunchedEffect(uiState.isRefreshing) {
            // 刷新结束后回到列表顶部
            if (!uiState.isRefreshing) {
                listState.scrollToItem(0)
            }
        }

        // Remembered so that each recomposition passes the same lambda instances to the children.
        val onRefresh: () -> Unit = remember(viewModel) { { viewModel.sendIntent(NativeHomeIntent.Refresh) } }
        val onLoadMore: () -> Unit = remember(viewModel) { { viewModel.sendIntent(NativeHomeIntent.LoadMore) } }
        // Unkeyed, so it keeps the first captured fragment; the top-bar scan always uses region
        // "0".
        val onScanClick: () -> Unit = remember { { startScan("0") } }
        // Keyed on activity so the intent is built for the current activity.
        val onShopSwitchClick: () -> Unit = remember(activity) {
            { shopSwitchLauncher.launch(ShopLiveSwitchActivity.newIntent(activity)) }
        }
        val onSettingsClick: () -> Unit = remember(activity) { { IntentUtils.startSoftwareSettingsActivity(activity) } }
        val onRetryClick: () -> Unit = remember(viewModel) { { viewModel.sendIntent(NativeHomeIntent.Retry) } }
        val onOrderClick: (Int) -> Unit = remember(viewModel) {
            { orderTabIndex -> viewModel.sendIntent(NativeHomeIntent.OrderClick(orderTabIndex)) }
        }
        val onRegionChange: (String) -> Unit = remember(viewModel) {
            { region -> viewModel.sendIntent(NativeHomeIntent.SwitchRegion(region)) }
        }
        val onSiteClick: () -> Unit = remember(viewModel) { { viewModel.sendIntent(NativeHomeIntent.SiteClick) } }
        val onLoginClick: () -> Unit = remember(viewModel) { { viewModel.sendIntent(NativeHomeIntent.Login) } }
        val onLogoutClick: () -> Unit = remember(viewModel) { { viewModel.sendIntent(NativeHomeIntent.Logout) } }
        val onOpenGameClick: () -> Unit = remember(viewModel) { { viewModel.sendIntent(NativeHomeIntent.OpenGame) } }
        val onAgentClick: (String) -> Unit = remember(viewModel) {
            { agentId -> viewModel.sendIntent(NativeHomeIntent.AgentClick(agentId)) }
        }
        val onOpenLiveClick: () -> Unit = remember(viewModel) { { viewModel.sendIntent(NativeHomeIntent.OpenLive) } }

        LogUtils.log("=========MviContent=========${homeModuleBeans.size}")
        val siteInfoModuleBean = uiState.siteInfoModule
        // Gray only when enableGray is exactly "1"; a null site module or liveSet gives false.
        val isEnableGray = siteInfoModuleBean?.liveSet?.enableGray == "1"
        val grayModifier = Modifier.fillMaxSize().grayScale(isEnableGray)
        // Starts at TopBarHeight and is overwritten by the top bar's trailing callback; the new
        // value is fed to NativeHomeContent.
        var topBarHeight by remember { mutableStateOf(TopBarHeight) }

        // Box draws its children in order, so the top bar sits over the content and the module
        // layer over both.
        Box(modifier = grayModifier) {
            // Only the content reads LocalLifecycleVisible here; the top bar is outside the
            // provider.
            CompositionLocalProvider(LocalLifecycleVisible provides isComposeVisible.value) {
                NativeHomeContent(
                    homeModuleBeans,
                    bannerBean,
                    uiState.inuseTemplate,
                    uiState.siteInfoModule,
                    uiState.moduleList,
                    uiState.liveList,
                    uiState.goodsList,
                    uiState.isRefreshing,
                    refreshState,
                    listState,
                    pullBgColor,
                    uiState.shopInfo,
                    uiState.isSmall,
                    uiState.bannerList,
                    uiState.userInfo,
                    uiState.recommendList,
                    uiState.tabList,
                    uiState.tabIndex,
                    uiState.tabContent,
                    onRefresh,
                    onLoadMore,
                    onScanClick,
                    onShopSwitchClick,
                    onSettingsClick,
                    onRetryClick,
                    onOrderClick,
                    uiState.footerConfig,
                    topBarHeight,
                )
            }
            NativeHomeTopBar(
                uiState.isCacheData,
                uiState.isSmall,
                uiState.isLogin,
                uiState.projectName,
                uiState.loginName,
                uiState.showGoodsCard,
                uiState.showLiveRoom,
                onRegionChange,
                onSiteClick,
                onLoginClick,
                onLogoutClick,
                onOpenGameClick,
                onAgentClick,
                onOpenLiveClick,
                liveBean,
                footerBean,
                topBarTitle(uiState),
                uiState.topBarStyle,
                refreshCount,
                uiState.shopInfo,
                uiState.siteInfoModule,
                uiState.messageCount,
                uiState.userInfo,
            ) { topBarHeight = it }
            // Logged on every recomposition of this Box.
            LogUtils.log("========更新缓存数据==2222====${uiState.isCacheData}")
            // The module layer is left out while the state comes from the cache.
            if (!uiState.isCacheData) {
                NativeHomeModuleLayer(uiState.moduleList)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments and sets none.
         */
        fun newInstance(): NativeHomeFragment = NativeHomeFragment()
    }
}
