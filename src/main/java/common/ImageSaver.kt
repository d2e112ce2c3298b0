/*
 * Turns base64 text or a downloaded URL into a Bitmap, writes it as a PNG into the gallery's
 * Pictures folder through MediaStore, and toasts the result. saveImageFromBase64 decodes and saves
 * on the calling thread, while saveUrl downloads and saves on a new thread.
 */
package common

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import java.net.URL
import kotlin.concurrent.thread

/** Saves images from the page to the gallery (MediaStore, Pictures/), with a toast. */
object ImageSaver {

    /**
     * The image in [data], base64 with or without a `data:image/...;base64,` prefix; null when the
     * bytes are no image. Data that is not base64 throws IllegalArgumentException.
     */
    fun decodeBase64(data: String): Bitmap? {
        // substringAfter returns the whole string when "base64," is absent, so
        // "data:image/png;base64,XYZ" and "XYZ" decode to the same bytes.
        val bytes = Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
        // decodeByteArray returns null for bytes that are not an image, and callers treat that as
        // failure.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** The image at [url], fetched on the calling thread; null when it cannot be had. */
    fun download(url: String): Bitmap? = try {
        URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        Logger.error("ImageSaver", "download $url: ${e.message}")
        null
    }

    /** Saves the image in [data] (see [decodeBase64]); bad data throws. */
    fun saveImageFromBase64(activity: Activity, data: String) {
        save(activity, decodeBase64(data) ?: throw IllegalArgumentException("not an image"))
    }

    /** Downloads the image at [url] off the main thread, then saves it. */
    fun saveUrl(activity: Activity, url: String) {
        thread {
            val bitmap = download(url)
            if (bitmap == null) EventLogger.showToast("图片下载失败") else save(activity, bitmap)
        }
    }

    private fun save(activity: Activity, bitmap: Bitmap) {
        val values = ContentValues().apply {
            // Named after the current time in milliseconds, so saves made at different moments get
            // different names.
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = activity.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // saved is true only when the entry was created, its stream opened and compress reported
        // success; a null uri or a null stream gives false.
        val saved = uri != null && resolver.openOutputStream(uri)?.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        } == true
        EventLogger.showToast(if (saved) "图片已保存到相册" else "图片保存失败")
    }
}
