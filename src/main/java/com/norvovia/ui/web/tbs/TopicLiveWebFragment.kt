/*
 * Supplies the X5 base fragment with its pieces: the binding, the refresh layout, a WebView added
 * to the container, the URL to load, and handlers for the title and console output. A link to
 * another page does not load here but opens a new H5TopicLiveActivity, which in turn hosts a new
 * instance of this fragment.
 */
package com.norvovia.ui.web.tbs

import ad.LogUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.norvovia.databinding.FragmentTopicLiveBinding
import com.norvovia.utils.IntentUtils
import com.norvovia.viewmodel.BaseWebViewViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

/**
 * An H5 topic or live page on the X5 WebView: its title above, pull to refresh around it.
 */
class TopicLiveWebFragment : BaseTbsWebViewFragment<BaseWebViewViewModel, FragmentTopicLiveBinding>() {

    override fun getViewModelClass() = BaseWebViewViewModel::class.java

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentTopicLiveBinding.inflate(inflater, container, false)

    override val refreshLayout: SmartRefreshLayout?
        get() = binding.refreshLayout

    /**
     * The WebView is created on the activity and fills webContainer.
     */
    override fun createWebView(): WebView =
        WebView(requireActivity()).also { binding.webContainer.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)) }

    override fun observeData() {
        // requireArguments throws when the fragment was not built through newInstance.
        loadUrl(requireArguments().getString(ARG_URL))
    }

    override fun onTitleReceived(title: String) {
        binding.tvTitle.text = title
    }

    override fun onConsoleLog(msg: String) {
        LogUtils.debug(TAG, msg)
    }

    /** Another topic page opens as its own page. */
    override fun shouldHandleUrl(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: return false
        // The current page's own URL stays in place; any other URL opens a new activity, and
        // returning true stops this WebView from loading it.
        if (url == webView?.url) return false
        IntentUtils.startH5TopicLiveActivity(requireActivity(), url)
        return true
    }

    companion object {
        private const val ARG_URL = "url"

        fun newInstance(url: String) = TopicLiveWebFragment().apply { arguments = Bundle().apply { putString(ARG_URL, url) } }
    }
}

/** Hosts one [TopicLiveWebFragment]. */
class H5TopicLiveActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second one; a missing extra loads an empty URL.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, TopicLiveWebFragment.newInstance(intent.getStringExtra(EXTRA_URL).orEmpty()))
                .commitNow()
        }
    }

    companion object {
        const val EXTRA_URL = "url"
    }
}
