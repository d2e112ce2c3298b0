/*
 * Exposes native Android actions to script running in a web page: each @JavascriptInterface method
 * takes strings, often JSON, from the page and forwards them to account storage, navigation
 * helpers, permission prompts, QR scanning, WeChat SDK requests or app-wide event posts. The
 * hosting fragment is held weakly, and the activity, view model, web controller and web view are
 * all reached through it, so any of them can be null and most paths simply stop when one is. Four
 * activity-result launchers are registered when the object is built, which AndroidX requires to
 * happen before the fragment is created. Those launchers carry scan results back either into page
 * callbacks or into view-model calls. UI work is moved into lifecycleScope or a Main-dispatcher
 * coroutine rather than run on the calling thread.
 */
package app.jsbridge

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.MotionEvent
import android.webkit.JavascriptInterface
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import appcore.AppContextProvider
import authdialog.AuthDialog
import cn.jpush.android.api.JPushInterface
import com.tencent.mm.opensdk.constants.Build as WXBuild
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.WebView
import com.vellevik.lib_base.bean.MessageEvent
import com.norvovia.R
import com.norvovia.bean.H52PangolinPageUIBean
import com.norvovia.bean.H5ShareImage2WeChatBean
import com.norvovia.bean.H5ShareUrl2WeChatBean
import com.norvovia.bean.JsGo2AgentCenterBean
import com.norvovia.bean.MerchantTransferDataBean
import com.norvovia.bean.ScanHomeQrCodeBean
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.scan.ScanActivity
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.H5HomeFragment
import com.norvovia.ui.web.TbsH5HomeFragment
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.JPushNotificationUtils
import com.norvovia.utils.StatusBarUtil
import com.norvovia.utils.TeenModeManager
import com.norvovia.utils.WebViewConfig
import com.norvovia.utils.deleteLocalStorageKey
import com.norvovia.viewmodel.BaseWebViewViewModel
import common.AccountStore
import common.EventDispatcher
import common.EventLogger
import common.GsonUtils
import common.ImageSaver
import common.Logger
import common.RepeatGuard
import common.SpanHelper
import common.WeChatSupport
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.json.JSONTokener
import permissions.PermissionBuilder
import rationale.PermissionRationale
import res.ResourceColor
import res.ResourceText
import webauth.WeChatAuthFragment
import webcore.WebViewConfig2

/**
 * 供 H5 调用的 JS-Android 交互接口。
 */
class NewAndroidInterface(fragment: Fragment) {

    /**
     * TAG prefixes every log line from this class. WECHAT_APP_ID is the id passed to every
     * WXAPIFactory.createWXAPI call here, so the lazily built API and the per-call APIs register
     * under the same id.
     */
    companion object {
        const val TAG = "NewAndroidInterface ==>"

        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    }

    /**
     * A weak reference keeps this object from holding the fragment alive. Once the fragment is
     * collected, getFragment and everything derived from it return null.
     */
    private val fragmentRef = WeakReference(fragment)
    /**
     * Resolved on first use and then cached, null included, so every later call sees the activity
     * that was current at that first lookup.
     */
    private val activityLazy = lazy { findActivity() }

    private fun findActivity(): FragmentActivity? {
        return fragmentRef.get()?.activity
    }

    /** 获取当前 Activity */
    private fun getActivity(): FragmentActivity? {
        // Reads the cached lookup; the first call triggers findActivity.
        return activityLazy.value
    }

    /** 扫描二维码结果 launcher */
    private val scanLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A cancelled scan, or a result without the extra, ends the callback before anything
            // is logged or sent to the page.
            val scanResult = it.data?.getStringExtra(ScanActivity.EXTRA_SCAN_RESULT) ?: return@registerForActivityResult
            Logger.debug(TAG, "mScanLauncher1 $scanResult")
            try {
                Logger.debug(TAG, "mScanLauncher2 $scanResult")
                // The upload carries the whole ActivityResult string. A failing upload is caught
                // and logged so the scan value still reaches the page below.
                LogUploadInfoUtils.uploadInfo(
                    7009,
                    "0",
                    0,
                    "&view=StoreActivity&type=REQUEST_RESULT_VERIFICATION_CODE: $it"
                )
            } catch (e: Exception) {
                Logger.error(TAG, "mScanLauncher3 error = ${e.message}")
            }
            Logger.debug(TAG, "mScanLauncher5 $scanResult")
            // The result goes to the page twice: once through the controller's bridge and once
            // through direct script evaluation on the TBS view. Only the channel whose fragment
            // type matches actually runs.
            getWebController()?.bridge?.dispatch("scanQRCodeCallback", scanResult)
            // 扫码内容作为 JS 字符串字面量传入，避免注入
            getWebView()?.evaluateJavascript(
                "javascript:scanQRCodeCallback(${JSONObject.quote(scanResult)})", null
            )
        }

    /** 扫描绑定二维码结果 launcher */
    private val scanBindLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Same null and cancel handling as the main scan launcher.
            val scanResult = it.data?.getStringExtra(ScanActivity.EXTRA_SCAN_RESULT) ?: return@registerForActivityResult
            Logger.debug(TAG, "mScanBindLauncher $scanResult")
            // The bind result goes only to the view model; the page is not called back here.
            getViewModel()?.bindScanCode(scanResult)
        }

    /** 扫描主题订阅二维码结果 launcher */
    private val scanTopicLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Returns early on cancel or a missing extra.
            val scanResult = it.data?.getStringExtra(ScanActivity.EXTRA_SCAN_RESULT) ?: return@registerForActivityResult
            Logger.debug(TAG, "mScanTopicLauncher $scanResult")
            // The topic result goes to the view model, which handles the subscription.
            getViewModel()?.topicScan(scanResult)
        }

    /** 扫描代理二维码结果 launcher */
    private val scanAgentLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Returns early on cancel or a missing extra.
            val scanResult = it.data?.getStringExtra(ScanActivity.EXTRA_SCAN_RESULT) ?: return@registerForActivityResult
            // The view model needs the fragment and the region stored earlier by
            // onScanCodeBindAgent or scanHomeQrCode. If no region was stored, the inner return
            // drops the scan result silently.
            getFragment()?.let { frag ->
                getViewModel()?.sendAgentScan(frag, scanResult, getViewModel()?.getRegion() ?: return@registerForActivityResult)
            }
        }

    /** 微信 SDK api，真正使用时再初始化。 */
    private val wxApiLazy = lazy {
        // Built on first getWxApi call and cached for the life of this object, including a null
        // result.
        createWeChatApi()
    }

    /**
     * Callers must handle null, which comes back when the activity was finishing at first use.
     */
    fun getWxApi(): IWXAPI? {
        return wxApiLazy.value
    }

    /**
     * Null after the fragment has been collected.
     */
    fun getFragment(): Fragment? {
        return fragmentRef.get()
    }

    /**
     * Returns null without creating anything when the activity is finishing. A null activity does
     * not stop it, and creation still goes ahead.
     */
    private fun createWeChatApi(): IWXAPI? {
        if (getActivity()?.isFinishing == true) return null
        Logger.debug(TAG, "mWeChatAPI")
        // The third argument asks the SDK to check the app signature.
        return WXAPIFactory.createWXAPI(getActivity(), WECHAT_APP_ID, true)
    }

    /**
     * 直接模拟一次点击（触摸事件）到 WebView 并把结果记录到日志
     */
    fun simulateClick(x: Float, y: Float) {
        // Synthesises a tap at view coordinates (x, y) and dispatches it directly, without going
        // through the window.
        Logger.debug(TAG, "simulateClick x = $x, y = $y")

        // 尝试从多个位置获取 WebView
        val webView = getWebView() ?: getWebController()?.webViewHolder?.webView ?: return

        // 制作按下、抬起事件
        val downTime = SystemClock.uptimeMillis()
        // Down and up share the same down and event times, so the tap has zero duration.
        val eventTime = SystemClock.uptimeMillis()
        // Zero meta state means no modifier keys are held.
        val meta = 0
        // MotionEvent.obtain takes pooled instances, which must be recycled after dispatch.
        val down = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, meta)
        val up = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, meta)

        Logger.debug(TAG, "simulateClick dispatchTouchEvent 开始 x = $x, y = $y")
        // 直接派发到 WebView
        webView.dispatchTouchEvent(down)
        // The up event must follow the down for the view to see a complete tap.
        webView.dispatchTouchEvent(up)

        Logger.debug(TAG, "simulateClick dispatchTouchEvent 结束 x = $x, y = $y")

        // Recycling only after both dispatches keeps the events valid while the view reads them.
        down.recycle()
        up.recycle()
        Logger.debug(TAG, "simulateClick dispatchTouchEvent 完成 x = $x, y = $y")
    }

    /**
     * 获取当前 ViewModel（从 Fragment 获取）
     */
    fun getViewModel(): BaseWebViewViewModel? {
        // Scoped to the fragment, so repeated calls for the same fragment return the same
        // view-model instance that the launchers also use.
        val frag = getFragment() ?: return null
        return ViewModelProvider(frag)[BaseWebViewViewModel::class.java]
    }

    /**
     * 获取 WebView 控制器（通过 Fragment API）
     */
    fun getWebController(): WebViewConfig2? {
        // Only BaseWebViewFragment supplies a controller. A TBS fragment yields null here, which
        // is why many methods call both this and getWebView.
        val frag = getFragment() ?: return null
        return (frag as? BaseWebViewFragment)?.getWebController()
    }

    /**
     * 获取 TBS 提供的 WebView。
     */
    fun getWebView(): WebView? {
        // Only BaseTbsWebViewFragment supplies a TBS web view; any other fragment type yields
        // null.
        val frag = getFragment() ?: return null
        return (frag as? BaseTbsWebViewFragment)?.getWebView()
    }

    /**
     * 跳转代理中心
     */
    @JavascriptInterface
    fun Go2AgentCenter(text: String?) {
        // Navigation to the agent centre requires a parsed bean with a non-empty encryptedUid.
        Logger.debug(TAG, "Go2AgentCenter text = $text")
        // Null or empty text is ignored.
        if (text.isNullOrEmpty()) return
        // A parse failure becomes null, which the check below turns into a silent return.
        val go2AgentCenterBean = try {
            GsonUtils.gson.fromJson(text, JsGo2AgentCenterBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Covers both a null bean and a missing uid.
        if (go2AgentCenterBean?.encryptedUid.isNullOrEmpty()) return

        // The uid is stored before navigation starts, so the navigator and later requests can read
        // it.
        go2AgentCenterBean?.encryptedUid?.let { AccountStore.saveEncryptedUid(it) }

        getActivity()?.let { ctx ->
            ctx.lifecycleScope.launch {
                // Runs on the activity's lifecycle scope and is cancelled if the activity is
                // destroyed first.
                AgentCenterNavigator.go(ctx, go2AgentCenterBean)
            }
        }
    }

    /**
     * 添加自定义cookies
     */
    @JavascriptInterface
    fun addCustomCookies(text: String?) {
        Logger.debug(TAG, "addCustomCookies")
        // The raw text is handed to the store unparsed; null is passed through as well.
        AccountStore.addCustomCookies(text)
    }

    /**
     * H5 日志输出
     * @param text 日志内容
     */
    @JavascriptInterface
    fun appLog(text: String?) {
        // Only logs; nothing is forwarded or stored.
        Logger.debug(TAG, "appLog msg = $text")
    }

    /**
     * 播放按钮点击埋点
     */
    @JavascriptInterface
    fun appclickEvent(text: String?) {
        // Null text does nothing. Malformed JSON throws from the JSONObject constructor before any
        // work is scheduled.
        Logger.debug(TAG, "appclickEvent msg = $text")
        if (text == null) return
        val json = JSONObject(text)
        json.optString("x")
        json.optString("y")

        getActivity()?.let { ctx ->
            ctx.lifecycleScope.launch {
                // The tap lands at negative coordinates, above and left of the view's visible
                // area.
                simulateClick(-10f, -10f)
                Logger.error("H5Log", "_clickFirstPlay")
                try {
                    // Upload failures are swallowed so the event below is still delivered.
                    LogUploadInfoUtils.uploadInfo(7100, "0", 0, "&event=_clickFirstPlay")
                } catch (e: Exception) {
                }
                // The event is sent to the page through the controller bridge and, separately,
                // through script evaluation on the TBS view.
                getWebController()?.bridge?.trackEvent("_clickFirstPlay")
                getWebView()?.evaluateJavascript(
                    "javascript:_clickFirstPlay()", null
                )
            }
        }
    }

    /**
     * 清除encryptedUid【h5登录退出后调用】
     */
    @JavascriptInterface
    fun cleanEncryptedUid() {
        // Performs logout cleanup on the main thread in a fixed order.
        Logger.debug(TAG, "cleanEncryptedUid")
        // A fresh Main scope is used, so this work is not tied to the fragment or activity
        // lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            // Clears the stored uid by saving an empty string; nothing is deleted.
            AccountStore.saveEncryptedUid("")
            // The Authorization key is removed through whichever web view type exists: the helper
            // for the controller view and a script for the TBS view.
            getWebController()?.webViewHolder?.webView?.deleteLocalStorageKey("Authorization")
            getWebView()?.evaluateJavascript(
                "localStorage.removeItem('Authorization');", null
            )
            // The logout event is posted before finish, while this activity still exists.
            EventDispatcher.post(MessageEvent(HomeActivity.EVENT_LOGGED_OUT, null))
            getActivity()?.finish()
        }
    }

    /**
     * 清除token【h5登录退出后调用】
     */
    @JavascriptInterface
    fun cleanToken() {
        // Clears the token by overwriting it with an empty string.
        AccountStore.saveToken("")
    }

    /**
     * 清除zbid【h5登录退出后调用】
     */
    @JavascriptInterface
    fun cleanZbid() {
        // Clears zbid by overwriting it with an empty string.
        AccountStore.saveZbid("")
    }

    /**
     * 复制文字到剪贴板
     *
     * @param text 需要复制的文本
     */
    @JavascriptInterface
    fun copyText(text: String?) {
        // Every outcome ends in a toast, so the page never gets a return value.
        Logger.debug(TAG, "copyText text = $text")
        // Null and empty text stop before the clipboard is touched.
        if (text.isNullOrEmpty()) {
            EventLogger.showToast("无内容可复制")
            return
        }
        try {
            // The application context is used, so copying works even when the fragment is gone.
            val clipboard =
                AppContextProvider.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // A missing or mistyped service ends with a toast instead of an exception.
            if (clipboard == null) {
                EventLogger.showToast("复制失败：剪贴板服务不可用")
                return
            }
            // The label is the clip description; the pasted content is text alone.
            val clip = ClipData.newPlainText("Copied Text", text)
            clipboard.setPrimaryClip(clip)
            try {
                // The store's own copy record is best-effort, so its failure never changes the
                // success toast.
                AccountStore.copyText(text)
            } catch (_: Exception) {
            }
            EventLogger.showToast("复制成功.")
        } catch (e: SecurityException) {
            // The specific catches come before the generic one, so each failure type gets its own
            // toast message.
            Logger.error(TAG, "copyText SecurityException text = $text e = ${e.message}")
            EventLogger.showToast("复制失败：权限不足")
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "copyText IllegalStateException text = $text e = ${e.message}")
            EventLogger.showToast("复制失败：剪贴板状态异常")
        } catch (e: Exception) {
            Logger.error(TAG, "copyText Exception text = $text e = ${e.message}")
            EventLogger.showToast("复制失败，请稍后重试")
        }
    }

    /**
     * 分享图片到微信（Base64 格式）
     *
     * @param base64 图片的 Base64 编码字符串
     */
    @JavascriptInterface
    fun doShareBase64Image2WeChat(base64: String?) {
        // The full base64 string is written to the debug log.
        Logger.debug(TAG, "doShareBase64Image2WeChat base64 = $base64")
        // Null or empty input shows a toast and returns.
        if (base64.isNullOrEmpty()) {
            EventLogger.showToast("图片为空")
            return
        }
        getActivity()?.let { ctx ->
            ctx.lifecycleScope.launch(Dispatchers.IO) {
                // Runs on Dispatchers.IO, unlike the URL and image shares below, which use the
                // default main dispatcher of lifecycleScope.
                ImageShare.shareBase64(base64)
            }
        }
    }

    /**
     * 分享图片到微信
     *
     * @param json 图片分享数据 JSON 字符串
     */
    @JavascriptInterface
    fun doShareImage2WeChat(json: String?) {
        Logger.debug(TAG, "doShareImage2WeChat json = $json")
        // A null json becomes "", which Gson parses to null. That case and parse errors both end
        // at the empty-link toast below.
        val bean = try {
            GsonUtils.gson.fromJson(json ?: "", H5ShareImage2WeChatBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Covers a null bean as well as a missing imageUrl.
        if (bean?.imageUrl.isNullOrEmpty()) {
            EventLogger.showToast("图片链接为空")
            return
        }
        getActivity()?.let { ctx ->
            ctx.lifecycleScope.launch {
                // The bean is passed on already checked to have a non-empty imageUrl.
                ImageShare.shareImage(bean)
            }
        }
    }

    /**
     * 分享链接到微信
     *
     * @param json URL 分享数据 JSON 字符串
     */
    @JavascriptInterface
    fun doShareUrl2WeChat(json: String?) {
        // Same parsing as the image share: null input and bad JSON both lead to a null bean.
        Logger.debug(TAG, "doShareUrl2WeChat json = $json")
        val bean = try {
            GsonUtils.gson.fromJson(json ?: "", H5ShareUrl2WeChatBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Covers a null bean as well as a missing url.
        if (bean?.url.isNullOrEmpty()) {
            EventLogger.showToast("链接为空")
            return
        }
        getActivity()?.let { ctx ->
            ctx.lifecycleScope.launch {
                // Shares on the activity's lifecycle scope.
                ImageShare.shareUrl(bean)
            }
        }
    }

    /**
     * 文件下载
     */
    @JavascriptInterface
    fun fileDownloadAction(url: String?) {
        // Does nothing without an activity; the url is handed to the downloader unchecked, null
        // included.
        getActivity()?.let { activity ->
            FileDownloader.download(activity, url)
        }
    }

    /**
     * H5获取Cookies
     */
    @JavascriptInterface
    fun getCustomCookies(): String {
        // The page always gets a string back.
        Logger.debug(TAG, "getCustomCookies")
        return try {
            val cookies = AccountStore.getCustomCookies()
            Logger.debug(TAG, "getCustomCookies success")
            // Whatever the store returns is passed to the page unchanged.
            cookies
        } catch (e: Exception) {
            // On failure the page receives "{}", so it can still parse the result as a JSON
            // object.
            Logger.error(TAG, "getCustomCookies 失败 e = ${e.message}")
            "{}"
        }
    }

    /**
     * 获取底部导航栏的高度（单位：dp）
     */
    @JavascriptInterface
    fun getNavigationBarHeight(): Int {
        // Any failure in the lookup or the conversion makes the method return 0.
        return try {
            val context = AppContextProvider.context
            val resources = context.resources
            // Looks up the platform's own dimension resource by name in the "android" package.
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource does not exist, and that case gives a
            // height of 0.
            val pxHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
            Logger.debug(TAG, "getNavigationBarHeight height = $pxHeight")
            // The pixel value is converted to dp before it reaches the page.
            StatusBarUtil.pxToDp(context, pxHeight)
        } catch (e: Exception) {
            Logger.error(TAG, "getNavigationBarHeight err = ${e.message}")
            e.printStackTrace()
            0
        }
    }

    /**
     * 获取自定义状态栏高度（单位：dp）
     */
    @JavascriptInterface
    fun getStatusBarHeight(): Int {
        // The first two log lines only record the 35 dp fallback converted to pixels; that value
        // is not used in the result.
        Logger.debug(TAG, "getStatusBarHeight")
        Logger.debug(
            TAG,
            "getStatusBarHeight pxHeight = ${
                WebViewConfig.dp2px(
                    AppContextProvider.context,
                    35f
                )
            }"
        )
        // 默认值：35dp
        val height: Int = try {
            // The measured height converted to dp is used when an activity exists.
            getActivity()?.let { activity ->
                val pxHeight = StatusBarUtil.getStatusBarHeight(activity)
                StatusBarUtil.pxToDp(AppContextProvider.context, pxHeight)
            } ?: 35
        } catch (e: Exception) {
            // Both a missing activity and a thrown exception give the fixed 35.
            35
        }
        Logger.debug(TAG, "getStatusBarHeight height = $height")
        // The result is always a dp value, whether measured or fallback.
        return height
    }

    /**
     * 打开短剧播放页面
     */
    @JavascriptInterface
    fun go2watchShortPlay() {
        // Needs an activity; otherwise nothing happens.
        Logger.debug(TAG, "go2watchShortPlay")
        getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                // Opens on the activity's lifecycle scope.
                ShortPlayNavigator.open(activity)
            }
        }
    }

    /**
     * webview 回退
     */
    @JavascriptInterface
    fun goBack() {
        // Inside HomeActivity, back is handled by the web content; elsewhere by the fragment back
        // stack or the activity.
        Logger.debug(TAG, "goBack")
        getActivity()?.let { ctx ->
            ctx.lifecycleScope.launch {
                // The check runs inside the coroutine, on the activity cached at first lookup.
                if (getActivity() is HomeActivity) {
                    // A back key with no event goes to the controller, and the TBS view navigates
                    // back separately; only the matching fragment type responds.
                    getWebController()?.handleKey(KeyEvent.KEYCODE_BACK, null)
                    getWebView()?.goBack()
                } else {
                    val fm = getActivity()?.supportFragmentManager
                    fm?.let {
                        // With exactly one entry, popping would leave an empty host. For example,
                        // a count of 1 finishes the activity, while a count of 2 pops one entry.
                        if (fm.backStackEntryCount > 1) {
                            fm.popBackStack()
                        } else {
                            getActivity()?.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回首页，有返回按钮时调用
     */
    @JavascriptInterface
    fun goHome() {
        // Within HomeActivity showing a home web fragment, returning home only clears the title.
        // Anywhere else, a tab-switch event is posted.
        Logger.debug(TAG, "goHome")
        getActivity()?.let { ctx ->
            ctx.lifecycleScope.launch {
                // Both home fragment types qualify, and setUrlTitle is called through whichever
                // base type applies.
                if (getActivity() is HomeActivity
                    && (getFragment() is H5HomeFragment || getFragment() is TbsH5HomeFragment)
                ) {
                    (getFragment() as? BaseWebViewFragment)?.setUrlTitle("")
                    (getFragment() as? BaseTbsWebViewFragment)?.setUrlTitle("")
                } else {
                    // "ShopMain" is the tab key sent with the switch event.
                    EventDispatcher.post(MessageEvent(HomeActivity.EVENT_SWITCH_TAB, "ShopMain"))
                }
            }
        }
    }

    /**
     * 打开系统设置推送通知权限页面
     */
    @JavascriptInterface
    fun goToAppNotificationSettings() {
        // Uses the application context, so it works without an activity.
        JPushInterface.goToAppNotificationSettings(AppContextProvider.context)
    }

    /**
     * H5 绑定代理成功
     */
    @JavascriptInterface
    fun h5ToBindProxySuccess() {
        // The event payload is the integer 0.
        EventDispatcher.post(MessageEvent(HomeActivity.EVENT_PROXY_BOUND, 0))
    }

    /**
     * 是否可以分享微信
     */
    @JavascriptInterface
    fun isCanShareWeChat(): Boolean {
        // Support is judged by WeChatSupport, not by checking the installed app here.
        val result = WeChatSupport.isShareSupported()
        Logger.debug(TAG, "isCanShareWeChat result = $result")
        return result
    }

    /**
     * @return 返回0表示未打开通知权限，1表示打开通知权限
     */
    @JavascriptInterface
    fun isNotificationEnabled(): Int {
        // Only the order push channel is checked, not notifications for the app as a whole.
        val isOrderJPushChannelEnable =
            JPushNotificationUtils.isOrderJPushChannelEnable(AppContextProvider.context)
        // Maps to 1 or 0 so the page receives a plain number.
        return if (isOrderJPushChannelEnable) 1 else 0
    }

    /**
     * 通过链接跳转支付宝
     *
     * @param data 跳转链接
     */
    @JavascriptInterface
    fun jumpAlipay(data: String?) {
        // Null or empty data is ignored.
        if (data.isNullOrEmpty()) return
        // Uri.parse does not validate the string, so any text becomes a VIEW intent.
        val contentUrl = Uri.parse(data)
        try {
            // Without an activity the intent is never started, yet the code continues to the log
            // line.
            getActivity()?.startActivity(Intent(Intent.ACTION_VIEW, contentUrl))
        } catch (e: ActivityNotFoundException) {
            // When no app handles the link, the method logs and returns before the debug log.
            Logger.error(TAG, "jumpAlipay no app for $contentUrl")
            return
        }
        Logger.debug(TAG, "lakala-jumpAlipay prePayTn: $contentUrl")

        if (!"exampleappProd".contains("Prod")) {
            getActivity()?.let { ctx ->
                ctx.lifecycleScope.launch {
                    AlipayNavigator.jump()
                }
            }
        }
    }

    /**
     * 跳转代理页面
     */
    @JavascriptInterface
    fun jumpToAgentAction(url: String?) {
        Logger.debug(TAG, "jumpToAgentAction url = $url")
        getActivity()?.let { ctx ->
            ctx.lifecycleScope.launch {
                AgentNavigator.jumpAction(url, ctx)
            }
        }
    }

    /**
     * 跳转代理申请页面
     */
    @JavascriptInterface
    fun jumpToAgentApplyAction(action: String?) {
        Logger.debug(TAG, "jumpToAgentApplyAction url = $action")
        getActivity()?.let { ctx ->
            ctx.lifecycleScope.launch {
                AgentNavigator.jumpApplyAction(action, ctx)
            }
        }
    }

    @JavascriptInterface
    fun jumpToAliPayByMiniProgram(prePayTn: String?) {
        // Launches payment by opening a rewritten link, with a fallback when the payment app is
        // missing.
        Logger.debug(TAG, "jumpToAliPayByMiniProgram prePayTn = $prePayTn")
        // Null or empty input is ignored.
        if (prePayTn.isNullOrEmpty()) return
        val alipayInstalled =
            WebViewConfig.isAlipayInstalled(AppContextProvider.context)
        // When the app is missing, a download page opens in an in-app web activity, an install
        // hint is shown, and no payment link is opened.
        if (!alipayInstalled) {
            getActivity()?.let { activity ->
                IntentUtils.startH5TopicLiveActivity(activity, "https://d.alipay.com")
            }
            // The hint runs in a standalone Main scope that is not tied to any lifecycle.
            CoroutineScope(Dispatchers.Main).launch {
                AlipayNavigator.installHint()
            }
            return
        }

        var modifiedPrePayTn: String
        if (prePayTn.contains("&thirdPartSchema=")) {
            // 在已有的 thirdPartSchema 参数值前加上本应用 scheme
            modifiedPrePayTn = prePayTn.replace(
                "&thirdPartSchema=",
                "&thirdPartSchema=exampleapp://"
            )
        } else {
            // 如果不存在，直接拼接 &thirdPartSchema=exampleapp://
            modifiedPrePayTn = "$prePayTn&thirdPartSchema=exampleapp://"
        }

        // Parsing does not validate the link, and a missing handler is not caught here.
        val contentUrl = Uri.parse(modifiedPrePayTn)
        // Does nothing without an activity.
        getActivity()?.startActivity(Intent(Intent.ACTION_VIEW, contentUrl))
        Logger.debug(TAG, "jumpToAliPayByMiniProgram prePayTn: $modifiedPrePayTn")
    }

    /**
     * 跳转支付宝支付小程序
     */
    @SuppressLint("UnsafeImplicitIntentLaunch")
    @JavascriptInterface
    fun jumpToAliPayByMiniProgramExt(data: String?) {
        // Same flow as jumpToAliPayByMiniProgram, but reads a JSON object and also records
        // orderId.
        Logger.debug(TAG, "jumpToAliPayByMiniProgramExt params = $data")
        // Null input returns. Malformed JSON throws from the JSONObject constructor.
        if (data == null) return
        val json = JSONObject(data)
        val prePayTn = json.optString("prePayTn")
        val orderId = json.optString("orderId")
        // optString returns "" for a missing key, so this check is effectively for an empty value.
        if (prePayTn.isNullOrEmpty()) return

        // The installed check comes before the orderId is stored, so an order is recorded only
        // when the payment app is present.
        val alipayInstalled =
            WebViewConfig.isAlipayInstalled(AppContextProvider.context)
        if (!alipayInstalled) {
            getActivity()?.let { activity ->
                IntentUtils.startH5TopicLiveActivity(activity, "https://d.alipay.com")
            }
            CoroutineScope(Dispatchers.Main).launch {
                AlipayNavigator.installHint()
            }
            return
        }
        // 将 orderId 保存到 WebViewConfig 中
        WebViewConfig.setOrderId(orderId)
        // 处理支付跳转逻辑
        var modifiedPrePayTn: String
        // Same rewrite as the sibling method: the scheme goes in front of an existing value, or is
        // appended with the key.
        if (prePayTn.contains("&thirdPartSchema=")) {
            // 在已有的 thirdPartSchema 参数值前加上本应用 scheme
            modifiedPrePayTn = prePayTn.replace(
                "&thirdPartSchema=",
                "&thirdPartSchema=exampleapp://"
            )
        } else {
            // 如果不存在，直接拼接 &thirdPartSchema=exampleapp://
            modifiedPrePayTn = "$prePayTn&thirdPartSchema=exampleapp://"
        }

        // 创建并启动支付宝小程序跳转 Intent
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(modifiedPrePayTn))
        // Nothing is launched without an activity; the debug log still runs.
        getActivity()?.startActivity(intent)
        Logger.debug(
            TAG,
            "jumpToAliPayByMiniProgramExt orderId: $orderId, prePayTn: $modifiedPrePayTn"
        )

    }

    /**
     * 唤起微信小程序支付【微信用这个方法】
     */
    @JavascriptInterface
    fun jumpToMiniProgramPay(data: String?) {
        // Sends a WeChat mini-program launch for payment after storing orderId.
        Logger.debug(TAG, "jumpToMiniProgramPay params = $data")
        // Null input returns. Malformed JSON throws from the JSONObject constructor.
        if (data == null) return
        val json = JSONObject(data)
        val username = json.optString("username")
        val path = json.optString("path")
        // A missing type defaults to 0; missing strings become "".
        val miniprogramType = json.optInt("miniprogramType", 0)
        val orderId = json.optString("orderId")
        // The order id is stored before the request, even an empty one.
        WebViewConfig.setOrderId(orderId)

        // A fresh API is made per call, and WeChat installation is not checked before sending.
        val api = WXAPIFactory.createWXAPI(AppContextProvider.context, WECHAT_APP_ID)
        val req = WXLaunchMiniProgram.Req().apply {
            userName = username
            this.path = path
            this.miniprogramType = miniprogramType
            // extData is always sent empty here, unlike toWebChatMiniProgram.
            extData = ""
        }
        // sendReq's boolean result is ignored.
        api.sendReq(req)
    }

    /**
     * 跳转微信小程序
     *
     * @param userName       小程序用户名
     * @param path           路径参数
     * @param universalLink  小程序通用链接（未使用）
     * @param miniprogramType 小程序版本类型
     */
    @JavascriptInterface
    fun jumpWxApplet(
        userName: String,
        path: String,
        universalLink: String,
        miniprogramType: Int
    ) {
        // A fresh API is made with the application context, separate from the lazy getWxApi
        // instance.
        val api = WXAPIFactory.createWXAPI(
            AppContextProvider.context, WECHAT_APP_ID
        )
        // The launch request is sent only when WeChat is installed.
        val installed = api.isWXAppInstalled
        if (installed) {
            val req = WXLaunchMiniProgram.Req().apply {
                this.userName = userName
                this.path = path
                this.miniprogramType = miniprogramType
            }
            // The request is sent without extData.
            api.sendReq(req)
        } else {
            if (!"exampleappProd".contains("Prod")) {
                getActivity()?.let { ctx ->
                    ctx.lifecycleScope.launch {
                        AlipayNavigator.jump()
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun logoutApp() {
        // Does nothing without an activity.
        Logger.debug(TAG, "logoutApp")
        getActivity()?.let { activity ->
            IntentUtils.logout(activity)
        }
    }

    /**
     * 唤起微信支付
     */
    @JavascriptInterface
    fun nativeWeChatPay(jsonStr: String?) {
        // Builds a WeChat PayReq from the page's lowercase JSON keys and sends it.
        Logger.debug(TAG, "nativeWeChatPay params = $jsonStr")
        // Null input returns. Malformed JSON throws before the install check.
        if (jsonStr == null) return
        val json = JSONObject(jsonStr)
        val api = WXAPIFactory.createWXAPI(AppContextProvider.context, WECHAT_APP_ID)
        // A missing WeChat client stops here with a toast, before orderId is stored.
        if (!api.isWXAppInstalled) {
            EventLogger.showToast("您还未安装微信客户端")
            return
        }
        val request = PayReq().apply {
            // Each JSON key maps to one PayReq field; note that "package" feeds packageValue and
            // "paysign" feeds sign. Missing keys become "".
            this.appId = json.optString("appid")
            this.partnerId = json.optString("partnerid")
            this.prepayId = json.optString("prepayid")
            this.packageValue = json.optString("package")
            this.nonceStr = json.optString("noncestr")
            this.timeStamp = json.optString("timestamp")
            this.sign = json.optString("paysign")
        }
        val orderId = json.optString("orderId")
        // The order id is stored before sending and read back for the log line.
        WebViewConfig.setOrderId(orderId)
        Logger.debug(
            TAG,
            "nativeWeChatPay params = $jsonStr , orderId: ${WebViewConfig.getOrderId()}"
        )
        // sendReq's result is ignored.
        api.sendReq(request)
    }

    /**
     * 申请相机权限并启动扫码。
     */
    fun requestCameraPermission() {
        // Asks for the camera permission, then opens the scanner whose result goes back to the
        // page.
        Logger.debug(TAG, "getJurisdiction")
        // Does nothing without an activity.
        val ctx = getActivity() ?: return
        PermissionBuilder.with(ctx)
            .permissions(arrayOf(Manifest.permission.CAMERA))
            .rationale(PermissionRationale(R.string.base_web_scan_permission_request))
            .request { _, allGranted ->
                if (!allGranted) return@request
                // The main scan launcher sends the result to the page through scanQRCodeCallback.
                scanLauncher.launch(IntentUtils.startQRCodeScan(ctx))
            }
    }

    /**
     * 扫码绑定
     */
    @JavascriptInterface
    fun onScanCodeBind() {
        // Same permission flow as requestCameraPermission, but the result goes to the view model's
        // bind handling.
        Logger.debug(TAG, "onScanCodeBind")
        getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                val permissions = arrayOf(Manifest.permission.CAMERA)
                // The activity is read again inside the coroutine, and the method ends if it is
                // gone by then.
                getActivity()?.let { ctx ->
                    PermissionBuilder.with(ctx)
                        .permissions(permissions)
                        .rationale(PermissionRationale(R.string.base_web_scan_permission_request))
                        .request { _, allGranted ->
                            if (!allGranted) return@request
                            // The bind launcher passes the result to bindScanCode.
                            scanBindLauncher.launch(IntentUtils.startQRCodeScan(ctx))
                        }
                }
            }
        }
    }

    /**
     * 扫码绑定代理
     */
    @JavascriptInterface
    fun onScanCodeBindAgent(region: String, isScan: Boolean?) {
        // The region must be stored before the scan, because scanAgentLauncher reads it when the
        // result arrives.
        Logger.debug(TAG, "scanHomeQrCode")
        getViewModel()?.setRegion(region)
        getFragment()?.let { frag ->
            frag.lifecycleScope.launch(Dispatchers.Main) {

                // The scope belongs to the fragment, so the prompt is skipped if the fragment is
                // destroyed first.
                val ctx = getActivity() ?: return@launch
                PermissionBuilder.with(ctx)
                    .permissions(arrayOf(Manifest.permission.CAMERA))
                    .rationale(PermissionRationale(R.string.base_web_scan_permission_request))
                    .request { _, allGranted ->
                        if (!allGranted) return@request
                        // The agent launcher drops the result if the region is missing by then.
                        scanAgentLauncher.launch(IntentUtils.startQRCodeScan(ctx))
                    }
            }
        }
    }

    /**
     * 扫码订阅主题
     */
    @JavascriptInterface
    fun onScanCodeTopic() {
        // No camera permission is requested here; the scan opens only when the view model allows
        // the subscription.
        Logger.debug(TAG, "onScanCodeTopic")
        getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                getViewModel()?.let {
                    // A false result from startTopicSubscribe stops the scan.
                    if (it.startTopicSubscribe()) {
                        scanTopicLauncher.launch(
                            IntentUtils.startQRCodeScan(activity),
                        )
                    }
                }
            }
        }
    }

    /**
     * 增加订阅数量
     */
    @JavascriptInterface
    fun onTopicSubscribe() {
        Logger.debug(TAG, "onTopicSubscribe")
        getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                // The call runs on the activity's lifecycle scope.
                getViewModel()?.subscribeTopic()
            }
        }
    }

    /**
     * Shows the authorization dialog with a highlighted tip and returns the obtained code to the
     * page.
     */
    @JavascriptInterface
    fun onWeChatAuthorization() {
        // 防抖，防止重复调用
        if (RepeatGuard.isRepeat()) {
            return
        }

        getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                // The highlighted part is located inside the full tip text by substring search.
                val highlightStr = ResourceText.get(R.string.h5_wechat_authorization_tip_content_highlight)
                val highlightColor = ResourceColor.get(R.color.login_phone_wechat_authorization_tip_content_highlight_text_color)

                // 构建高亮显示的文本
                val tips = run {
                    val fullStr = ResourceText.get(R.string.h5_wechat_authorization_tip_content)
                    val spannable = SpannableStringBuilder(fullStr)
                    // For example, full text "abcXYZ" with highlight "XYZ" gives index 3 and the
                    // range 3..6.
                    val index = spannable.indexOf(highlightStr)
                    // When the highlight is absent, index is -1 and both bounds become 0, so the
                    // empty range colours nothing.
                    val startIndex = if (index < 0) 0 else index
                    val endIndex = if (index >= 0) index + highlightStr.length else 0

                    // 对指定子字符串应用颜色
                    SpanHelper.setColor(spannable, highlightColor, startIndex, endIndex)
                    spannable
                }

                // 显示授权对话框
                AuthDialog.show(tips, 1) { code ->
                    Logger.error("TAG", "获取到授权码")

                    // The page receives code "0", the WeChat code as wxCode, and an empty msg.
                    val param = JSONObject().apply {
                        put("code", "0")
                        put("wxCode", code)
                        put("msg", "")
                    }

                    // The same JSON text is sent through the controller bridge and through script
                    // evaluation on the TBS view; only the matching channel runs.
                    getWebController()?.bridge?.dispatch("weChatAuthorizationCallback", param.toString())
                    getWebView()?.evaluateJavascript(
                        "javascript:weChatAuthorizationCallback('$param')",
                        null
                    )
                }
            }
        }
    }

    /**
     * 打开浏览器
     *
     * @param url 目标 URL
     */
    @JavascriptInterface
    fun openBrowser(url: String?) {
        // Opens the url in whatever app handles VIEW.
        Logger.debug(TAG, "openBrowser url = $url")
        // A null url produces an intent with a null data Uri.
        val uri = if (url != null) Uri.parse(url) else null
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Nothing starts without an activity, and a missing handler is not caught.
        getActivity()?.startActivity(intent)
    }

    /**
     * 首页选项卡跳转到 business 页
     */
    @JavascriptInterface
    fun openBusiness() {
        // Each open* method posts only a tab key, and HomeActivity decides what to do with it.
        EventDispatcher.post(MessageEvent(HomeActivity.EVENT_SWITCH_TAB, "business"))
    }

    /**
     * 首页选项卡跳转到首页
     */
    @JavascriptInterface
    fun openHomePage() {
        // Tab key "home".
        EventDispatcher.post(MessageEvent(HomeActivity.EVENT_SWITCH_TAB, "home"))
    }

    /**
     * 首页选项卡跳转到简介
     */
    @JavascriptInterface
    fun openIntroduction() {
        // Tab key "introduction".
        EventDispatcher.post(MessageEvent(HomeActivity.EVENT_SWITCH_TAB, "introduction"))
    }

    /**
     * 首页选项卡跳转到我的页
     */
    @JavascriptInterface
    fun openMinePage() {
        // Tab key "mine".
        EventDispatcher.post(MessageEvent(HomeActivity.EVENT_SWITCH_TAB, "mine"))
    }

    /**
     * 开启短视频
     */
    @JavascriptInterface
    fun openShortVideo() {
        // Opens short video once per guard window, and only while the activity is alive.
        Logger.debug(TAG, "openShortVideo")
        // 防抖，防止重复调用
        if (RepeatGuard.isRepeat()) {
            return
        }
        val ctx = getActivity() ?: return
        // A finishing activity is skipped so nothing launches during teardown.
        if (ctx.isFinishing) return

        ctx.lifecycleScope.launch {
            // Runs on the activity's lifecycle scope.
            ShortVideoNavigator.open(ctx)
        }
    }

    /**
     * 打开 URL 页面
     *
     * @param url 目标 URL
     */
    @JavascriptInterface
    fun openUrlPage(url: String?) {
        // Teen mode blocks the page with a toast before any other check.
        if (TeenModeManager.isTeenModeOn()) {
            EventLogger.showToast("当前处于青少年模式下，请勿查看敏感内容")
            return
        }

        Logger.debug(TAG, "startTopicLivePage topicUrl = $url")
        // Returns when there is no activity.
        val ctx = getActivity() ?: return
        // 要求 Activity 存活，才有 Context 可用
        url?.let {
            // A null url is ignored.
            IntentUtils.startH5TopicLiveActivity(ctx, it)
        }
    }

    /**
     * 首页选项卡跳转到 work 页
     */
    @JavascriptInterface
    fun openWorkPage() {
        // Tab key "work".
        EventDispatcher.post(MessageEvent(HomeActivity.EVENT_SWITCH_TAB, "work"))
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber 目标电话号码
     */
    @JavascriptInterface
    fun phoneCallAction(phoneNumber: String?) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Logger.debug(TAG, "phoneCallAction phoneNumber = $phoneNumber")
        if (!phoneNumber.isNullOrEmpty()) {
            // The number goes into a tel: Uri without encoding.
            val telIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            val activity = getActivity()
            if (activity != null) {
                activity.startActivity(telIntent)
                return
            }
        }
        // Reached when the number is null or empty, and also when there is no activity.
        EventLogger.showToast("电话号码不能为空")
    }

    /**
     * 刷新页面数据
     */
    @JavascriptInterface
    fun refleshPageData() {
        // Asks the page to refresh through both channels.
        Logger.debug(TAG, "refleshPageData")
        // Controller path, which is used when the fragment is a BaseWebViewFragment.
        getWebController()?.bridge?.trackEvent("refleshPageData")
        CoroutineScope(Dispatchers.Main).launch {
            // TBS path; the evaluation runs in a standalone Main scope.
            getWebView()?.evaluateJavascript(
                "javascript:refleshPageData()", null
            )
        }
    }

    @JavascriptInterface
    fun requestPermissions(json: String?) {
        // Parses a permission list from the page and hands it to PermissionPrompter, which reports
        // back through the named callback.
        Logger.debug(TAG, "requestPermissions json = $json")
        // Needs an activity for the prompt; without one the method returns.
        val context = getActivity() ?: return
        if (json.isNullOrEmpty()) {
            return
        }
        // Any parse error inside is caught and only logged, so the page gets no callback in that
        // case.
        try {
            // h5 传过来的参数有可能带 ""，需要先去掉
            val cleanJson = if (json.startsWith("\"") && json.endsWith("\"")) {
                (JSONTokener(json).nextValue() as? String) ?: json
            } else {
                json
            }
            val jsonObj = JSONObject(cleanJson)
            val permissionsArray = jsonObj.optJSONArray("permissions")
            // Without promptMessage, a built-in message is used. A missing callbackName becomes
            // "".
            val promptMessage = jsonObj.optString("promptMessage", "我们需要相关权限以提供服务")
            val callbackName = jsonObj.optString("callbackName")

            val permissions = mutableListOf<String>()
            // An array is read element by element. getString throws for a null element, which
            // lands in the catch.
            if (permissionsArray != null) {
                // 解析 permissions 字段
                for (i in 0 until permissionsArray.length()) {
                    val permission = permissionsArray.getString(i)
                    permissions.add(permission)
                }
            } else {
                // permissions 不是数组时，按逗号分隔的字符串解析
                val permissionsStr = jsonObj.optString("permissions")
                if (!permissionsStr.isNullOrEmpty()) {
                    permissions.addAll(permissionsStr.split(","))
                }
            }

            // An empty list gives a toast and no prompt.
            if (permissions.isEmpty()) {
                EventLogger.showToast("权限列表为空")
                return
            }

            context.lifecycleScope.launch(Dispatchers.Main) {
                // This bridge object is passed along so the prompter can call back into the page.
                PermissionPrompter.request(
                    activity = context,
                    permissions = permissions,
                    promptMessage = promptMessage,
                    callbackName = callbackName,
                    webviewInterface = this@NewAndroidInterface
                )
            }
        } catch (e: Exception) {
            Logger.error(TAG, "requestPermissions error = ${e.message}")
        }
    }

    /**
     * 保存 encryptedUid
     */
    @JavascriptInterface
    fun saveEncryptedUid(encryptedUid: String?) {
        // The same uid is written to the view model and to the persistent store. Null is passed
        // through to both.
        Logger.debug(TAG, "saveEncryptedUid")
        getViewModel()?.setEncryptedUid(encryptedUid)
        AccountStore.saveEncryptedUid(encryptedUid)

    }


    /**
     * 保存图片到相册 base64格式
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @JavascriptInterface
    fun saveImageBase64(data: String?) {
        // Asks for storage permission, then saves the decoded image.
        Logger.debug(TAG, "saveImageBase64 data = $data")
        // Without an activity nothing happens, not even a toast.
        getActivity()?.let { activity ->
            PermissionBuilder
                .with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(PermissionRationale(R.string.writePermission_permission_request))
                .request { _, allGranted ->
                    if (!allGranted) return@request
                    // Null data after the grant shows a toast.
                    data?.let {
                        try {
                            // Decoding or save failures show a toast that includes the exception
                            // text.
                            ImageSaver.saveImageFromBase64(activity, it)
                        } catch (e: Exception) {
                            EventLogger.showToast("图片数据异常$e")
                        }
                    } ?: run {
                        EventLogger.showToast("图片数据异常")
                    }
                }
        }
    }

    @JavascriptInterface
    fun saveImageUrl(url: String?) {
        // Same permission step as saveImageBase64, but the image is loaded from a url.
        Logger.debug(TAG, "saveImageUrl url = $url")
        getActivity()?.let { activity ->
            PermissionBuilder.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(PermissionRationale(R.string.writePermission_permission_request))
                .request { _, allGranted ->
                    if (!allGranted) return@request
                    // A null url is ignored after the grant. The activity is read again through
                    // getActivity when saving.
                    url?.let { ImageSaver.saveUrl(getActivity()!!, it) }
                }
        }
    }

    @JavascriptInterface
    fun saveToken(token: String?) {
        // A null token is ignored and leaves the stored token as it is, unlike cleanToken.
        token?.let { AccountStore.saveToken(it) }
    }

    /**
     * zbid
     */
    @JavascriptInterface
    fun saveZbid(zbid: String?) {
        Logger.debug(TAG, "saveZbid")
        // A null zbid is ignored, unlike cleanZbid, which overwrites it.
        zbid?.let { AccountStore.saveZbid(it) }
    }

    @JavascriptInterface
    fun scanHomeQrCode(json: String) {
        // Chooses the scanner based on the region parsed from the JSON.
        Logger.debug(TAG, "scanHomeQrCode$json")
        // Bad JSON gives null, so the region stored below is null too.
        val scanBean = try {
            GsonUtils.gson.fromJson(json, ScanHomeQrCodeBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The region is stored before branching, because the agent launcher reads it when the scan
        // returns.
        getViewModel()?.setRegion(scanBean?.region)
        // Region "101" uses the main scanner, whose result goes to the page. Any other region,
        // null included, uses the agent scanner.
        if (scanBean?.region == "101") {
            requestCameraPermission()
        } else {
            getFragment()?.let { frag ->
                frag.lifecycleScope.launch(Dispatchers.Main) {
                    // The method stops if the activity is gone when the coroutine runs.
                    val ctx = getActivity() ?: return@launch
                    PermissionBuilder.with(ctx)
                        .permissions(arrayOf(Manifest.permission.CAMERA))
                        .rationale(PermissionRationale(R.string.base_web_scan_permission_request))
                        .request { _, allGranted ->
                            if (!allGranted) return@request
                            // A null region makes the agent launcher drop the result.
                            scanAgentLauncher.launch(IntentUtils.startQRCodeScan(ctx))
                        }
                }
            }
        }
    }

    /**
     * 主页扫码
     */
    @JavascriptInterface
    fun scanQrCode() {
        // Runs the permission request on the fragment's lifecycle scope, so it is skipped if the
        // fragment is destroyed first.
        Logger.debug(TAG, "scanQrCode")
        getFragment()?.lifecycleScope?.launch(Dispatchers.Main) {
            // Leads to the main scan launcher, which reports to the page.
            requestCameraPermission()
        }
    }

    /**
     * 打开话题直播页
     *
     * @param topicUrl URL 字符串（可能为 null）。
     */
    @JavascriptInterface
    fun startTopicLivePage(topicUrl: String?) {
        // Teen mode blocks the page before anything else, the same as openUrlPage.
        if (TeenModeManager.isTeenModeOn()) {
            EventLogger.showToast("当前处于青少年模式下，请勿查看敏感内容")
            return
        }

        Logger.debug(TAG, "startTopicLivePage topicUrl = $topicUrl")
        // Returns when there is no activity.
        val ctx = getActivity() ?: return
        // 要求 Activity 存活，才有 Context 可用
        topicUrl?.let {
            // A null topicUrl is ignored.
            IntentUtils.startH5TopicLiveActivity(ctx, it)
        }
    }

    @JavascriptInterface
    fun switchAccount(data: String?) {
        // Passes the page's cookie value to the view model.
        Logger.debug(TAG, "switchAccount")
        // Null input returns. Malformed JSON throws from the JSONObject constructor.
        if (data == null) return
        val json = JSONObject(data)
        // A missing key gives "", which is still forwarded.
        val cookieVal = json.optString("cookieVal")
        getFragment()?.lifecycleScope?.launch {
            // The call runs in the fragment's lifecycle scope.
            getViewModel()?.switchAccount(cookieVal)
        }
    }

    /**
     * 设置App导航栏标题
     *
     * @param title 目标标题
     */
    @JavascriptInterface
    fun titleShow(title: String?) {
        // The title is set through whichever fragment base type applies; the other cast yields
        // null and is skipped.
        getActivity()?.let { activity ->
            activity.lifecycleScope.launch(Dispatchers.Main) {
                (getFragment() as? BaseWebViewFragment)?.setTitleBar(title)
                (getFragment() as? BaseTbsWebViewFragment)?.setTbsTitleBar(title)
            }
        }
    }

    /**
     * 跳转穿山甲UI组件页面
     */
    @JavascriptInterface
    fun toPangolinUIPage(json: String?) {
        // Parses the page data and opens the page through PangolinNavigator.
        Logger.debug(TAG, "toPangolinUIPage json = $json")
        // Empty input returns before the guard is consulted.
        if (json.isNullOrEmpty()) return
        // 防抖，防止重复调用
        if (RepeatGuard.isRepeat()) {
            return
        }

        // A parse failure passes null on to the navigator rather than stopping here.
        val pangolinBean = try {
            GsonUtils.gson.fromJson(json, H52PangolinPageUIBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        getActivity()?.let { ctx ->
            ctx.lifecycleScope.launch {
                // Runs on the activity's lifecycle scope.
                PangolinNavigator.open(pangolinBean, ctx)
            }
        }
    }

    /**
     * 跳转微信小程序
     */
    @JavascriptInterface
    fun toWebChatMiniProgram(data: String?) {
        // Like jumpToMiniProgramPay, but it forwards extData and stores no orderId.
        Logger.debug(TAG, "jumpToMiniProgramPay params = $data")
        // Null input returns. Malformed JSON throws from the JSONObject constructor.
        if (data == null) return
        val json = JSONObject(data)
        val username = json.optString("username")
        val path = json.optString("path")
        val extData = json.optString("extData")
        // A missing type defaults to 0; missing strings become "".
        val miniprogramType = json.optInt("miniprogramType", 0)

        // A fresh API per call; WeChat installation is not checked.
        val api = WXAPIFactory.createWXAPI(AppContextProvider.context, WECHAT_APP_ID)
        val req = WXLaunchMiniProgram.Req().apply {
            userName = username
            this.path = path
            this.miniprogramType = miniprogramType
            this.extData = extData
        }
        // The result of sendReq is ignored.
        api.sendReq(req)
    }

    @JavascriptInterface
    fun wxAuthFn() {
        // Shows the same highlighted tip and, only if the user agrees, refreshes authorization.
        Logger.debug(TAG, "wxAuthFn")
        // 防抖，防止重复调用
        if (RepeatGuard.isRepeat()) {
            return
        }
        getActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                // Same highlight lookup as onWeChatAuthorization: a missing highlight gives an
                // empty 0..0 range.
                val highlightStr = ResourceText.get(R.string.h5_wechat_authorization_tip_content_highlight)
                val highlightColor = ResourceColor.get(R.color.login_phone_wechat_authorization_tip_content_highlight_text_color)

                // 构建高亮显示的文本
                val tips = run {
                    val fullStr = ResourceText.get(R.string.h5_wechat_authorization_tip_content)
                    val spannable = SpannableStringBuilder(fullStr)
                    val index = spannable.indexOf(highlightStr)
                    val startIndex = if (index < 0) 0 else index
                    val endIndex = if (index >= 0) index + highlightStr.length else 0
                    // The colour is applied to the computed range of the builder.
                    SpanHelper.setColor(spannable, highlightColor, startIndex, endIndex)
                    spannable
                }

                // 显示授权对话框
                val agreed = AuthDialog.showForResult(tips)
                // Only a WeChatAuthFragment host is refreshed; other fragment types ignore the
                // answer.
                if (agreed) {
                    (getFragment() as? WeChatAuthFragment)?.refreshAuth("")
                }
            }
        }
    }

    @JavascriptInterface
    fun wxNativeBridge(msg: String?) {
        // Sends a merchant transfer request to WeChat after checking input and WeChat's API level.
        Logger.debug(TAG, "wxNativeBridge msg = $msg")
        // Returns when the activity is finishing. A missing activity does not stop it here.
        if (getActivity()?.isFinishing == true) return
        // Null input becomes "", which Gson parses to null; that and bad JSON both reach the mchId
        // toast.
        val wxNativeBridgeBean = try {
            GsonUtils.gson.fromJson(msg ?: "", MerchantTransferDataBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // A null bean and an empty mchId show the same toast.
        if (wxNativeBridgeBean == null || wxNativeBridgeBean.mchId.isNullOrEmpty()) {
            EventLogger.showToast("操作失败,mchId为空！")
            return
        }
        // 微信版本过低时不支持当前接口
        if ((getWxApi()?.wxAppSupportAPI ?: 0) < WXBuild.OPEN_BUSINESS_VIEW_SDK_INT) {
            EventLogger.showToast("微信版本过低！")
            return
        }

        // The lazy API is reused, so it is built with the activity context on first use.
        getWxApi()?.let {
            // 构造一个请求
            val req = WXOpenBusinessView.Req().apply {
                businessType = "requestMerchantTransfer"
                // Only the package value is URL-encoded. For example, mchId "m1", appId "a1" and
                // package "x=1&y" give "mchId=m1&appId=a1&package=x%3D1%26y".
                query = "mchId=" + wxNativeBridgeBean.mchId + "&appId=" + wxNativeBridgeBean.appId + "&package=" + Uri.encode(wxNativeBridgeBean.`package`)
            }
            // 调用api接口，发送数据到微信
            it.sendReq(req)
        }
    }

}
