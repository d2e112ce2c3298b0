/*
 * Builds a TBS WebView with JavaScript and DOM storage on, exposes two bridge objects under the
 * names in BaseWebViewFragment, and wraps it in a WebPageLayout so a title bar can sit above it.
 * The bridges are built in onCreate and the WebView and layout in onCreateView. onViewCreated
 * starts observing this fragment's own BaseWebViewViewModel for page calls before it loads the
 * argument URL. Every other method acts on the WebView or the title bar, so onCreateView must have
 * run before any of them is called.
 */
package com.norvovia.ui.web.tbs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.jsbridge.NewAndroidInterface
import app.jsbridge.NewAndroidInterface2
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.WebPageLayout
import com.norvovia.viewmodel.BaseWebViewViewModel
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONObject

/**
 * A web page in the TBS (X5) WebView, with the app's JavaScript bridges registered on it. The page's
 * URL comes in the arguments under [BaseWebViewFragment.ARG_URL].
 */
open class BaseTbsWebViewFragment : Fragment() {

    private lateinit var androidInterface: NewAndroidInterface
    private lateinit var androidInterface2: NewAndroidInterface2
    private lateinit var webView: WebView
    private lateinit var page: WebPageLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before onCreateView, because onCreateView registers them on each new
        // WebView.
        androidInterface = NewAndroidInterface(this)
        androidInterface2 = NewAndroidInterface2(this)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(androidInterface, BaseWebViewFragment.JS_NAME)
        webView.addJavascriptInterface(androidInterface2, BaseWebViewFragment.JS_NAME2)
        page = WebPageLayout(requireContext(), webView)
        return page.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelProvider(this)[BaseWebViewViewModel::class.java].pageCall.observe(viewLifecycleOwner) {
            // take() gives null for a call that already ran, so a value that LiveData hands again
            // to a new view observer after recreation is skipped.
            val call = it.take() ?: return@observe
            // A null function means reload. Otherwise JSONObject.quote turns the argument into one
            // JS string literal, so function f with arg x runs javascript:f("x").
            if (call.function == null) reload()
            else webView.evaluateJavascript("javascript:${call.function}(${JSONObject.quote(call.arg)})", null)
        }
        arguments?.getString(BaseWebViewFragment.ARG_URL)?.let { loadUrl(it) }
    }

    fun getWebView(): WebView = webView

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    fun reload() {
        webView.reload()
    }

    /** Shows a title bar with [title] above the page; no title hides it. */
    fun setTbsTitleBar(title: String?) {
        page.setTitle(title)
    }

    fun setUrlTitle(title: String?) {
        page.setTitle(title)
    }
}
