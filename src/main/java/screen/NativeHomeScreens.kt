/*
 * Draws the home page in Compose from data passed in by the caller. NativeHomeTopBar reports its
 * measured height through onHeightChanged, and NativeHomeContent takes a topBarHeight that offsets
 * its list and refresh indicator, so its content starts below that height. NativeHomeContent shows
 * the shop line, banner, modules, live and goods sections, order shortcuts, a tab section, an
 * error block and paged recommendations, and it asks for more when the last row comes into view.
 * NativeHomeModuleLayer floats module titles at the bottom end. Every action leaves through a
 * callback.
 */
package screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tempjson.NativeHomeTopComponent
import com.norvovia.components.LocalLifecycleVisible
import kotlinx.coroutines.delay
import state.FooterConfig
import state.HomeItem
import state.HomeTemplate
import state.InuseTemplate
import state.NativeHomeUiState
import state.ShopInfo
import state.SiteInfoModule
import state.UserInfo

/** The top bar's height until it is measured; the page content starts below the bar. */
val TopBarHeight = 132.dp

/** The region a scan from the top bar records. */
const val REGION_TOP_BAR = "top"

/** The home's title: the site's, else the shop's name, else the project's. */
fun topBarTitle(state: NativeHomeUiState): String =
    state.siteInfoModule?.title?.takeIf { it.isNotBlank() } ?: state.shopInfo?.name?.takeIf { it.isNotBlank() } ?: state.projectName

/**
 * Shows the scrolling home page inside a PullToRefreshBox. The caller owns the refresh state, the
 * list state and all data, and each tap or paging request leaves through a callback. A row appears
 * only when its data is present, so empty lists add no section.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NativeHomeContent(
    homeModuleBeans: List<HomeTemplate>,
    bannerBean: HomeTemplate?,
    inuseTemplate: InuseTemplate?,
    siteInfoModule: SiteInfoModule?,
    moduleList: List<HomeTemplate>,
    liveList: List<HomeItem>,
    goodsList: List<HomeItem>,
    isRefreshing: Boolean,
    refreshState: PullToRefreshState,
    listState: LazyListState,
    pullBgColor: Color,
    shopInfo: ShopInfo?,
    isSmall: Boolean,
    bannerList: List<HomeItem>,
    userInfo: UserInfo?,
    recommendList: List<HomeItem>,
    tabList: List<String>,
    tabIndex: Int,
    tabContent: List<HomeItem>,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onScanClick: () -> Unit,
    onShopSwitchClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onRetryClick: () -> Unit,
    onOrderClick: (Int) -> Unit,
    footerConfig: FooterConfig?,
    topBarHeight: Dp,
) {
    // The last row in view asks for the next page: on scrolling to it, and again each time a page
    // arrives while it stays in view (the row count it was seen at changes).
    val endInView by remember(listState) {
        // Worked case: with 20 rows and row 19 last in view, the value is 20; when a page of 10
        // arrives and row 29 is also in view, it becomes 30, a new key and another load; when row
        // 29 is off screen it drops to 0 until the row is reached.
        derivedStateOf { listState.layoutInfo.run { if (visibleItemsInfo.lastOrNull()?.index == totalItemsCount - 1) totalItemsCount else 0 } }
    }
    // The effect reruns only when endInView changes; it skips 0 and waits until a first recommend
    // page exists.
    LaunchedEffect(endInView) { if (endInView > 0 && recommendList.isNotEmpty()) onLoadMore() }
    // The indicator gets the same topBarHeight offset as the list content, so both start at the
    // same height.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        state = refreshState,
        modifier = Modifier.fillMaxSize(),
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = refreshState, isRefreshing = isRefreshing, containerColor = pullBgColor,
                modifier = Modifier.align(Alignment.TopCenter).padding(top = topBarHeight),
            )
        },
    ) {
        // Top padding equal to topBarHeight starts the first row below the bar's measured height.
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(top = topBarHeight, bottom = 16.dp)) {
            item {
                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Blank when shopInfo or its name is null; isSmall shrinks the font to 14sp.
                    Text(shopInfo?.name.orEmpty(), Modifier.weight(1f), fontWeight = FontWeight.Bold, fontSize = if (isSmall) 14.sp else 16.sp)
                    TextButton(onClick = onScanClick) { Text("扫一扫") }
                    TextButton(onClick = onShopSwitchClick) { Text("切换店铺") }
                    TextButton(onClick = onSettingsClick) { Text("设置") }
                }
            }
            // A banner row appears when either the template or its picture list exists, and its
            // title falls back to an empty string.
            if (bannerBean != null || bannerList.isNotEmpty()) item { Banner(bannerBean?.title.orEmpty(), bannerList) }
            // Keys carry a "module-" or "recommend-" prefix so equal ids in the two lists never
            // clash; LazyColumn rejects duplicate keys, and stable keys keep row state across
            // refreshes.
            items(homeModuleBeans, key = { "module-" + it.id }) { module -> Section(module.title, module.items) }
            if (liveList.isNotEmpty()) item { Section("直播", liveList) }
            if (goodsList.isNotEmpty()) item { Section("商品", goodsList) }
            item {
                Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                    // Passes the shortcut's position: 0 for 待付款, 1 for 待发货 and 2 for 待收货.
                    listOf("待付款", "待发货", "待收货").forEachIndexed { index, name -> TextButton(onClick = { onOrderClick(index) }) { Text(name) } }
                }
            }
            // getOrElse keeps an out-of-range tabIndex from throwing: with two tabs, index 5 shows
            // an empty title over tabContent.
            if (tabList.isNotEmpty()) item { Section(tabList.getOrElse(tabIndex) { "" }, tabContent) }
            // The retry block appears only when no modules arrived, no refresh is running and no
            // template is in use, so it does not flash during a load.
            if (homeModuleBeans.isEmpty() && !isRefreshing && inuseTemplate == null) {
                item {
                    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("页面加载失败")
                        Button(onClick = onRetryClick) { Text("重试") }
                    }
                }
            }
            // Recommendations come after the fixed rows, and only the footer follows them.
            items(recommendList, key = { "recommend-" + it.id }) { Box(Modifier.padding(horizontal = 12.dp)) { ItemRow(it) } }
            footerConfig?.let { footer -> item { Text(footer.text, Modifier.fillMaxWidth().padding(16.dp), color = Color.Gray) } }
        }
    }
}

/** The banner turns its pictures while the page is on screen. */
@Composable
private fun Banner(title: String, items: List<HomeItem>) {
    val visible = LocalLifecycleVisible.current
    var index by remember { mutableIntStateOf(0) }
    // Keyed on visibility and item count: hiding the page cancels the loop, showing it again
    // starts a new one, and a changed list size restarts the timer. With one picture or none,
    // nothing turns.
    LaunchedEffect(visible, items.size) {
        while (visible && items.size > 1) {
            delay(3000)
            // Wraps around: with 3 pictures, index 2 goes back to 0.
            index = (index + 1) % items.size
        }
    }
    // stateDescription lets accessibility services announce whether the banner is turning (轮播中) or
    // paused (已暂停).
    Box(
        Modifier.fillMaxWidth().padding(12.dp).background(Color(0xFF2E9D5B), RoundedCornerShape(8.dp)).padding(24.dp)
            .semantics { stateDescription = if (visible) "轮播中" else "已暂停" }
    ) {
        // index is not reset when the list shrinks, so getOrNull guards it: with index 4 and 2
        // items, the banner title shows until the next tick sets (4 + 1) % 2 = 1.
        Text(items.getOrNull(index)?.title ?: title, color = Color.White, fontSize = 18.sp)
    }
}

@Composable
private fun Section(title: String, items: List<HomeItem>) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        Text(title, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        // All items are composed at once inside the lazy list's single row, because the section
        // itself is not lazy.
        items.forEach { ItemRow(it) }
    }
}

@Composable
private fun ItemRow(item: HomeItem) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(item.title, Modifier.weight(1f))
        // An empty price hides the price text; otherwise the price is prefixed with ¥.
        if (item.price.isNotEmpty()) Text("¥" + item.price, color = Color(0xFFE53935))
    }
}

/**
 * The home's top bar: [NativeHomeTopComponent] with the title (home icon: the site; scan: a scan
 * recorded for the top bar; switch live: the live room; settings: the account, log in or out),
 * then the account line, the entries the site offers (in as many rows as the width needs) and the
 * footer line. Its height, which follows, goes to [onHeightChanged].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun NativeHomeTopBar(
    isCacheData: Boolean,
    isSmall: Boolean,
    isLogin: Boolean,
    projectName: String,
    loginName: String,
    showGoodsCard: Boolean,
    showLiveRoom: Boolean,
    onRegionChange: (String) -> Unit,
    onSiteClick: () -> Unit,
    onLoginClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onOpenGameClick: () -> Unit,
    onAgentClick: (String) -> Unit,
    onOpenLiveClick: () -> Unit,
    liveBean: HomeTemplate?,
    footerBean: HomeTemplate?,
    title: String,
    topBarStyle: Int,
    refreshCount: Int,
    shopInfo: ShopInfo?,
    siteInfoModule: SiteInfoModule?,
    messageCount: Int,
    userInfo: UserInfo?,
    onHeightChanged: (Dp) -> Unit,
) {
    val density = LocalDensity.current
    // onSizeChanged reports the column's height in dp whenever it changes, so 396 px at density 3
    // gives 132 dp, matching TopBarHeight; rows that appear or wrap change it again.
    Column(
        Modifier.fillMaxWidth().background(if (topBarStyle == 1) Color(0xFFF5F5F5) else Color.White)
            .onSizeChanged { onHeightChanged(with(density) { it.height.toDp() }) }
    ) {
        // The scan button only records REGION_TOP_BAR through onRegionChange, and the settings
        // button logs out when signed in and opens login otherwise.
        NativeHomeTopComponent(
            title = title,
            onHomeClick = onSiteClick,
            onScanClick = { onRegionChange(REGION_TOP_BAR) },
            onSwitchLiveClick = onOpenLiveClick,
            onSettingsClick = if (isLogin) onLogoutClick else onLoginClick,
        )
        // When signed in, empty names are dropped before joining: projectName "A" with an empty
        // loginName shows "A", and both set show "A · B".
        val account = if (isLogin) listOf(projectName, loginName).filter { it.isNotEmpty() }.joinToString(" · ") else "未登录"
        Text(account + if (isCacheData) "（缓存）" else "", Modifier.padding(horizontal = 12.dp), fontSize = if (isSmall) 12.sp else 13.sp, color = Color.Gray)
        // FlowRow wraps the entries onto further rows when the width runs out.
        FlowRow(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            if (messageCount > 0) Text("消息 $messageCount", Modifier.align(Alignment.CenterVertically).padding(horizontal = 4.dp), fontSize = 12.sp, color = Color(0xFFE53935))
            if (isLogin) TextButton(onClick = onLogoutClick) { Text("退出") } else TextButton(onClick = onLoginClick) { Text("登录") }
            if (showGoodsCard) TextButton(onClick = onOpenGameClick) { Text("游戏") }
            // The live entry appears when either showLiveRoom or liveBean is set, and it uses
            // liveBean's title when there is one.
            if (showLiveRoom || liveBean != null) TextButton(onClick = onOpenLiveClick) { Text(liveBean?.title ?: "直播") }
            // The agent entry needs a non-empty agentId, which it passes to onAgentClick.
            userInfo?.agentId?.takeIf { it.isNotEmpty() }?.let { agent -> TextButton(onClick = { onAgentClick(agent) }) { Text("代理") } }
        }
        // The footer line is skipped when footerBean or its title is missing or empty.
        footerBean?.title?.takeIf { it.isNotEmpty() }?.let { Text(it, Modifier.padding(horizontal = 12.dp), fontSize = 11.sp, color = Color.Gray) }
    }
}

/** The floating-layer sections, over the page's bottom end. */
@Composable
fun NativeHomeModuleLayer(moduleList: List<HomeTemplate>) {
    // The full-size Box lets the column sit at the bottom end over whatever lies beneath; titles
    // run top to bottom in list order, 8 dp apart, with the last nearest the corner.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.align(Alignment.BottomEnd).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            moduleList.forEach { module ->
                Text(
                    module.title,
                    Modifier.background(Color(0xFFFF9800), RoundedCornerShape(16.dp)).padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Color.White,
                )
            }
        }
    }
}
