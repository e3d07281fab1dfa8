package ae

import android.net.Uri

/** A WebView request as the resource cache sees it. */
class WebRequestAdapter(
    val uri: Uri,
    val method: String,
    val headers: Map<String, String>,
    val isMainFrame: Boolean,
)
