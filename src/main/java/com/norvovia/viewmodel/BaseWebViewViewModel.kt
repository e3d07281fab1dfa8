/*
 * Holds per-page state that outlives the fragment's views and carries one-shot events through
 * SharedFlows: AndroidJsBridge and other callers emit, and collectors act on the events. No flow
 * has replay, so an event emitted while nobody collects is dropped, and tryEmit also drops an
 * event when a slow collector leaves the eight-slot buffer full.
 */
package com.norvovia.viewmodel

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.norvovia.utils.IntentUtils
import com.vellevik.lib_base.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A web page's state: the URL it shows, its load retries, and the events for it (URLs to load,
 * refreshes, messages for the page, errors).
 */
class BaseWebViewViewModel : BaseViewModel() {
    var webUrl: String? = null
    /** The URL as the caller gave it, before rewriting. */
    var originalUrl: String? = null
        private set
    /** The agent id a shared link carries ("agentEncryId"), which the page's agent cookie takes. */
    var agentEncryId: String? = null
        private set
    /**
     * The load-retry logic reads and sets this counter and flag; initialize clears both.
     */
    var dnsRetryCount = 0
    var isFallbackUsed = false
    var isRetrying = false
        private set
    private var initialized = false

    private val _loadUrlEvent = MutableSharedFlow<String?>(extraBufferCapacity = 8)
    val loadUrlEvent: SharedFlow<String?> = _loadUrlEvent
    private val _refreshEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 8)
    val refreshEvent: SharedFlow<Boolean> = _refreshEvent
    private val _jsMessageEvent = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val jsMessageEvent: SharedFlow<String> = _jsMessageEvent
    private val _errorEvent = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val errorEvent: SharedFlow<String> = _errorEvent
    /** A title, and scripts, for the page to take. */
    val titleFlow = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val scriptFlow = MutableSharedFlow<String>(extraBufferCapacity = 8)

    /**
     * Lets the page run its first-time setup once per view model rather than once per view.
     */
    fun isInitialized() = initialized

    /**
     * Resets the retry count and the fallback flag, so a new start retries from zero.
     */
    fun initialize() {
        initialized = true
        dnsRetryCount = 0
        isFallbackUsed = false
    }

    fun setRetrying(retrying: Boolean) {
        isRetrying = retrying
    }

    fun setOriginalUrl(url: String) {
        originalUrl = url
        // getQueryParameter throws on an opaque URI, and runCatching turns that into null.
        agentEncryId = runCatching { Uri.parse(url).getQueryParameter("agentEncryId") }.getOrNull()
    }

    /** Asks the page to reload; [force] recreates the WebView. */
    fun refresh(force: Boolean) {
        _refreshEvent.tryEmit(force)
    }

    /** A message for the page's __VzanAppChannelMessage. */
    fun sendJsMessage(message: String) {
        _jsMessageEvent.tryEmit(message)
    }

    fun reportError(message: String) {
        _errorEvent.tryEmit(message)
    }

    /**
     * A scanned code: a link is loaded in the page; any other code is an app code, handed to the
     * page and to the app's scan-code handling.
     */
    fun loadScanResult(fragment: Fragment, result: String) {
        // A code with no scheme, such as abc123, counts as an app code.
        val scheme = Uri.parse(result).scheme
        if (scheme == "http" || scheme == "https") {
            _loadUrlEvent.tryEmit(result)
            return
        }
        // The page gets {"type":"scanAppCode","params":code}; emit then suspends in viewModelScope
        // until the shared flow has room.
        sendJsMessage(JSONObject().put("type", "scanAppCode").put("params", result).toString())
        viewModelScope.launch { IntentUtils.mIntentScanAppCodeFlow.emit(result) }
    }
}
