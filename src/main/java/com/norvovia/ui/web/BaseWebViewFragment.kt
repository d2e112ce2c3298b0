/*
 * Builds a fresh WebView for each view, registers the two bridge objects created in onCreate under
 * JS_NAME and JS_NAME2, and wraps the view in WebViewConfig2 and WebPageLayout. Once the view
 * exists, the fragment loads the argument URL and acts on calls posted to BaseWebViewViewModel. A
 * call with no function reloads the page, and any other call is dispatched to the page through the
 * controller's bridge. The bridges outlive a view recreation; the WebView does not.
 */
package com.norvovia.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.jsbridge.NewAndroidInterface
import app.jsbridge.NewAndroidInterface2
import com.norvovia.viewmodel.BaseWebViewViewModel
import webcore.WebViewConfig2

/**
 * A web page in a system WebView, with the app's JavaScript bridges registered on it. The page's URL
 * comes in the arguments under [ARG_URL].
 */
open class BaseWebViewFragment : Fragment() {

    companion object {
        const val ARG_URL = "url"
        const val JS_NAME = "android"
        const val JS_NAME2 = "android2"
    }

    private lateinit var androidInterface: NewAndroidInterface
    private lateinit var androidInterface2: NewAndroidInterface2
    /**
     * Set in onCreateView, so getWebController and the load methods throw if called before the
     * view exists.
     */
    private lateinit var webController: WebViewConfig2
    private lateinit var page: WebPageLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here: NewAndroidInterface registers activity-result launchers, which must happen
        // before the fragment starts.
        androidInterface = NewAndroidInterface(this)
        androidInterface2 = NewAndroidInterface2(this)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Settings and interfaces are applied before any load, because an added JavaScript
        // interface is only visible to pages loaded after it.
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(androidInterface, JS_NAME)
        webView.addJavascriptInterface(androidInterface2, JS_NAME2)
        webController = WebViewConfig2(webView)
        page = WebPageLayout(requireContext(), webView)
        return page.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelProvider(this)[BaseWebViewViewModel::class.java].pageCall.observe(viewLifecycleOwner) {
            // A null from take() is skipped.
            val call = it.take() ?: return@observe
            if (call.function == null) reload() else webController.bridge.dispatch(call.function, call.arg)
        }
        // Loading runs last, after the observer is attached and after anything a subclass adds
        // before calling super.onViewCreated.
        arguments?.getString(ARG_URL)?.let { loadUrl(it) }
    }

    fun getWebController(): WebViewConfig2 = webController

    fun loadUrl(url: String) {
        webController.webViewHolder.webView.loadUrl(url)
    }

    fun reload() {
        webController.webViewHolder.webView.reload()
    }

    /** Shows a title bar with [title] above the page; no title hides it. */
    fun setTitleBar(title: String?) {
        page.setTitle(title)
    }

    /**
     * Same effect as setTitleBar.
     */
    fun setUrlTitle(title: String?) {
        page.setTitle(title)
    }
}
