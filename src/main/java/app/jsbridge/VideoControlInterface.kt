/*
 * Lets page JavaScript pause, play or stop video in the hosting fragment. Each call hops to the UI
 * thread through the host activity, then acts only if the weakly held fragment is still alive and
 * is the full-screen live topic fragment; otherwise nothing happens.
 */
package app.jsbridge

import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.norvovia.ui.web.H5TopicLiveFullScreenFragmentOrigin
import common.Logger
import java.lang.ref.WeakReference

/**
 * <pre>
 *     desc: 跟 html5 交互的方法类
 * </pre>
 */

class VideoControlInterface(fragment: Fragment) {
    companion object {
        const val TAG = "VideoControlInterface ==>"

    }

    private val fragmentRef: WeakReference<Fragment> = WeakReference(fragment)
    val fragment: Fragment? get() = fragmentRef.get()
    /**
     * Lazy caches null if the fragment had no activity at first access, making all three methods
     * no-ops afterwards.
     */
    val hostActivity by lazy { fragmentRef.get()?.activity }

    @JavascriptInterface
    fun pauseVideo() {
        Logger.i(TAG, "VideoControlInterface: pauseVideo called")
        // The fragment is read again inside the posted block because it may be collected between
        // posting and running.
        hostActivity?.runOnUiThread {
            (fragmentRef.get() as? H5TopicLiveFullScreenFragmentOrigin)?.pauseVideo()
        }

    }

    @JavascriptInterface
    fun playVideo() {
        Logger.i(TAG, "VideoControlInterface: playVideo called")
        hostActivity?.runOnUiThread {
            (fragmentRef.get() as? H5TopicLiveFullScreenFragmentOrigin)?.playVideo()
        }

    }

    @JavascriptInterface
    fun stopVideo() {
        Logger.i(TAG, "VideoControlInterface: stopVideo called")
        hostActivity?.runOnUiThread {
            (fragmentRef.get() as? H5TopicLiveFullScreenFragmentOrigin)?.stopVideo()
        }
    }
}
