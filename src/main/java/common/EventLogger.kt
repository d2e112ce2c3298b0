/*
 * Posts toasts to the main looper with the application context, so any thread may call showToast.
 * i writes to Logcat under the tag EventLogger.
 */
package common

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import appcore.AppContextProvider

/**
 * User-facing messages: a toast from any thread, and event lines for the log.
 */
object EventLogger {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun showToast(text: String) {
        mainHandler.post { Toast.makeText(AppContextProvider.context, text, Toast.LENGTH_SHORT).show() }
    }

    fun i(text: String) {
        Log.i("EventLogger", text)
    }
}
