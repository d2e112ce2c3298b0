/*
 * Exposes methods that page JavaScript calls to leave the app for an Alipay payment link or a
 * WeChat mini program and to record events. The bridge holds its fragment only weakly, so every
 * accessor can yield null once the fragment is collected, and each call then does nothing on the
 * missing host. The view model, web controller and TBS web view are derived from the fragment's
 * concrete type, giving null for other fragment types. Event logging is launched in the host
 * activity's lifecycle scope, gated on a literal name string not containing "Prod".
 */
package app.jsbridge

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import appcore.AppContextProvider
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.WebView
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.viewmodel.BaseWebViewViewModel
import webcore.WebViewConfig2
import common.EventLogger
import common.Logger
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * <pre>
 *     desc: 跟 html5 交互的方法类
 * </pre>
 */

class NewAndroidInterface2(fragment: Fragment) {
    companion object {
        const val TAG = "NewAndroidInterface ==>"

    }

    /**
     * A weak reference does not keep the fragment alive, so fragment returns null after it is
     * collected.
     */
    private val fragmentRef: WeakReference<Fragment> = WeakReference(fragment)
    val fragment: Fragment? get() = fragmentRef.get()
    /**
     * Lazy caches the first result: if the fragment is detached or gone at first access, null is
     * kept for this instance's whole life.
     */
    val hostActivity by lazy { fragmentRef.get()?.activity }
    /**
     * Built once on first access; if the host activity is finishing then, the cached value stays
     * null.
     */
    val wxApi: IWXAPI? by lazy {
        if (hostActivity?.isFinishing == true) {
            null
        } else {
            Logger.f(TAG, "mWeChatAPI")
            WXAPIFactory.createWXAPI(hostActivity, "YOUR_WECHAT_APP_ID", true)
        }
    }

    /**
     * Fragment-scoped, so repeated reads return the same view model instance while the fragment
     * lives.
     */
    val webViewViewModel: BaseWebViewViewModel?
        get() = fragment?.let { ViewModelProvider(it).get(BaseWebViewViewModel::class.java) }

    val webViewConfig: WebViewConfig2?
        get() = (fragment as? BaseWebViewFragment)?.getWebController()

    val tbsWebView : WebView?
        get() = (fragment as? BaseTbsWebViewFragment)?.getWebView()

    @JavascriptInterface
    fun closeWindow() {
        if (!"sampleappProd".contains("Prod")) {
            hostActivity?.lifecycleScope?.launch {
                EventLogger.i("closeWindow事件")

            }
        }
    }

    @JavascriptInterface
    fun jumpAlipay(prePayTn: String?) {
        if (prePayTn.isNullOrEmpty()) return
        val uri: Uri = Uri.parse(prePayTn)
        val viewIntent = Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE)
        // Clearing component and selector leaves the intent resolved only by its action, category
        // and URI.
        viewIntent.component = null
        viewIntent.selector = null
        try {
            hostActivity?.startActivity(viewIntent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "jumpAlipay no app for $uri")
            return
        }
        Logger.f(TAG, "lakala-jumpAlipay prePayTn: $uri")
        if (!"sampleappProd".contains("Prod")) {
            hostActivity?.lifecycleScope?.launch {
                EventLogger.i("跳转拉卡拉支付宝小程序支付")
            }
        }
    }

    @JavascriptInterface
    fun jumpWxApplet(userName: String, path: String, universalLink: String, miniprogramType: Int) {
        // Built fresh from the application context on each call, so it does not depend on the host
        // activity still existing.
        val weChatApi: IWXAPI = WXAPIFactory.createWXAPI(AppContextProvider.context, "YOUR_WECHAT_APP_ID")
        if (weChatApi.isWXAppInstalled) {
            val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
            req.userName = userName
            req.path = path
            req.miniprogramType = miniprogramType
            weChatApi.sendReq(req)
        } else {
            if (!"sampleappProd".contains("Prod")) {
                hostActivity?.lifecycleScope?.launch {
                    EventLogger.i("没有检测到安装微信")
                }
            }
        }
    }

}
