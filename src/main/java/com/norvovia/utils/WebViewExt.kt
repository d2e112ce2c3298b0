/*
 * Removes a localStorage key by running JavaScript in the page, and appends a query parameter to a
 * URL string.
 */
package com.norvovia.utils

import android.net.Uri
import android.webkit.WebView
import org.json.JSONObject

/** Removes [key] from the page's localStorage. */
fun WebView.deleteLocalStorageKey(key: String) {
    evaluateJavascript("localStorage.removeItem(${JSONObject.quote(key)});", null)
}

/** This URL with [key]=[value] added to its query, after the hash route when it has one. */
fun String.withQueryParameter(key: String, value: String): String {
    // route is the text after the first '#', or the whole URL when there is none. Example:
    // a?x=1#/login gives route /login, so the result is a?x=1#/login?k=v.
    val route = substringAfter('#', substringBefore('#'))
    return this + (if ('?' in route) "&" else "?") + key + "=" + Uri.encode(value)
}
