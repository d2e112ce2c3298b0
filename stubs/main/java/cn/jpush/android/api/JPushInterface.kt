// Stand-in for the JPush Android SDK, which no package registry serves: only the call the app
// makes, doing its work through Android itself.
package cn.jpush.android.api

import android.content.Context
import android.content.Intent
import android.provider.Settings

object JPushInterface {
    /** Opens the system's notification settings of this app. */
    @JvmStatic
    fun goToAppNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
