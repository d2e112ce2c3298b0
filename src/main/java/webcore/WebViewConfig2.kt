/*
 * Wraps one android.webkit.WebView in a holder and a Bridge that runs page functions, and handles
 * the back key by moving back through the page history.
 */
package webcore

import android.view.KeyEvent
import android.webkit.WebView
import org.json.JSONObject

/**
 * Controller of one system WebView: its holder, the bridge that calls page functions, and the back
 * key.
 */
class WebViewConfig2(webView: WebView) {

    class WebViewHolder(val webView: WebView)

    /** Calls page functions, on the WebView's thread whatever thread asks. */
    class Bridge(private val webView: WebView) {
        /** Runs page function [name] with [arg] as a quoted JS string. */
        fun dispatch(name: String, arg: String) {
            // Example: dispatch("f", "a\"b") runs javascript:f("a\"b"), so the argument arrives as
            // one JS string.
            run("javascript:$name(${JSONObject.quote(arg)})")
        }

        /** Runs page function [name] with no argument. */
        fun trackEvent(name: String) {
            run("javascript:$name()")
        }

        private fun run(script: String) {
            // evaluateJavascript must run on the WebView's thread; View.post queues it there, so
            // callers on other threads may use the bridge.
            webView.post { webView.evaluateJavascript(script, null) }
        }
    }

    val webViewHolder = WebViewHolder(webView)
    val bridge = Bridge(webView)

    /** Goes back in the page history on the back key when it can; true when it did. */
    fun handleKey(keyCode: Int, event: KeyEvent?): Boolean {
        val webView = webViewHolder.webView
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        // false leaves the key to the caller's default handling.
        return false
    }
}
