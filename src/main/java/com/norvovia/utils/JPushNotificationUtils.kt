/*
 * Checks the app-wide notification switch first, then, on Android 8 and later, the order channel's
 * importance.
 */
package com.norvovia.utils

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/** Whether order notifications can reach the user. */
object JPushNotificationUtils {
    const val ORDER_CHANNEL_ID = "order"

    /** Notifications are enabled and the order channel, where it exists, is not blocked. */
    fun isOrderJPushChannelEnable(context: Context): Boolean {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) return false
        // Before Android 8 there are no channels, so the app-wide switch alone decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val channel = context.getSystemService(NotificationManager::class.java).getNotificationChannel(ORDER_CHANNEL_ID)
        // A channel not created yet counts as enabled; IMPORTANCE_NONE means the user blocked it.
        return channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
