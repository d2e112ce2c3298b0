/*
 * Builds a form-encoded body on the caller's thread and posts it to the configured URL on a single
 * background thread. Uploads therefore go out one at a time, in call order. A failure is logged
 * and dropped.
 */
package com.norvovia.uploadtool

import android.net.Uri
import appcore.AppContextProvider
import com.norvovia.R
import common.Logger
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Sends log records to the log server named by the string resource log_server_url, one POST each,
 * off the main thread.
 */
object LogUploadInfoUtils {
    private const val TAG = "LogUploadInfoUtils"
    private val executor = Executors.newSingleThreadExecutor()

    /** Posts the record `code=..&id=..&type=..` followed by [extra] (already in `&key=value` form). */
    fun uploadInfo(code: Int, id: String, type: Int, extra: String) {
        val url = AppContextProvider.context.getString(R.string.log_server_url)
        // Only id is encoded; extra is appended as given. Example: code 3, id "a b", type 1 and
        // extra "&k=v" give code=3&id=a%20b&type=1&k=v.
        val body = "code=$code&id=${Uri.encode(id)}&type=$type$extra"
        executor.execute {
            try {
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                conn.outputStream.use { it.write(body.toByteArray()) }
                // Reading responseCode waits for the server's answer, within the 5 s read timeout.
                Logger.debug(TAG, "uploadInfo $code -> ${conn.responseCode}")
                conn.disconnect()
            } catch (e: Exception) {
                Logger.error(TAG, "uploadInfo $code failed: ${e.message}")
            }
        }
    }
}
