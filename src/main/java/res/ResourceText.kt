/*
 * Resolves strings through the application context that AppContextProvider holds.
 */
package res

import appcore.AppContextProvider

/** A string resource of the app. */
object ResourceText {
    fun get(id: Int): String = AppContextProvider.context.getString(id)
}
