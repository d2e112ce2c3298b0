/*
 * Reads the system status bar dimension and converts pixels to dp, rounding to the nearest whole
 * dp.
 */
package com.norvovia.utils

import android.app.Activity
import android.content.Context

/** Status bar size and px/dp conversion. */
object StatusBarUtil {
    /** The status bar height in px, 0 when the system does not say. */
    fun getStatusBarHeight(activity: Activity): Int {
        val res = activity.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * Adding 0.5 before truncating rounds the result: 64 px at density 3.0 is 21.33 + 0.5, which
     * gives 21 dp.
     */
    fun pxToDp(context: Context, px: Int): Int =
        (px / context.resources.displayMetrics.density + 0.5f).toInt()
}
