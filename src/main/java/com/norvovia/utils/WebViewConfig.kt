/*
 * Converts dp to pixels, checks whether the package in ALIPAY_PACKAGE is installed, and holds one
 * order id shared across threads.
 */
package com.norvovia.utils

import android.content.Context
import android.content.pm.PackageManager

/** Helpers the web pages' payment calls use, and the order id of the payment under way. */
object WebViewConfig {
    const val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"

    /**
     * Volatile, so an id set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var orderId = ""

    /**
     * 16 dp at density 2.75 is 44 + 0.5, which gives 44 px.
     */
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun isAlipayInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(ALIPAY_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun setOrderId(id: String) {
        orderId = id
    }

    fun getOrderId(): String = orderId
}
