/*
 * Holds either a resource id or a fixed text; text() returns the fixed text when given and
 * otherwise resolves the resource.
 */
package rationale

import android.content.Context

/** Why the app asks for a permission: a string resource, or a text the page gave. */
class PermissionRationale private constructor(private val textRes: Int, private val text: String?) {
    constructor(textRes: Int) : this(textRes, null)
    constructor(text: String) : this(0, text)

    fun text(context: Context): String = text ?: context.getString(textRes)
}
