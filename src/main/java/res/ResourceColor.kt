/*
 * Resolves colours through the application context, not an activity's theme.
 */
package res

import appcore.AppContextProvider

/** A colour resource of the app. */
object ResourceColor {
    fun get(id: Int): Int = AppContextProvider.context.getColor(id)
}
