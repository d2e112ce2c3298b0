/*
 * api() creates a new IWXAPI for APP_ID on every call, by default with the application context,
 * and registers the app before returning it. isShareSupported needs WeChat installed and a
 * supported API level above 0.
 */
package common

import android.content.Context
import appcore.AppContextProvider
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** The app's WeChat API and what the installed WeChat supports. */
object WeChatSupport {
    const val APP_ID = "YOUR_WECHAT_APP_ID"

    fun api(context: Context = AppContextProvider.context): IWXAPI =
        WXAPIFactory.createWXAPI(context, APP_ID, true).also { it.registerApp(APP_ID) }

    /** WeChat is installed and takes share requests. */
    fun isShareSupported(): Boolean {
        val api = api()
        return api.isWXAppInstalled && api.wxAppSupportAPI > 0
    }
}
