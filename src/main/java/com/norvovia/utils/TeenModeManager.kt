/*
 * Reads the flag from SharedPreferences on every call, so a value written under PREFS and KEY_ON
 * counts from the next call on.
 */
package com.norvovia.utils

import android.content.Context
import appcore.AppContextProvider

/** Teen mode: a stored flag, off by default; while it is on, topic pages are not shown. */
object TeenModeManager {
    const val PREFS = "teen_mode"
    const val KEY_ON = "on"

    fun isTeenModeOn(): Boolean =
        AppContextProvider.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ON, false)
}
