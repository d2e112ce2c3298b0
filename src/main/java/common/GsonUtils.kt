/*
 * One Gson instance shared by all callers; a Gson instance can be used from several threads.
 */
package common

import com.google.gson.Gson

/** The app's one Gson. */
object GsonUtils {
    val gson = Gson()
}
