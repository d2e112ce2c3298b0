/*
 * Checks the bridge jobs that hand off to WeChat, Alipay, agent pages and content pages, with the
 * test acting as those outside apps itself. WeChat is installed as a package with a signature and
 * SDK meta-data. Requests the app sends to it are read back as started intents, whose extras
 * rebuild SDK request objects. Mini-program and business-view calls are caught by
 * WeChatHostProvider, which records each query. WeChat's reply is played by sending an SDK message
 * from a context that reports WeChat's package name, then building WXEntryActivity from the
 * resulting intent. RepeatGuard's last-call time is reset before every test, and the clock is
 * advanced by RepeatGuard.WINDOW_MS before a call that must not count as a repeat.
 */
package com.norvovia

import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.widget.TextView
import app.jsbridge.NewAndroidInterface2
import authdialog.AuthDialogActivity
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.WebActivity
import com.norvovia.utils.WebViewConfig
import com.norvovia.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import common.AccountStore
import common.RepeatGuard
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import pangolin.PangolinPageActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/**
 * The bridge jobs that reach WeChat, Alipay, agent and content pages. WeChat and Alipay are hosts
 * that this machine lacks: a test installs them as packages, reads the intents the app sends them,
 * and delivers WeChat's answer to WXEntryActivity.
 */
class BridgeHostTest : BridgeTestBase() {

    /**
     * This is the second JavaScript interface on the same home WebView, registered under JS_NAME2.
     * Jobs present on both interfaces are checked on each.
     */
    private val bridge2 get() = shadowOf(homeWeb).getJavascriptInterface(BaseWebViewFragment.JS_NAME2) as NewAndroidInterface2

    @Before
    fun freshGuard() {
        // The guard is process-wide; a fresh process starts with no recent call.
        RepeatGuard::class.java.getDeclaredField("last").apply { isAccessible = true }.setLong(RepeatGuard, Long.MIN_VALUE / 2)
    }

    /** Installs WeChat, signed as the SDK expects, supporting [supportApi]. */
    private fun installWeChat(supportApi: Int = 0x28000000) {
        // The signature is read from a test resource, so the SDK's package check sees the
        // certificate it expects.
        val cert = javaClass.getResourceAsStream("/wechat-cert.hex")!!.readBytes().decodeToString().trim()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(cert))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply {
                    // The SDK reads WeChat's supported API level from this meta-data. The default
                    // level lets every job through, while oldWeChatCannotTakeAMerchantTransfer
                    // installs a lower one.
                    putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", supportApi)
                    putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet.pay.PayEntryUI")
                }
            }
        })
    }

    /** The next request the app sent to WeChat. */
    private fun sentToWeChat(): Intent? =
        generateSequence { nextStarted() }.firstOrNull { it.component?.packageName == "com.tencent.mm" }

    private fun png(): String {
        // An 8 by 8 blank bitmap, encoded as PNG and then as Base64 without line breaks, which is
        // the form doShareBase64Image2WeChat takes.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        return Base64.encodeToString(ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray(), Base64.NO_WRAP)
    }

    /** Plays WeChat answering the authorization with [code]: its response reaches WXEntryActivity. */
    private fun weChatAnswers(code: String) {
        // A context that claims WeChat's package name, so the SDK message looks as if it came from
        // WeChat.
        val weChat = object : ContextWrapper(app) {
            override fun getPackageName() = "com.tencent.mm"
        }
        // MMessageActV2.send starts the target activity with the SDK's message extras. Robolectric
        // only records that start, so the intent is taken from nextStarted below.
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            // The SendAuth response, with errCode 0 and the given code, is written into the bundle
            // the entry activity will read.
            bundle = Bundle().also { SendAuth.Resp().apply { this.code = code; errCode = 0 }.toBundle(it) }
        })
        // The token extra is added by hand next to the SDK's extras, because the SDK's intent
        // handling in WXEntryActivity looks for it.
        val answer = nextStarted()!!.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
        idle()
    }

    /** Agrees in the authorization dialog that the app opened; the dialog. */
    private fun agree(dialogIntent: Intent? = nextStarted()): AuthDialogActivity {
        // Robolectric records started activities without launching them, so the dialog is built
        // directly from the intent the app started.
        val dialog = Robolectric.buildActivity(AuthDialogActivity::class.java, dialogIntent).setup().get()
        dialog.findViewById<android.widget.Button>(R.id.btn_auth_agree).performClick()
        idle()
        return dialog
    }

    /**
     * WebActivity takes its address in EXTRA_URL, while other starts such as Alipay links carry it
     * as the intent's data. Either form comes back as a string.
     */
    private fun opened(): String? = nextStarted()?.let { it.getStringExtra(WebActivity.EXTRA_URL) ?: it.dataString }

    @Test
    fun sharesBuildTheirRequestsForWeChat() {
        // Each share rejects empty input with its own toast. This happens while WeChat is still
        // missing, so the input check comes before the install check.
        bridge.doShareBase64Image2WeChat("")
        assertEquals("图片为空", lastToastAfterIdle())
        bridge.doShareImage2WeChat("{}")
        assertEquals("图片链接为空", lastToastAfterIdle())
        bridge.doShareUrl2WeChat("{}")
        assertEquals("链接为空", lastToastAfterIdle())
        // isCanShareWeChat follows installation: false before installWeChat and true after it.
        assertFalse(bridge.isCanShareWeChat())
        installWeChat()
        assertTrue(bridge.isCanShareWeChat())
        fun sent(): SendMessageToWX.Req {
            lateinit var intent: Intent
            // The share is awaited rather than idled, and sentToWeChat skips intents started for
            // other packages.
            waitFor("the share") { sentToWeChat()?.also { intent = it } != null }
            return SendMessageToWX.Req().apply { fromBundle(intent.extras) }
        }
        bridge.doShareBase64Image2WeChat(png())
        assertTrue(sent().message.mediaObject is WXImageObject)
        val file = File.createTempFile("share", ".png").apply { writeBytes(Base64.decode(png(), 0)); deleteOnExit() }
        bridge.doShareImage2WeChat("""{"imageUrl":"${Uri.fromFile(file)}","scene":1}""")
        // The JSON's scene 1 reaches the request unchanged, and a file URL is loaded as an image.
        sent().let { assertTrue(it.message.mediaObject is WXImageObject && it.scene == 1) }
        bridge.doShareUrl2WeChat("""{"url":"https://h5.norvovia.example/#/a","title":"T","description":"D"}""")
        sent().let {
            assertEquals("https://h5.norvovia.example/#/a", (it.message.mediaObject as WXWebpageObject).webpageUrl)
            assertEquals("T" to "D", it.message.title to it.message.description)
        }
    }

    private fun lastToastAfterIdle(): String? {
        idle()
        return lastToast()
    }

    @Test
    fun weChatPayNeedsWeChatAndKeepsTheOrder() {
        // orderId is not part of WeChat's PayReq. The bridge keeps it in WebViewConfig, as the
        // last assertion checks.
        val pay = """{"appid":"wxA","partnerid":"P","prepayid":"PP","package":"Sign=WXPay","noncestr":"N","timestamp":"1","paysign":"S","orderId":"O-1"}"""
        bridge.nativeWeChatPay(pay)
        // Without WeChat installed, the payment ends in a toast.
        assertEquals("您还未安装微信客户端", lastToastAfterIdle())
        installWeChat()
        bridge.nativeWeChatPay(pay)
        val req = PayReq().apply { fromBundle(sentToWeChat()!!.extras) }
        assertEquals("PP" to "S", req.prepayId to req.sign)
        assertEquals("O-1", WebViewConfig.getOrderId())
    }

    @Test
    fun miniProgramsAndMerchantTransferGoToWeChat() {
        installWeChat()
        // The provider is created under the authority the SDK queries, so launchWXMiniprogram and
        // openBusinessView calls land in queries.
        val weChat = Robolectric.buildContentProvider(WeChatHostProvider::class.java).create("com.tencent.mm.sdk.comm.provider").get()
        // The SDK's arguments arrive as selectionArgs. asked returns the arguments of the most
        // recent query for that path.
        fun asked(path: String) = weChat.queries.last { it.first == path }.second
        bridge.jumpToMiniProgramPay("""{"username":"gh_1","path":"pay?id=1","orderId":"O-2"}""")
        assertTrue(asked("launchWXMiniprogram").containsAll(listOf("gh_1", "pay?id=1")))
        // jumpToMiniProgramPay keeps its orderId in the same place nativeWeChatPay does.
        assertEquals("O-2", WebViewConfig.getOrderId())
        bridge.toWebChatMiniProgram("""{"username":"gh_2","path":"p2","extData":"x2"}""")
        assertTrue(asked("launchWXMiniprogram").containsAll(listOf("gh_2", "p2", "x2")))
        bridge.jumpWxApplet("gh_3", "p3", "", 0)
        assertTrue("gh_3" in asked("launchWXMiniprogram"))
        // jumpWxApplet exists on both interfaces, and both must reach the same mini-program
        // launch.
        bridge2.jumpWxApplet("gh_4", "p4", "", 0)
        assertTrue("gh_4" in asked("launchWXMiniprogram"))

        bridge.wxNativeBridge("""{"appId":"wxA"}""")
        // A missing mchId is refused with a toast before any business view is opened.
        assertEquals("操作失败,mchId为空！", lastToastAfterIdle())
        bridge.wxNativeBridge("""{"mchId":"M1","appId":"wxA","package":"a=b&c"}""")
        assertTrue("requestMerchantTransfer" in asked("openBusinessView"))
        // The package value is URL-encoded inside the query string. '=' becomes %3D and '&'
        // becomes %26, so a=b&c stays one parameter.
        assertTrue("mchId=M1&appId=wxA&package=a%3Db%26c" in asked("openBusinessView"))
    }

    @Test
    fun oldWeChatCannotTakeAMerchantTransfer() {
        // The declared SDK level here is below what a merchant transfer accepts, so the bridge
        // answers with a version toast and opens nothing.
        installWeChat(supportApi = 620889343)
        bridge.wxNativeBridge("""{"mchId":"M1","appId":"wxA","package":"p"}""")
        assertEquals("微信版本过低！", lastToastAfterIdle())
    }

    @Test
    fun alipayLinksOpenAlipayOrItsDownloadPage() {
        // With activity checks off, Robolectric records every start, so both interfaces simply
        // open the alipays link as given.
        bridge.jumpAlipay("alipays://platformapi/startapp?appId=1")
        assertEquals("alipays://platformapi/startapp?appId=1", opened())
        bridge2.jumpAlipay("alipays://platformapi/startapp?appId=2")
        assertEquals("alipays://platformapi/startapp?appId=2", opened())
        shadowOf(app).checkActivities(true)
        // With activity checks on, a start that nothing can resolve would throw. Both jumps, with
        // an unresolvable link and with null, must return without an exception.
        listOf(bridge::jumpAlipay, bridge2::jumpAlipay).forEach { jump -> jump("alipays://platformapi/startapp?appId=3"); jump(null) }
        shadowOf(app).checkActivities(false)
        bridge.jumpToAliPayByMiniProgram("alipays://pay?tn=1")
        // Without the Alipay package, the mini-program payment opens the download page and also
        // toasts.
        assertEquals("https://d.alipay.com", opened())
        assertEquals("请先安装支付宝客户端", lastToastAfterIdle())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = WebViewConfig.ALIPAY_PACKAGE })
        bridge.jumpToAliPayByMiniProgram("alipays://pay?tn=1")
        // With Alipay installed, the app's return scheme is appended as the thirdPartSchema
        // parameter.
        assertEquals("alipays://pay?tn=1&thirdPartSchema=exampleapp://", opened())
        bridge.jumpToAliPayByMiniProgramExt("""{"prePayTn":"alipays://pay?tn=2&thirdPartSchema=back","orderId":"O-3"}""")
        assertEquals("alipays://pay?tn=2&thirdPartSchema=exampleapp://back", opened())
        assertEquals("O-3", WebViewConfig.getOrderId())
    }

    @Test
    fun weChatAuthorizationShowsTheTipAndHandsTheCodeToThePage() {
        installWeChat()
        bridge.onWeChatAuthorization()
        idle()
        val dialogIntent = nextStarted()!!
        bridge.onWeChatAuthorization()
        idle()
        // An immediate second call starts no second authorization dialog.
        assertNull(nextStarted())
        val tips = agree(dialogIntent).findViewById<TextView>(R.id.tv_auth_tips).text as Spanned
        // The tip must carry exactly one coloured span, and single fails on none or several.
        val span = tips.getSpans(0, tips.length, ForegroundColorSpan::class.java).single()
        // The span must cover exactly the highlight string resource and use the highlight colour
        // resource.
        assertEquals(app.getString(R.string.h5_wechat_authorization_tip_content_highlight), tips.subSequence(tips.getSpanStart(span), tips.getSpanEnd(span)).toString())
        assertEquals(app.getColor(R.color.login_phone_wechat_authorization_tip_content_highlight_text_color), span.foregroundColor)
        // The authorization request sent to WeChat asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", SendAuth.Req().apply { fromBundle(sentToWeChat()!!.extras) }.scope)
        weChatAnswers("WX-CODE")
        // code "0" and an empty msg accompany wxCode, and the whole object reaches the page as one
        // quoted string.
        val result = JSONObject().put("code", "0").put("wxCode", "WX-CODE").put("msg", "").toString()
        assertEquals("javascript:weChatAuthorizationCallback(${JSONObject.quote(result)})", shadowOf(homeWeb).lastEvaluatedJavascript)
    }

    @Test
    fun wxAuthFnSignsInThroughWeChatOnTheLoginPage() {
        // The login page opens in its own WebActivity, and that page's bridge, not the home's,
        // handles wxAuthFn.
        val (_, page, loginBridge) = openPage(url(R.string.web_login_url), login = true)
        loginBridge.wxAuthFn()
        idle()
        agree()
        // Agreeing without WeChat installed ends in the not-installed toast.
        assertEquals("您还未安装微信客户端", lastToast())
        installWeChat()
        // Moving the clock by the guard's window keeps the second wxAuthFn from counting as a
        // repeat of the first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(RepeatGuard.WINDOW_MS))
        loginBridge.wxAuthFn()
        idle()
        agree()
        // On this second attempt, the request sent to WeChat carries the state auth_2.
        assertEquals("auth_2", SendAuth.Req().apply { fromBundle(sentToWeChat()!!.extras) }.state)
        weChatAnswers("LOGIN-CODE")
        // The login page gets no JavaScript call. It is reloaded at its address with the code
        // added as a query parameter.
        assertEquals("https://h5.norvovia.example/#/login?code=LOGIN-CODE", shadowOf(webViewOf(page)).lastLoadedUrl)
    }

    @Test
    fun agentPagesOpenWithTheirAddresses() {
        bridge.Go2AgentCenter("")
        idle()
        // An empty argument opens no page.
        assertNull(nextStarted())
        bridge.Go2AgentCenter("""{"encryptedUid":"U9"}""")
        idle()
        assertEquals("U9", AccountStore.encryptedUid)
        // encryptedUid is stored in AccountStore and also appended to the agent-center address as
        // a query parameter.
        assertEquals(url(R.string.agent_center_url) + "?encryptedUid=U9", opened())
        bridge.jumpToAgentAction("https://h5.norvovia.example/#/agent/1")
        idle()
        // Agent and apply addresses open exactly as the page passed them.
        assertEquals("https://h5.norvovia.example/#/agent/1", opened())
        bridge.jumpToAgentApplyAction("https://h5.norvovia.example/#/agent/apply")
        idle()
        assertEquals("https://h5.norvovia.example/#/agent/apply", opened())
    }

    @Test
    fun contentPagesOpen() {
        bridge.go2watchShortPlay()
        idle()
        assertEquals(url(R.string.short_play_url), opened())
        bridge.openShortVideo()
        idle()
        assertEquals(url(R.string.short_video_url), opened())
        // Advancing by the guard's window lets toPangolinUIPage run right after the two page opens
        // before it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(RepeatGuard.WINDOW_MS))
        bridge.toPangolinUIPage("""{"pageType":"draw_video"}""")
        idle()
        val intent = nextStarted()!!
        assertEquals(PangolinPageActivity::class.java.name, intent.component!!.className)
        val shown = Robolectric.buildActivity(PangolinPageActivity::class.java, intent).setup().get()
        // Building the started activity shows that pageType reached it, since some text on its
        // window contains draw_video.
        assertTrue(texts(shown.window.decorView).any { "draw_video" in it })
    }
}

/** WeChat's content provider, as the SDK reaches it: keeps each query's path and arguments. */
class WeChatHostProvider : android.content.ContentProvider() {
    /**
     * Each entry pairs the URI's last path segment with the selection arguments, and the list is
     * empty when none were given.
     */
    val queries = mutableListOf<Pair<String, List<String>>>()
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): android.database.Cursor? {
        queries += uri.lastPathSegment.orEmpty() to selectionArgs.orEmpty().toList()
        // Returning null gives the SDK no cursor. The tests only read what was asked.
        return null
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: android.content.ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: android.content.ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
