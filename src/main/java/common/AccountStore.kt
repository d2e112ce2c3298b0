/*
 * Keeps the token, zbid, encrypted uid, a JSON object of custom cookies and a copied text in the
 * SharedPreferences file named by PREFS. Writes use apply(), which updates the values in memory at
 * once and saves them to disk in the background.
 */
package common

import android.content.Context
import android.content.SharedPreferences
import appcore.AppContextProvider
import org.json.JSONObject

/**
 * The signed-in account's values and the page's custom cookies, kept in SharedPreferences.
 */
object AccountStore {
    const val PREFS = "account"
    private const val KEY_TOKEN = "token"
    private const val KEY_ZBID = "zbid"
    private const val KEY_ENCRYPTED_UID = "encrypted_uid"
    private const val KEY_COOKIES = "custom_cookies"
    private const val KEY_COPIED = "copied_text"

    private val prefs: SharedPreferences
        get() = AppContextProvider.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * A missing or null stored value reads as "".
     */
    val encryptedUid: String
        get() = prefs.getString(KEY_ENCRYPTED_UID, "") ?: ""

    fun saveToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun saveZbid(zbid: String) {
        prefs.edit().putString(KEY_ZBID, zbid).apply()
    }

    fun saveEncryptedUid(encryptedUid: String?) {
        // A null uid is stored as "", which matches what encryptedUid returns when nothing is
        // stored.
        prefs.edit().putString(KEY_ENCRYPTED_UID, encryptedUid ?: "").apply()
    }

    /** Merges the keys of the JSON object [json] into the stored cookies. */
    @Synchronized
    fun addCustomCookies(json: String?) {
        if (json.isNullOrEmpty()) return
        // Invalid JSON, or JSON that is not an object, is logged and leaves the stored cookies as
        // they were. The synchronized read-merge-write keeps two concurrent calls from dropping
        // each other's keys.
        try {
            val added = JSONObject(json)
            val cookies = JSONObject(getCustomCookies())
            // An added key replaces a stored one of the same name: stored {"a":"1"} plus
            // {"a":"2","b":"3"} gives {"a":"2","b":"3"}.
            added.keys().forEach { cookies.put(it, added.get(it)) }
            prefs.edit().putString(KEY_COOKIES, cookies.toString()).apply()
        } catch (e: org.json.JSONException) {
            Logger.error("AccountStore", "addCustomCookies: not a JSON object: ${e.message}")
        }
    }

    /** The stored cookies as a JSON object string. */
    fun getCustomCookies(): String = prefs.getString(KEY_COOKIES, null) ?: "{}"

    fun copyText(text: String) {
        prefs.edit().putString(KEY_COPIED, text).apply()
    }
}
