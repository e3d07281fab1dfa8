/*
 * Immutable data classes for the native home page: HomeData holds what the backend returns, and
 * NativeHomeUiState holds what the screen renders, built from the same pieces (templates, site
 * info, shop, user, item lists, footer). Every field has a default, so a partly filled answer or
 * an empty state still constructs: lists default to empty and nested objects to null. All fields
 * are val, so instances compare by value and cannot change after construction. A new state is a
 * new instance, for example one made with copy.
 */
package state

/** One entry of a home section: a banner picture, a live room, a product. */
data class HomeItem(
    val id: String = "",
    val title: String = "",
    val image: String = "",
    val url: String = "",
    val price: String = "",
)

/** One section of the home page; [type] says which kind ("9" banner, "5" live, "31" footer, "55" floating layer). */
data class HomeTemplate(
    val id: String = "",
    val type: String = "",
    val title: String = "",
    val items: List<HomeItem> = emptyList(),
)

/** The template the shop's home page uses: its sections in order. */
data class InuseTemplate(
    val id: String = "",
    val name: String = "",
    val templates: List<HomeTemplate> = emptyList(),
)

/**
 * enableGray is a nullable string, so "not sent" (null) stays distinct from any value the backend
 * gives.
 */
data class LiveSet(val enableGray: String? = null)

/**
 * liveSet defaults to null, so a reader of liveSet?.enableGray must handle both the module and its
 * live settings being absent.
 */
data class SiteInfoModule(val title: String = "", val url: String = "", val liveSet: LiveSet? = null)

data class ShopInfo(val id: String = "", val name: String = "")

/**
 * These fields default to empty strings rather than null. NativeHomeUiState carries loginName and
 * projectName as top-level fields as well as the whole userInfo.
 */
data class UserInfo(val loginName: String = "", val projectName: String = "", val agentId: String = "")

data class FooterConfig(val text: String = "")

/**
 * A tab pairs its name with its own items. NativeHomeUiState instead keeps the names as a plain
 * tabList of strings, with one tabContent list and a tabIndex.
 */
data class HomeTab(val name: String = "", val items: List<HomeItem> = emptyList())

/** Pages the home links to. */
data class HomeLinks(val game: String = "", val order: String = "")

/** The backend's home page. */
data class HomeData(
    val inuseTemplate: InuseTemplate? = null,
    val siteInfo: SiteInfoModule? = null,
    val shop: ShopInfo? = null,
    val user: UserInfo? = null,
    val liveList: List<HomeItem> = emptyList(),
    val goodsList: List<HomeItem> = emptyList(),
    val bannerList: List<HomeItem> = emptyList(),
    val tabs: List<HomeTab> = emptyList(),
    val footer: FooterConfig? = null,
    val links: HomeLinks? = null,
    val isSmall: Boolean = false,
    val showGoodsCard: Boolean = false,
    val showLiveRoom: Boolean = false,
    val topBarStyle: Int = 0,
    val messageCount: Int = 0,
)

/** One page of recommended products. */
data class RecommendPage(val list: List<HomeItem> = emptyList(), val hasMore: Boolean = false)

/**
 * The native home's state. [moduleList] holds the floating-layer sections ("55"); [isCacheData]
 * says the page shows the cached template until the fresh load lands.
 */
data class NativeHomeUiState(
    val templateList: List<HomeTemplate> = emptyList(),
    val inuseTemplate: InuseTemplate? = null,
    val isRefreshing: Boolean = false,
    val siteInfoModule: SiteInfoModule? = null,
    val moduleList: List<HomeTemplate> = emptyList(),
    val liveList: List<HomeItem> = emptyList(),
    val goodsList: List<HomeItem> = emptyList(),
    val shopInfo: ShopInfo? = null,
    val isSmall: Boolean = false,
    val bannerList: List<HomeItem> = emptyList(),
    val userInfo: UserInfo? = null,
    val recommendList: List<HomeItem> = emptyList(),
    val tabList: List<String> = emptyList(),
    val tabIndex: Int = 0,
    val tabContent: List<HomeItem> = emptyList(),
    val footerConfig: FooterConfig? = null,
    val isCacheData: Boolean = false,
    val isLogin: Boolean = false,
    val projectName: String = "",
    val loginName: String = "",
    val showGoodsCard: Boolean = false,
    val showLiveRoom: Boolean = false,
    val topBarStyle: Int = 0,
    val messageCount: Int = 0,
)
