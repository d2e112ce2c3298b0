/*
 * Drives the JavaScript bridge objects that web pages call straight from Kotlin and checks what
 * they leave behind: saved preferences, started intents, records on WebView shadows, toasts,
 * event-bus messages and the clipboard. Most tests use the home page's bridge. openPage opens a
 * second page that has its own bridge, for calls whose effect depends on which screen makes them.
 * Results that arrive later are checked only after idle() or waitFor. Intents are read one at a
 * time through nextStarted(), so assertNull on it shows that a call launched nothing.
 */
package com.norvovia

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.webkit.WebView
import android.net.Uri
import android.provider.Settings
import android.webkit.CookieManager
import app.jsbridge.NewAndroidInterface
import app.jsbridge.VideoControlInterface
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.H5TopicLiveFullScreenFragmentOrigin
import com.norvovia.ui.web.WebActivity
import com.norvovia.utils.TeenModeManager
import com.vellevik.lib_base.bean.MessageEvent
import common.AccountStore
import logserver.LogServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView

/** The bridges' session, home-tab, navigation, page, device and video jobs. */
class WebBridgeTest : BridgeTestBase() {

    @Test
    fun sessionValuesAreSavedAndCleaned() {
        bridge.saveToken("tk")
        bridge.saveZbid("zb")
        bridge.saveEncryptedUid("uid")
        // The three keys are read in a fixed order, so each expected list lines up with token,
        // zbid and encrypted_uid.
        assertEquals(listOf("tk", "zb", "uid"), listOf("token", "zbid", "encrypted_uid").map { prefs().getString(it, null) })
        bridge.cleanToken()
        bridge.cleanZbid()
        // cleanToken and cleanZbid store an empty string instead of removing the key, since a null
        // default would show a removed key as null; the encrypted uid is left alone.
        assertEquals(listOf("", "", "uid"), listOf("token", "zbid", "encrypted_uid").map { prefs().getString(it, null) })
    }

    @Test
    fun cleanEncryptedUidRemovesAuthorizationAndClosesThePage() {
        // openPage gives the hosting activity, its web fragment and that fragment's own bridge;
        // the calls go through this bridge, so it is this activity that must finish while the home
        // WebView only reloads.
        val (activity, page, pageBridge) = openPage("https://h5.norvovia.example/#/topic")
        pageBridge.saveEncryptedUid("uid")
        pageBridge.cleanEncryptedUid()
        waitFor("the page to close") { activity.isFinishing }
        assertEquals("", AccountStore.encryptedUid)
        // The Authorization entry is removed from the opened page's localStorage, and that is the
        // last script the page's WebView evaluated.
        assertEquals("localStorage.removeItem(\"Authorization\");", shadowOf(webViewOf(page)).lastEvaluatedJavascript)
        // `in` compares by equals, so this matches a posted MessageEvent with this code and a null
        // payload through MessageEvent's own equality.
        assertTrue(MessageEvent(655366, null) in events)
        assertEquals(1, shadowOf(homeWeb).reloadInvocations)
    }

    @Test
    fun customCookiesAreMerged() {
        // Each call merges its keys into the stored object: b is overwritten by the later value, a
        // survives, and the third call, which is not JSON, changes nothing, leaving exactly two
        // keys.
        bridge.addCustomCookies("""{"a":"1","b":"2"}""")
        bridge.addCustomCookies("""{"b":"3"}""")
        bridge.addCustomCookies("not json")
        val cookies = JSONObject(bridge.getCustomCookies())
        assertEquals(listOf("1", "3"), listOf(cookies.getString("a"), cookies.getString("b")))
        assertEquals(2, cookies.length())
    }

    @Test
    fun homeTabCallsSwitchWhatHomeShows() {
        val tabs = home.findViewById<com.google.android.material.tabs.TabLayout>(R.id.home_tabs)
        val web = home.supportFragmentManager.findFragmentByTag(HomeActivity.TAG_WEB)!!
        val butler = home.supportFragmentManager.findFragmentByTag(HomeActivity.TAG_BUTLER)!!
        // A second page is opened above the home so every home-tab call can be seen bringing the
        // home back to the front.
        val (_, _, pageBridge) = openPage("https://h5.norvovia.example/#/topic")
        // The home comes to the front, closing the pages above it.
        val homeToFront = {
            val intent = nextStarted()!!
            assertEquals(HomeActivity::class.java.name, intent.component!!.className)
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.flags)
        }
        // Each pair is a bridge call and the URL resource the home WebView must load afterwards;
        // goHome runs first in every round, so each call is seen switching from the butler tab to
        // the web tab.
        listOf<Pair<() -> Unit, Int>>(
            pageBridge::openBusiness to R.string.web_business_url,
            pageBridge::openIntroduction to R.string.web_introduction_url,
            pageBridge::openMinePage to R.string.web_mine_url,
            pageBridge::openWorkPage to R.string.web_work_url,
            pageBridge::openHomePage to R.string.web_home_url
        ).forEach { (call, page) ->
            pageBridge.goHome()
            idle()
            assertTrue(butler.isVisible && tabs.selectedTabPosition == HomeActivity.TAB_BUTLER)
            // goHome also raises the home, and reading that intent here leaves only the intent
            // from call() for the next check.
            homeToFront()
            call()
            idle()
            assertTrue(web.isVisible && !butler.isVisible && tabs.selectedTabPosition == HomeActivity.TAB_WEB)
            homeToFront()
            // lastLoadedUrl keeps only the newest load, so every round checks the URL of its own
            // call.
            assertEquals(url(page), shadowOf(homeWeb).lastLoadedUrl)
        }
        // The tab calls above loaded URLs rather than reloading, so the single reload counted here
        // comes from binding the proxy.
        bridge.h5ToBindProxySuccess()
        idle()
        assertEquals(1, shadowOf(homeWeb).reloadInvocations)
    }

    @Test
    fun titleShowSetsTheTitleBarAndGoHomeClearsIt() {
        val page = home.supportFragmentManager.findFragmentByTag(HomeActivity.TAG_WEB)!!
        bridge.titleShow("订单")
        idle()
        // The title bar is the first child of the web fragment's root view.
        val bar = (page.view as android.view.ViewGroup).getChildAt(0) as android.widget.TextView
        assertEquals("订单" to android.view.View.VISIBLE, bar.text.toString() to bar.visibility)
        bridge.goHome()
        idle()
        // goHome hides the bar with GONE, not INVISIBLE, and in this test posts nothing to the
        // event bus.
        assertEquals(android.view.View.GONE, bar.visibility)
        assertTrue(events.isEmpty())
    }

    @Test
    fun goBackGoesBackInHomeHistoryAndClosesOtherPages() {
        // canGoBack is forced true so the home bridge steps back in the home WebView history; on
        // an opened page the same call finishes that page's activity instead.
        shadowOf(homeWeb).setCanGoBack(true)
        bridge.goBack()
        idle()
        assertEquals(1, shadowOf(homeWeb).goBackInvocations)
        val (activity, _, pageBridge) = openPage("https://h5.norvovia.example/#/topic")
        pageBridge.goBack()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun topicPagesOpenUnlessTeenModeIsOn() {
        bridge.openUrlPage("https://h5.norvovia.example/#/a")
        assertEquals("https://h5.norvovia.example/#/a", nextStarted()!!.getStringExtra(WebActivity.EXTRA_URL))
        bridge.startTopicLivePage("https://h5.norvovia.example/#/b")
        val intent = nextStarted()!!
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        // The URL from the launch intent, opened through openPage, yields the full-screen
        // topic-live fragment, which loads that URL.
        val (_, page, _) = openPage(intent.getStringExtra(WebActivity.EXTRA_URL)!!)
        assertTrue(page is H5TopicLiveFullScreenFragmentOrigin)
        assertEquals("https://h5.norvovia.example/#/b", shadowOf(webViewOf(page)).lastLoadedUrl)
        // commit() writes synchronously, so the very next bridge calls already see teen mode on;
        // both then launch nothing and show a toast instead.
        prefs(TeenModeManager.PREFS).edit().putBoolean(TeenModeManager.KEY_ON, true).commit()
        bridge.openUrlPage("https://h5.norvovia.example/#/a")
        bridge.startTopicLivePage("https://h5.norvovia.example/#/b")
        idle()
        assertNull(nextStarted())
        assertEquals("当前处于青少年模式下，请勿查看敏感内容", lastToast())
    }

    @Test
    fun openBrowserAndPhoneCallStartTheSystemApps() {
        bridge.openBrowser("https://example.org/x")
        nextStarted()!!.let { assertEquals(Intent.ACTION_VIEW to Uri.parse("https://example.org/x"), it.action to it.data) }
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does not
        // place the call; an empty number launches nothing and gives a toast.
        bridge.phoneCallAction("10086")
        nextStarted()!!.let { assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:10086"), it.action to it.data) }
        bridge.phoneCallAction("")
        idle()
        assertNull(nextStarted())
        assertEquals("电话号码不能为空", lastToast())
    }

    @Test
    fun logoutAppForgetsTheAccountAndOpensLogin() {
        bridge.saveToken("tk")
        bridge.saveZbid("zb")
        bridge.saveEncryptedUid("uid")
        // logoutApp blanks all three session values, including the encrypted uid that cleanToken
        // and cleanZbid keep, and then starts WebActivity marked as a login page.
        bridge.logoutApp()
        assertEquals(listOf("", "", ""), listOf("token", "zbid", "encrypted_uid").map { prefs().getString(it, null) })
        val intent = nextStarted()!!
        assertTrue(intent.getBooleanExtra(WebActivity.EXTRA_LOGIN, false))
        // With login = true the opened page is a webauth.WeChatAuthFragment that loads the login
        // URL resource.
        val (_, page, _) = openPage(intent.getStringExtra(WebActivity.EXTRA_URL)!!, login = true)
        assertTrue(page is webauth.WeChatAuthFragment)
        assertEquals(url(R.string.web_login_url), shadowOf(webViewOf(page)).lastLoadedUrl)
    }

    @Test
    fun pageCallbacksRunAndClickEventsReachTheLogServer() {
        // The receiver listens on the port taken from the log_server_url resource, so records the
        // app posts there end up in server.received; use closes it when the block ends.
        LogServer(Uri.parse(url(R.string.log_server_url)).port).use { server ->
            bridge.refleshPageData()
            idle()
            assertEquals("javascript:refleshPageData()", shadowOf(homeWeb).lastEvaluatedJavascript)
            bridge.appclickEvent("""{"x":"1","y":"2"}""")
            // The record arrives asynchronously, so waitFor polls for it instead of relying on a
            // single idle(); the same click also runs _clickFirstPlay in the home page.
            waitFor("the log record") { server.received.isNotEmpty() }
            assertEquals("code=7100&id=0&type=0&event=_clickFirstPlay", server.received.single())
            assertEquals("javascript:_clickFirstPlay()", shadowOf(homeWeb).lastEvaluatedJavascript)
        }
        bridge.appLog("page says hi")
        // appLog writes to logcat under NewAndroidInterface.TAG during the call itself, so
        // ShadowLog has the line without any idle().
        assertTrue(ShadowLog.getLogsForTag(NewAndroidInterface.TAG).any { it.msg == "appLog msg = page says hi" })
    }

    @Test
    fun copyTextFillsTheClipboard() {
        bridge.copyText("hello")
        idle()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // copyText fills the primary clip, also keeps the text under copied_text in preferences
        // and shows a toast; an empty string is refused with a different toast.
        assertEquals("hello", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("hello", prefs().getString("copied_text", null))
        assertEquals("复制成功.", lastToast())
        bridge.copyText("")
        idle()
        assertEquals("无内容可复制", lastToast())
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun deviceValuesComeInDp() {
        val res = app.resources
        // dp() reads the framework dimension in pixels, divides it by the density and rounds to
        // the nearest integer; at xxhdpi the density is 3, so a 72 px bar would give 24.
        fun dp(name: String) = Math.round(res.getDimension(res.getIdentifier(name, "dimen", "android")) / res.displayMetrics.density)
        assertEquals(3f, res.displayMetrics.density)
        assertEquals(dp("status_bar_height"), bridge.getStatusBarHeight())
        assertEquals(dp("navigation_bar_height"), bridge.getNavigationBarHeight())
        // Without this check the test would also pass if both sides agreed on 0.
        assertTrue(bridge.getStatusBarHeight() > 0)
    }

    @Test
    fun notificationStateAndSettings() {
        val manager = app.getSystemService(NotificationManager::class.java)
        // The result is 1 or 0 rather than a Boolean; one channel at IMPORTANCE_NONE is enough to
        // give 0 while notifications are on, and once that channel is deleted, turning
        // notifications off gives 0 as well.
        assertEquals(1, bridge.isNotificationEnabled())
        manager.createNotificationChannel(NotificationChannel("order", "订单", NotificationManager.IMPORTANCE_NONE))
        assertEquals(0, bridge.isNotificationEnabled())
        manager.deleteNotificationChannel("order")
        shadowOf(manager).setNotificationsEnabled(false)
        assertEquals(0, bridge.isNotificationEnabled())
        bridge.goToAppNotificationSettings()
        val intent = nextStarted()!!
        // The settings screen is opened for this app's own package through EXTRA_APP_PACKAGE.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun switchAccountSetsTheCookieAndReloads() {
        // cookieVal is set as a cookie on the scheme and host of web_home_url, and the home
        // WebView then reloads once.
        bridge.switchAccount("""{"cookieVal":"sid=abc"}""")
        idle()
        val site = Uri.parse(url(R.string.web_home_url))
        // getCookie returns every cookie for the site joined in one string, hence contains rather
        // than equality.
        assertTrue(CookieManager.getInstance().getCookie("${site.scheme}://${site.host}").contains("sid=abc"))
        assertEquals(1, shadowOf(homeWeb).reloadInvocations)
    }

    @Test
    fun videoCallsPauseAndResumeThePagesMedia() {
        // Each call opens a fresh page, so the second pair starts with no pause or resume
        // recorded; the video bridge is fetched under the JS_VIDEO name the fragment registered.
        fun page(): Pair<ShadowWebView, VideoControlInterface> {
            val web = shadowOf(webViewOf(openPage("https://h5.norvovia.example/#/live").second))
            return web to web.getJavascriptInterface(H5TopicLiveFullScreenFragmentOrigin.JS_VIDEO) as VideoControlInterface
        }
        val (web, video) = page()
        video.stopVideo()
        // stopVideo pauses the page's WebView without resuming it, and playVideo then resumes it;
        // pauseVideo below pauses the same way.
        assertTrue(web.wasOnPauseCalled() && !web.wasOnResumeCalled())
        video.playVideo()
        assertTrue(web.wasOnResumeCalled())
        val (web2, video2) = page()
        video2.pauseVideo()
        assertTrue(web2.wasOnPauseCalled() && !web2.wasOnResumeCalled())
    }

    @Test
    fun tbsPageCarriesTheBridgesToo() {
        // The fragment is hosted in a plain AppCompatActivity rather than HomeActivity, showing it
        // loads its URL and registers the bridge under JS_NAME on its own; getWebView().view is
        // cast to WebView to reach its shadow.
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val page = com.norvovia.ui.web.TbsH5HomeFragment.newInstance(url(R.string.web_home_url))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val shadow = shadowOf(page.getWebView().view as WebView)
        assertEquals(url(R.string.web_home_url), shadow.lastLoadedUrl)
        (shadow.getJavascriptInterface(BaseWebViewFragment.JS_NAME) as NewAndroidInterface).refleshPageData()
        idle()
        assertEquals("javascript:refleshPageData()", shadow.lastEvaluatedJavascript)
    }
}
