/*
 * Runs the native home's MVI loop. handleIntent turns screen intents into loads, visibility
 * changes or effects; load fetches the home index, replaces most of the UI state with it, then
 * starts paging recommended products. home keeps the last fresh response for link lookups,
 * freshLoaded stops the cached template from replacing fresh data, and page, hasMore and
 * loadingMore let one recommend request run at a time. A login change anywhere reloads everything.
 */
package com.norvovia.viewmodel

import ad.StateDefaults
import ad.UserRepository
import android.net.Uri
import androidx.lifecycle.viewModelScope
import cache.TemplateCache
import com.norvovia.utils.SiteInfoDataStore
import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import common.MallConfigManager
import ed.VzanApiClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import state.HomeData
import state.NativeHomeUiState

/**
 * The native home: loads the shop's page from the backend (the cached template first, when there
 * is one), pages the recommended products, and answers the page's actions with effects.
 */
class NativeHomeViewModel : BaseMviViewModel<NativeHomeUiState, NativeHomeIntent, NativeHomeEffect>(
    NativeHomeUiState(isLogin = StateDefaults.isLoggedIn())
) {
    private var home: HomeData? = null
    private var freshLoaded = false
    /**
     * The last recommend page received; 0 means none yet, so the next request asks for page 1.
     */
    private var page = 0
    private var hasMore = false
    private var loadingMore = false
    /** The mall the page was last asked for. */
    private var mallId = "0"

    private val visible = MutableStateFlow(false)
    /** Whether the page is on screen, as the fragment reports it. */
    val pageVisible: StateFlow<Boolean> = visible

    init {
        // Runs at creation, so the first fetch starts before any intent arrives.
        load()
        // a sign-in or sign-out anywhere in the app: the home reloads in that state
        viewModelScope.launch { UserRepository.loginEvent.collect { load() } }
    }

    /** Shows the cached template as cache data, unless the fresh page is already in. */
    suspend fun loadCache() {
        // freshLoaded is checked after the cache read, so a fresh page that has already arrived is
        // not overwritten.
        val cached = TemplateCache.load() ?: return
        if (freshLoaded) return
        setState {
            copy(
                inuseTemplate = cached,
                templateList = cached.templates,
                moduleList = cached.templates.filter { it.type == FLOATING_LAYER },
                siteInfoModule = SiteInfoDataStore.get(),
                isCacheData = true,
            )
        }
    }

    override fun handleIntent(intent: NativeHomeIntent) {
        when (intent) {
            // All three rerun the full load, which also resets paging.
            NativeHomeIntent.Refresh, NativeHomeIntent.Retry, NativeHomeIntent.BottomNavigationChanged -> load()
            NativeHomeIntent.LoadMore -> loadMore()
            is NativeHomeIntent.MallChanged -> if (intent.mallId != mallId) load()
            is NativeHomeIntent.VisibleChanged -> visible.value = intent.visible
            NativeHomeIntent.PageHidden -> visible.value = false
            NativeHomeIntent.PageShown -> visible.value = true
            is NativeHomeIntent.SwitchRegion -> sendEffect(NativeHomeEffect.StartScan(intent.region))
            is NativeHomeIntent.ScanResult -> {
                // Only http and https links open as pages; any other text, including one without a
                // scheme, is toasted.
                val scheme = Uri.parse(intent.scanResult).scheme
                if (scheme == "http" || scheme == "https") sendEffect(NativeHomeEffect.OpenH5(intent.scanResult))
                else sendEffect(NativeHomeEffect.ShowToast("扫码结果：${intent.scanResult}"))
            }
            NativeHomeIntent.SiteClick -> openH5(uiState.value.siteInfoModule?.url)
            NativeHomeIntent.Login -> sendEffect(NativeHomeEffect.OpenLogin)
            // The game and order links come from the last fresh response, so before one arrives
            // openH5 gets null and toasts; an order link /o with tab 2 opens /o?tab=2.
            NativeHomeIntent.OpenGame -> openH5(home?.links?.game)
            is NativeHomeIntent.OrderClick -> openH5(home?.links?.order?.let { "$it?tab=${intent.tabIndex}" })
            NativeHomeIntent.OpenLive -> {
                // Only the first live room is opened; no room or an empty URL toasts instead.
                val live = uiState.value.liveList.firstOrNull()?.url
                if (live.isNullOrEmpty()) sendEffect(NativeHomeEffect.ShowToast("暂无直播")) else sendEffect(NativeHomeEffect.OpenTopicLive(live))
            }
            is NativeHomeIntent.AgentClick -> sendEffect(NativeHomeEffect.OpenAgent(intent.agentId, uiState.value.shopInfo?.id.orEmpty()))
            NativeHomeIntent.Logout -> {
                StateDefaults.clearSession()
                UserRepository.notifyLoginChanged()
                // isLogin is set directly, so the page shows logged out without waiting for a
                // reload.
                setState { copy(isLogin = false) }
                sendEffect(NativeHomeEffect.ShowToast("已退出登录"))
            }
        }
    }

    private fun openH5(url: String?) {
        if (url.isNullOrEmpty()) sendEffect(NativeHomeEffect.ShowToast("页面暂未开放")) else sendEffect(NativeHomeEffect.OpenH5(url))
    }

    private fun load() {
        setState { copy(isRefreshing = true) }
        // The mall id comes from MallConfigManager, not from a MallChanged intent, and is kept for
        // the next MallChanged comparison; no value means "0".
        mallId = MallConfigManager.mallIdFlow().value ?: "0"
        viewModelScope.launch {
            val response = VzanApiClient.getHomeIndex(hashMapOf("mallId" to mallId))
            val data = response.dataBean
            // A missing body counts as a failure even when isok is true; isRefreshing is reset and
            // the msg, or a default, is toasted.
            if (response.isok != true || data == null) {
                setState { copy(isRefreshing = false) }
                sendEffect(NativeHomeEffect.ShowToast(response.msg ?: "加载失败"))
                return@launch
            }
            // Set before the state update, so later LoadMore intents and loadCache see the fresh
            // page.
            freshLoaded = true
            home = data
            SiteInfoDataStore.save(data.siteInfo)
            val templates = data.inuseTemplate?.templates.orEmpty()
            // Replaces most fields in one update: recommendList becomes empty, tabIndex becomes 0
            // and isCacheData is cleared.
            setState {
                copy(
                    inuseTemplate = data.inuseTemplate,
                    templateList = templates,
                    moduleList = templates.filter { it.type == FLOATING_LAYER },
                    siteInfoModule = data.siteInfo,
                    liveList = data.liveList,
                    goodsList = data.goodsList,
                    shopInfo = data.shop,
                    isSmall = data.isSmall,
                    bannerList = data.bannerList,
                    userInfo = data.user,
                    recommendList = emptyList(),
                    tabList = data.tabs.map { it.name },
                    tabIndex = 0,
                    tabContent = data.tabs.firstOrNull()?.items.orEmpty(),
                    footerConfig = data.footer,
                    isCacheData = false,
                    isLogin = StateDefaults.isLoggedIn(),
                    projectName = data.user?.projectName.orEmpty(),
                    loginName = data.user?.loginName.orEmpty(),
                    showGoodsCard = data.showGoodsCard,
                    showLiveRoom = data.showLiveRoom,
                    topBarStyle = data.topBarStyle,
                    messageCount = data.messageCount,
                )
            }
            // Paging restarts: with page 0 and hasMore true, loadMore asks for page 1.
            page = 0
            hasMore = true
            loadMore()
            // loadMore only launches its request, so refreshing ends before the first recommend
            // page arrives.
            setState { copy(isRefreshing = false) }
        }
    }

    /** The next page of recommended products, while there are more and none is on its way. */
    private fun loadMore() {
        // Returns early when there are no more pages, when a request is in flight, or when no
        // fresh load has finished yet.
        if (!hasMore || loadingMore || !freshLoaded) return
        loadingMore = true
        viewModelScope.launch {
            // Requests page + 1; page advances only on success, so after a failure the next call
            // asks for the same page.
            val response = VzanApiClient.getHomeRecommend(hashMapOf("page" to (page + 1).toString()))
            val next = response.dataBean
            if (response.isok == true && next != null) {
                page++
                hasMore = next.hasMore
                setState { copy(recommendList = recommendList + next.list) }
            }
            // Cleared whether or not the request succeeded.
            loadingMore = false
        }
    }

    companion object {
        /** Sections of this type float over the page (NativeHomeModuleLayer). */
        const val FLOATING_LAYER = "55"
    }
}
