/*
 * Holds a page's scan region, encrypted uid and topic subscription count, and sends calls to the
 * page. bindScanCode, topicScan and switchAccount set pageCall, which the observing fragment runs
 * once each. sendAgentScan instead calls straight into the given fragment's WebView. Because
 * pageCallData is set with value=, those three methods must run on the main thread.
 */
package com.norvovia.viewmodel

import android.net.Uri
import android.webkit.CookieManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import appcore.AppContextProvider
import com.norvovia.R
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.vellevik.lib_base.base.BaseViewModel
import common.EventLogger
import org.json.JSONObject

/**
 * State of one web page: the scan region, the encrypted uid, the topic subscriptions left, and the
 * calls the app makes on the page ([pageCall], which the page's fragment carries out once each).
 */
class BaseWebViewViewModel : BaseViewModel() {

    /** A page function to run with its argument; a null function reloads the page. */
    data class PageCall(val function: String?, val arg: String = "") {
        /**
         * Not a constructor property, so equals and copy ignore it; each new PageCall starts
         * untaken even when it equals the last one.
         */
        private var taken = false

        /** This call the first time only: LiveData hands its last value to each new observer too. */
        fun take(): PageCall? = if (taken) null else also { taken = true }
    }

    /**
     * Names of the page's JavaScript functions that receive scan results.
     */
    companion object {
        const val BIND_SCAN_CALLBACK = "scanCodeBindCallback"
        const val TOPIC_SCAN_CALLBACK = "scanCodeTopicCallback"
        const val AGENT_SCAN_CALLBACK = "scanAgentCodeCallback"
    }

    private val pageCallData = MutableLiveData<PageCall>()
    val pageCall: LiveData<PageCall> = pageCallData

    private var region: String? = null
    private var encryptedUid: String? = null
    /**
     * Never below zero: only startTopicSubscribe decrements it, and only while it is positive.
     */
    private var topicSubscriptions = 0

    fun setRegion(region: String?) {
        this.region = region
    }

    fun getRegion(): String? = region

    fun setEncryptedUid(uid: String?) {
        encryptedUid = uid
    }

    fun bindScanCode(code: String) {
        pageCallData.value = PageCall(BIND_SCAN_CALLBACK, code)
    }

    fun topicScan(code: String) {
        pageCallData.value = PageCall(TOPIC_SCAN_CALLBACK, code)
    }

    /** Hands the scanned [code] and its [region] straight to [fragment]'s page. */
    fun sendAgentScan(fragment: Fragment, code: String, region: String) {
        // Example: code X1 and region r give {"code":"X1","region":"r"}, which reaches the page as
        // one quoted JS string. A fragment of neither type gets nothing.
        val arg = JSONObject().put("code", code).put("region", region).toString()
        (fragment as? BaseWebViewFragment)?.getWebController()?.bridge?.dispatch(AGENT_SCAN_CALLBACK, arg)
        (fragment as? BaseTbsWebViewFragment)?.getWebView()
            ?.evaluateJavascript("javascript:$AGENT_SCAN_CALLBACK(${JSONObject.quote(arg)})", null)
    }

    fun subscribeTopic() {
        topicSubscriptions++
    }

    /** Takes one topic subscription; false, with a toast, when none is left. */
    fun startTopicSubscribe(): Boolean {
        if (topicSubscriptions <= 0) {
            EventLogger.showToast("暂无可用的订阅次数")
            return false
        }
        topicSubscriptions--
        return true
    }

    /** Sets [cookieVal] as a cookie of the web site and has the page reloaded. */
    fun switchAccount(cookieVal: String) {
        val site = Uri.parse(AppContextProvider.context.getString(R.string.web_home_url))
        CookieManager.getInstance().setCookie("${site.scheme}://${site.host}", cookieVal)
        // Flushing stores the cookie before the reload that the next line requests.
        CookieManager.getInstance().flush()
        pageCallData.value = PageCall(null)
    }
}
