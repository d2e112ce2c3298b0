/*
 * Drives the home page's bridge through jobs that reach device features, and checks what the page
 * or the system ends up with: requested permissions, scanner results handed back as JavaScript
 * calls, gallery inserts and download-manager requests. Each test calls a bridge method, lets
 * queued work run with idle, and then plays the system side itself, either answering the
 * permission dialog through answerPermissions or returning a scan result through scan. Finally it
 * reads the last evaluated JavaScript, the last toast, or the shadow resolver and manager. Order
 * matters here: a scan can only be answered once the camera request has been answered, or once the
 * permission was granted up front.
 */
package com.norvovia

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.scan.ScanActivity
import com.norvovia.ui.web.H5HomeFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

/** The bridge jobs that go through permissions, the scanner, the gallery and downloads. */
class BridgeDeviceTest : BridgeTestBase() {

    /** The next scan screen that the home started, passing over permission requests. */
    private fun nextScan(): Intent? = generateSequence { shadowOf(home).nextStartedActivityForResult?.intent }
        .firstOrNull { it.component?.className == ScanActivity::class.java.name }

    /** Plays the scanner: the scan screen that the home started returns [text]. */
    private fun scan(text: String) {
        // receiveResult needs the exact intent the home started, so nextScan must find a pending
        // scan screen. The !! makes a missing scan fail here instead of delivering a result to
        // nothing.
        shadowOf(home).receiveResult(nextScan()!!, Activity.RESULT_OK, Intent().putExtra(ScanActivity.EXTRA_SCAN_RESULT, text))
        idle()
    }

    /**
     * The bridge answers the page through evaluateJavascript, so the last evaluated script is the
     * bridge's reply. It stays null until the bridge calls the page.
     */
    private fun pageCalled() = shadowOf(homeWeb).lastEvaluatedJavascript

    private fun png(): ByteArray {
        // The bitmap is 4 by 3, so the saved image's width of 4 can be told apart from its height.
        // eraseColor fills every pixel with one opaque colour.
        val bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF1E88E5.toInt()) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    @Test
    fun scanQrCodeAsksForTheCameraAndHandsTheResultToThePage() {
        bridge.scanQrCode()
        idle()
        // Only the camera is asked for. The shadow keeps the latest request, and answerPermissions
        // finds its dialog among the started intents.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(home).lastRequestedPermission!!.requestedPermissions.toList())
        answerPermissions(home, Manifest.permission.CAMERA)
        scan("QR-1")
        // The scanned text arrives as a quoted JavaScript string literal inside
        // scanQRCodeCallback.
        assertEquals("javascript:scanQRCodeCallback(\"QR-1\")", pageCalled())
    }

    @Test
    fun deniedCameraStartsNoScan() {
        bridge.scanQrCode()
        idle()
        // No permission is granted, so the camera comes back denied and the bridge never starts a
        // scan screen.
        answerPermissions(home)
        assertNull(nextScan())
    }

    @Test
    fun scanHomeQrCodeScansPlainlyForRegion101AndForTheAgentElsewhere() {
        // Region 101 takes the plain scan path and its plain callback.
        bridge.scanHomeQrCode("""{"region":"101"}""")
        idle()
        answerPermissions(home, Manifest.permission.CAMERA)
        scan("QR-2")
        assertEquals("javascript:scanQRCodeCallback(\"QR-2\")", pageCalled())
        // The camera was already granted by the first round, so this scan needs no permission
        // answer. Region 202 takes the agent path instead.
        bridge.scanHomeQrCode("""{"region":"202"}""")
        idle()
        scan("QR-3")
        // JSONObject.quote turns the object's JSON text into a single string literal, so the page
        // receives code and region as one JSON string, not as an object.
        val arg = JSONObject.quote(JSONObject().put("code", "QR-3").put("region", "202").toString())
        assertEquals("javascript:scanAgentCodeCallback($arg)", pageCalled())
    }

    @Test
    fun scanCodeBindAndBindAgentHandTheCodeToThePage() {
        // Granting the camera up front lets both bind scans start without a permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        bridge.onScanCodeBind()
        idle()
        scan("BIND-1")
        assertEquals("javascript:scanCodeBindCallback(\"BIND-1\")", pageCalled())
        // The agent variant hands code and region over together, in the same shape scanHomeQrCode
        // uses for regions other than 101.
        bridge.onScanCodeBindAgent("303", true)
        idle()
        scan("AGENT-1")
        val arg = JSONObject.quote(JSONObject().put("code", "AGENT-1").put("region", "303").toString())
        assertEquals("javascript:scanAgentCodeCallback($arg)", pageCalled())
        // Recreated (a rotation), the home's page is not handed the bound code again.
        controller.recreate()
        // The recreated activity holds a new page fragment, found again by its tag, and its fresh
        // WebView must not have evaluated any script.
        val page = controller.get().supportFragmentManager.findFragmentByTag(HomeActivity.TAG_WEB) as H5HomeFragment
        idle()
        assertNull(shadowOf(webViewOf(page)).lastEvaluatedJavascript)
    }

    @Test
    fun topicScanTakesOneSubscriptionEach() {
        // After one subscription, the first topic scan goes through and the second is refused.
        bridge.onTopicSubscribe()
        idle()
        bridge.onScanCodeTopic()
        idle()
        scan("TOPIC-1")
        assertEquals("javascript:scanCodeTopicCallback(\"TOPIC-1\")", pageCalled())
        bridge.onScanCodeTopic()
        idle()
        // Once the subscription is used up, no scan screen starts and only the toast appears.
        assertNull(nextScan())
        assertEquals("暂无可用的订阅次数", lastToast())
    }

    @Test
    fun requestPermissionsTakesAListACommaStringOrAQuotedObject() {
        // The first form gives the permissions as a JSON array with a prompt. The second gives
        // them as one comma string with spaces after the commas.
        val list = """{"permissions":["android.permission.CAMERA","android.permission.RECORD_AUDIO"],"promptMessage":"用于视频通话","callbackName":"onPerm"}"""
        val comma = """{"permissions":"android.permission.CAMERA, android.permission.RECORD_AUDIO","callbackName":"onPerm"}"""
        val asked = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The third form is the first object wrapped as a JSON string literal, so the bridge must
        // unquote it before parsing. All three forms must ask for the same two permissions in the
        // same order.
        listOf(list, comma, JSONObject.quote(list)).forEachIndexed { i, json ->
            bridge.requestPermissions(json)
            idle()
            assertEquals(asked, shadowOf(home).lastRequestedPermission!!.requestedPermissions.toList())
            // Only the first form carries promptMessage. Its text shows in the home window while
            // the dialog is pending and is gone once the dialog is answered.
            if (i == 0) assertTrue("用于视频通话" in texts(home.window.decorView))
            // The last time, the user grants the camera and denies the microphone.
            val granted = if (i == 2) listOf(Manifest.permission.CAMERA) else emptyList()
            answerPermissions(home, *granted.toTypedArray())
            assertFalse("用于视频通话" in texts(home.window.decorView))
            // allGranted is false in every round. Rounds 0 and 1 grant nothing. Round 2 grants the
            // camera only, so denied is asked minus granted, which is [RECORD_AUDIO].
            val result = JSONObject().put("allGranted", false).put("granted", org.json.JSONArray(granted))
                .put("denied", org.json.JSONArray(asked - granted)).toString()
            assertEquals("javascript:onPerm(${JSONObject.quote(result)})", pageCalled())
        }
        // An empty list asks the system for nothing and ends in a toast instead.
        bridge.requestPermissions("""{"permissions":[],"callbackName":"onPerm"}""")
        idle()
        assertEquals("权限列表为空", lastToast())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imagesAreSavedToTheGallery() {
        val resolver = shadowOf(app.contentResolver)
        // Fixing the insert id sequence makes the bridge's image row land at the id whose output
        // stream is registered below, so the written bytes can be read back.
        resolver.setNextDatabaseIdForInserts(0)
        val written = ByteArrayOutputStream()
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written)
        // The input is a data URL, so the bridge has to take the Base64 payload that follows the
        // comma.
        bridge.saveImageBase64("data:image/png;base64," + Base64.encodeToString(png(), Base64.NO_WRAP))
        idle()
        val insert = resolver.insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("Pictures", insert.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // Decoding the written bytes back to a width of 4 shows that the source PNG itself was
        // written, not just a row inserted.
        assertEquals(4, BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()).width)
        assertEquals("图片已保存到相册", lastToast())

        val file = File.createTempFile("share", ".png").apply { writeBytes(png()); deleteOnExit() }
        bridge.saveImageUrl(Uri.fromFile(file).toString())
        // Saving from a URL completes asynchronously, so the test polls until a second insert
        // appears rather than idling once.
        waitFor("the downloaded image") { resolver.insertStatements.size == 2 }

        // Text that is not Base64 image data ends in an error toast and adds no insert, so the
        // count stays at 2.
        bridge.saveImageBase64("!!not an image!!")
        idle()
        assertTrue(lastToast()!!.startsWith("图片数据异常"))
        assertEquals(2, resolver.insertStatements.size)
    }

    @Test
    fun fileDownloadActionQueuesTheDownload() {
        // A non-empty URL becomes exactly one DownloadManager request for that URI.
        bridge.fileDownloadAction("https://files.norvovia.example/report.pdf")
        idle()
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, manager.requestCount)
        assertEquals(Uri.parse("https://files.norvovia.example/report.pdf"), shadowOf(manager.getRequest(0)).uri)
        assertEquals("开始下载", lastToast())
        // An empty address is refused with a toast, and the request count stays at 1.
        bridge.fileDownloadAction("")
        idle()
        assertEquals(1, manager.requestCount)
        assertEquals("下载地址为空", lastToast())
    }
}
