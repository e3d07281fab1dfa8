/*
 * Tests NativeHomeViewModel's loading of templates and recommendations. A new view model starts
 * loading on its own, so each test sets StateDefaults.baseUrl before constructing it and then
 * polls uiState with waitFor. The tests cover paging, a failed load with its retry, and the order
 * between cached and fresh templates.
 */
package com.norvovia.viewmodel

import ad.StateDefaults
import android.os.Looper
import androidx.lifecycle.viewModelScope
import cache.TemplateCache
import com.norvovia.TestBackend
import com.norvovia.closedPortUrl
import com.norvovia.waitFor
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import state.HomeTemplate
import state.InuseTemplate

@RunWith(RobolectricTestRunner::class)
class NativeHomeViewModelTest {
    @Test
    fun loadMorePagesUntilTheLastAndNeverTwiceAtOnce() {
        StateDefaults.baseUrl = TestBackend.url
        val vm = NativeHomeViewModel()
        // The first page holds four recommendations.
        waitFor { vm.uiState.value.recommendList.size == 4 }
        // Two LoadMore sends in a row must fetch only one page, so after idling the list is
        // exactly r1 to r8, with no page repeated.
        vm.sendIntent(NativeHomeIntent.LoadMore)
        vm.sendIntent(NativeHomeIntent.LoadMore)
        waitFor { vm.uiState.value.recommendList.size >= 8 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals((1..8).map { "r$it" }, vm.uiState.value.recommendList.map { it.id })
        // The third page brings only two items, ten in all, and marks the end: one more LoadMore
        // adds nothing, even given time to run.
        vm.sendIntent(NativeHomeIntent.LoadMore)
        waitFor { vm.uiState.value.recommendList.size == 10 }
        vm.sendIntent(NativeHomeIntent.LoadMore)
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(10, vm.uiState.value.recommendList.size)
    }

    @Test
    fun aFailedLoadToastsAndRetryLoads() {
        StateDefaults.baseUrl = closedPortUrl()
        val vm = NativeHomeViewModel()
        val effects = mutableListOf<NativeHomeEffect>()
        // Effects are collected in the view model's own scope.
        vm.viewModelScope.launch { vm.effect.collect { effects += it } }
        waitFor { effects.isNotEmpty() }
        // The failed first load gives exactly one toast, and the refreshing flag is cleared.
        assertEquals(NativeHomeEffect.ShowToast("网络连接失败，请检查网络"), effects.single())
        assertTrue(vm.uiState.value.templateList.isEmpty())
        assertFalse(vm.uiState.value.isRefreshing)
        StateDefaults.baseUrl = TestBackend.url
        // Retry uses the current baseUrl, which now points at the backend.
        vm.sendIntent(NativeHomeIntent.Retry)
        waitFor { vm.uiState.value.templateList.isNotEmpty() && vm.uiState.value.recommendList.size == 4 }
    }

    @Test
    fun cacheShowsFirstButNeverOverTheFreshPage() {
        // Of the two cached entries, only the second shows in moduleList, while both show in
        // templateList.
        val cached = InuseTemplate("old", "旧模板", listOf(HomeTemplate("x", "1", "旧栏目"), HomeTemplate("f", "55", "浮层")))
        runBlocking { TemplateCache.update(cached) }
        StateDefaults.baseUrl = closedPortUrl()
        // Offline, the fresh load fails, so the cached template is what shows, and it is flagged
        // isCacheData.
        val offline = NativeHomeViewModel()
        runBlocking { offline.loadCache() }
        assertTrue(offline.uiState.value.isCacheData)
        assertEquals(listOf("旧栏目", "浮层"), offline.uiState.value.templateList.map { it.title })
        assertEquals(listOf("浮层"), offline.uiState.value.moduleList.map { it.title })

        StateDefaults.baseUrl = TestBackend.url
        val online = NativeHomeViewModel()
        waitFor { !online.uiState.value.isRefreshing && online.uiState.value.templateList.isNotEmpty() }
        // Loading the cache after the fresh page arrived changes nothing: isCacheData stays false
        // and the fresh template stays in use.
        runBlocking { online.loadCache() }
        assertFalse(online.uiState.value.isCacheData)
        assertEquals("tpl-1", online.uiState.value.inuseTemplate!!.id)
    }
}
