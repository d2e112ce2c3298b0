/*
 * Runs a permission request for a web page through PermissionBuilder with a rationale text, then
 * reports the outcome to the page as a JSON string. The result goes out on two routes, the web
 * controller's bridge and a direct JavaScript call, and each route is skipped when its getter
 * returns null.
 */
package app.jsbridge

import androidx.fragment.app.FragmentActivity
import org.json.JSONArray
import org.json.JSONObject
import permissions.PermissionBuilder
import rationale.PermissionRationale

/** Asks for the permissions a page wants, then calls the page's callback with the result. */
object PermissionPrompter {

    /**
     * Calls page function [callbackName] with `{"allGranted":…,"granted":[…],"denied":[…]}` as a
     * JSON string.
     */
    fun request(
        activity: FragmentActivity,
        permissions: List<String>,
        promptMessage: String,
        callbackName: String,
        webviewInterface: NewAndroidInterface
    ) {
        // Entries are trimmed and blanks dropped, e.g. [" CAMERA", ""] becomes ["CAMERA"]; this
        // same list is used later to work out the denied ones.
        val asked = permissions.map { it.trim() }.filter { it.isNotEmpty() }
        PermissionBuilder.with(activity)
            .permissions(asked.toTypedArray())
            .rationale(PermissionRationale(promptMessage))
            .request { granted, allGranted ->
                if (callbackName.isEmpty()) return@request
                // denied is what was asked minus what was granted, e.g. asking for CAMERA and
                // RECORD_AUDIO with only CAMERA granted gives denied [RECORD_AUDIO].
                val result = JSONObject()
                    .put("allGranted", allGranted)
                    .put("granted", JSONArray(granted))
                    .put("denied", JSONArray(asked - granted.toSet()))
                    .toString()
                webviewInterface.getWebController()?.bridge?.dispatch(callbackName, result)
                // JSONObject.quote turns the JSON text into a JavaScript string literal, so the
                // callback receives a string to parse, not an object.
                webviewInterface.getWebView()?.evaluateJavascript("javascript:$callbackName(${JSONObject.quote(result)})", null)
            }
    }
}
