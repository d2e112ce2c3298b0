/*
 * Sets up each bridge test: a HomeActivity built and resumed by Robolectric, the WebView of its
 * web-home fragment, and the NewAndroidInterface registered on that WebView under JS_NAME, so
 * tests call the same object the page would. Every MessageEvent sent through EventDispatcher is
 * collected into events. The listener is registered in openHome and unregistered in closeHome, so
 * no listener carries into the next test. The helpers play the system's part: they read started
 * activities and toasts, wait for queued work, open other pages, and answer permission dialogs.
 */
package com.norvovia

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.WebView
import app.jsbridge.NewAndroidInterface
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.H5HomeFragment
import com.norvovia.ui.web.WebActivity
import com.vellevik.lib_base.bean.MessageEvent
import common.AccountStore
import common.EventDispatcher
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The set-up of the bridge tests: HomeActivity with its web home, and the bridge registered on that
 * page's WebView, as the page calls it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BridgeTestBase {

    private companion object {
        /**
         * The extra under which the permission request intent carries its names, and under which
         * the answer must return them.
         */
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
    }

    protected val app = RuntimeEnvironment.getApplication()
    protected lateinit var controller: ActivityController<HomeActivity>
    protected lateinit var home: HomeActivity
    protected lateinit var homeWeb: WebView
    /** The bridge of the web home page. */
    protected lateinit var bridge: NewAndroidInterface
    protected val events = mutableListOf<MessageEvent>()
    /**
     * The listener is kept in a field so that closeHome unregisters the same function object
     * openHome registered.
     */
    private val listener: (MessageEvent) -> Unit = { events += it }

    @Before
    fun openHome() {
        // setup runs create, start, resume and visibility, so the fragments and their WebViews
        // exist when read below.
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller.get()
        homeWeb = webViewOf(home.supportFragmentManager.findFragmentByTag(HomeActivity.TAG_WEB) as H5HomeFragment)
        bridge = shadowOf(homeWeb).getJavascriptInterface(BaseWebViewFragment.JS_NAME) as NewAndroidInterface
        EventDispatcher.register(listener)
    }

    @After
    fun closeHome() {
        EventDispatcher.unregister(listener)
        // The home is walked down through pause, stop and destroy, so it is torn down at the end
        // of each test.
        controller.pause().stop().destroy()
    }

    protected fun webViewOf(fragment: BaseWebViewFragment) = fragment.getWebController().webViewHolder.webView

    protected fun prefs(name: String = AccountStore.PREFS) = app.getSharedPreferences(name, 0)

    protected fun url(id: Int) = app.getString(id)

    /**
     * idle is used after bridge calls so that work the bridge posted has run before the assertions
     * read its effects.
     */
    protected fun idle() = waitFor { true }

    /** Opens [url] in a WebActivity as the app does; its activity, page fragment and bridge. */
    protected fun openPage(url: String, login: Boolean = false): Triple<WebActivity, BaseWebViewFragment, NewAndroidInterface> {
        // The intent comes from WebActivity.intent, the same builder the app uses, and login picks
        // the login variant.
        val activity = Robolectric.buildActivity(WebActivity::class.java, WebActivity.intent(app, url, login)).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.web_container) as BaseWebViewFragment
        // This returns the page's own bridge, which is separate from the home's.
        return Triple(activity, page, shadowOf(webViewOf(page)).getJavascriptInterface(BaseWebViewFragment.JS_NAME) as NewAndroidInterface)
    }

    /**
     * Each call takes the oldest recorded start off Robolectric's queue, and returns null once
     * none is left.
     */
    protected fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    protected fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Answers the activity's permission dialog as Android does: the system grants [granted] and returns
     * the dialog's result to the activity, denying the rest.
     */
    protected fun answerPermissions(activity: Activity, vararg granted: String) {
        // Other intents started for a result are skipped until the system permission request
        // appears. first throws if no request was made.
        val dialog = generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }
            .first { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
        val names = dialog.getStringArrayExtra(PERMISSION_NAMES)!!
        // Granting in the application before the result arrives makes a later permission check
        // agree with the delivered answer.
        shadowOf(app).grantPermissions(*granted)
        // Results line up with names by index. For example, names [CAMERA, RECORD_AUDIO] with only
        // CAMERA granted give [GRANTED, DENIED].
        val results = IntArray(names.size) {
            if (names[it] in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        // The answer is delivered as the activity result of the request intent, with names and
        // results in the extras Android uses for it.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK,
            Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        idle()
    }
}
