/*
 * Holds the application context for code that has none of its own; reading it before App.onCreate
 * sets it throws UninitializedPropertyAccessException, and @JvmStatic gives Java callers a static
 * accessor.
 */
package appcore

import android.annotation.SuppressLint
import android.content.Context

/**
 * The application context, set once by the Application class at start.
 */
@SuppressLint("StaticFieldLeak")
object AppContextProvider {
    @JvmStatic
    lateinit var context: Context
}
