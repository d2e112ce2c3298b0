/*
 * Starts web pages and returns the scan intent. logout clears the stored account values before it
 * opens the login URL taken from resources.
 */
package com.norvovia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.norvovia.R
import com.norvovia.ui.scan.ScanActivity
import com.norvovia.ui.web.WebActivity
import common.AccountStore

/** The app's screens that the bridges open. */
object IntentUtils {

    /** Opens [url] full screen in the topic-live page. */
    fun startH5TopicLiveActivity(context: Context, url: String) {
        context.startActivity(WebActivity.intent(context, url, false))
    }

    /** The scan screen; it returns the scanned text under "scan_result". */
    fun startQRCodeScan(context: Context): Intent = Intent(context, ScanActivity::class.java)

    /** Forgets the signed-in account and opens the login page. */
    fun logout(activity: Activity) {
        // Empty strings overwrite the stored token, zbid and uid, so AccountStore.encryptedUid
        // reads "" afterwards; all three are cleared before the login page starts.
        AccountStore.saveToken("")
        AccountStore.saveZbid("")
        AccountStore.saveEncryptedUid("")
        activity.startActivity(WebActivity.intent(activity, activity.getString(R.string.web_login_url), true))
    }
}
