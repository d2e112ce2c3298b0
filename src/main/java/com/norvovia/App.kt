/*
 * Sets AppContextProvider.context in onCreate, which runs before any activity starts, so later
 * code can read it.
 */
package com.norvovia

import android.app.Application
import appcore.AppContextProvider

/**
 * The application: makes its context reachable through AppContextProvider.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextProvider.context = this
    }
}
