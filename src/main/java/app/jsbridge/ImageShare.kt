/*
 * Turns images and links from the page into WeChat media messages and sends them through the
 * shared WeChat API. An image comes either from a base64 string or from a URL downloaded on the IO
 * dispatcher, and each image also yields a small JPEG thumbnail. All three paths end in send,
 * which checks that WeChat is installed, stamps a transaction id and logs whether the request was
 * handed over.
 */
package app.jsbridge

import android.graphics.Bitmap
import com.norvovia.bean.H5ShareImage2WeChatBean
import com.norvovia.bean.H5ShareUrl2WeChatBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import common.EventLogger
import common.ImageSaver
import common.Logger
import common.WeChatSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/** Shares the page's images and links to WeChat with SendMessageToWX requests. */
object ImageShare {
    private const val TAG = "ImageShare"
    /**
     * Edge length in pixels of the square thumbnail attached to each message.
     */
    private const val THUMB_SIZE = 150

    /** Shares the image in [base64] (with or without a data: prefix) to a chat. */
    fun shareBase64(base64: String) {
        // A malformed base64 string throws IllegalArgumentException; it is turned into the same
        // null as an undecodable image, so both cases get one toast.
        val bitmap = try {
            ImageSaver.decodeBase64(base64)
        } catch (e: IllegalArgumentException) {
            null
        }
        if (bitmap == null) {
            EventLogger.showToast("图片数据异常")
            return
        }
        // Always scene 0, a chat, because no scene comes with base64 data.
        send(WXMediaMessage(WXImageObject(bitmap)).apply { thumbData = thumb(bitmap) }, "img", 0)
    }

    /** Downloads the bean's image and shares it to its scene. */
    suspend fun shareImage(bean: H5ShareImage2WeChatBean?) {
        // A null bean or a null imageUrl returns with no toast.
        val url = bean?.imageUrl ?: return
        // The download runs on the IO dispatcher, and message building and sending resume in the
        // caller's context.
        val bitmap = withContext(Dispatchers.IO) { ImageSaver.download(url) }
        if (bitmap == null) {
            EventLogger.showToast("图片下载失败")
            return
        }
        send(WXMediaMessage(WXImageObject(bitmap)).apply { thumbData = thumb(bitmap) }, "img", bean.scene)
    }

    /** Shares the bean's page with its title, description and thumbnail to its scene. */
    suspend fun shareUrl(bean: H5ShareUrl2WeChatBean?) {
        val url = bean?.url ?: return
        val message = WXMediaMessage(WXWebpageObject(url)).apply {
            title = bean.title
            description = bean.description
        }
        // The thumbnail is optional: a null or empty thumbUrl or a failed download leaves
        // thumbData unset, and the page is still shared.
        bean.thumbUrl?.takeIf { it.isNotEmpty() }?.let { thumbUrl ->
            withContext(Dispatchers.IO) { ImageSaver.download(thumbUrl) }?.let { message.thumbData = thumb(it) }
        }
        send(message, "webpage", bean.scene)
    }

    private fun thumb(bitmap: Bitmap): ByteArray {
        // Stretched to 150×150 whatever the source's aspect ratio, then written as JPEG at quality
        // 80.
        val scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        return ByteArrayOutputStream().use {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, it)
            it.toByteArray()
        }
    }

    /**
     * Every share goes through here; without WeChat installed the message is dropped after a
     * toast.
     */
    private fun send(message: WXMediaMessage, kind: String, scene: Int) {
        val api = WeChatSupport.api()
        if (!api.isWXAppInstalled) {
            EventLogger.showToast("您还未安装微信客户端")
            return
        }
        val req = SendMessageToWX.Req().apply {
            // The kind followed by the current milliseconds, e.g. img plus the clock value, so
            // repeated shares get different transaction ids.
            transaction = kind + System.currentTimeMillis()
            this.message = message
            this.scene = scene
        }
        // sendReq's boolean is only logged; the user learns nothing of a false result.
        Logger.debug(TAG, "send $kind to scene $scene: ${api.sendReq(req)}")
    }
}
