/*
 * Hands a page's download link to the system DownloadManager, which fetches the file into the
 * shared Downloads folder and posts a notification that stays after completion. Toasts mark an
 * empty link and the start of a download.
 */
package app.jsbridge

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import common.EventLogger

/** Downloads a file the page offers through Android's DownloadManager. */
object FileDownloader {

    /** Queues [url] into the public Downloads folder; a toast for an empty URL. */
    fun download(activity: Activity, url: String?) {
        // Null and empty URLs stop here, before Uri.parse; any other string is queued as it is.
        if (url.isNullOrEmpty()) {
            EventLogger.showToast("下载地址为空")
            return
        }
        // The file name comes from URLUtil.guessFileName with no Content-Disposition or MIME type,
        // so it is taken from the URL, e.g. .../files/report.pdf gives report.pdf.
        val request = DownloadManager.Request(Uri.parse(url))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null))
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        // Shown once the request is queued, not when the file arrives; the system notification
        // reports completion.
        EventLogger.showToast("开始下载")
    }
}
