/*
 * Adds a third JavaScript interface, for media control, on top of the base page's bridges.
 */
package com.norvovia.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.jsbridge.VideoControlInterface

/**
 * A full-screen page whose own audio and video the page pauses, resumes and stops through
 * VideoControlInterface.
 */
class H5TopicLiveFullScreenFragmentOrigin : BaseWebViewFragment() {

    companion object {
        const val JS_VIDEO = "videoControl"
        fun newInstance(url: String) = H5TopicLiveFullScreenFragmentOrigin().apply {
            arguments = bundleOf(ARG_URL to url)
        }
    }

    private lateinit var videoControl: VideoControlInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoControl = VideoControlInterface(this)
    }

    @SuppressLint("JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Added before super.onViewCreated, which loads the URL, so the first page already sees
        // videoControl.
        getWebController().webViewHolder.webView.addJavascriptInterface(videoControl, JS_VIDEO)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Pausing and stopping both call WebView.onPause, and playVideo undoes either one with
     * onResume.
     */
    fun pauseVideo() {
        getWebController().webViewHolder.webView.onPause()
    }

    fun playVideo() {
        getWebController().webViewHolder.webView.onResume()
    }

    fun stopVideo() {
        getWebController().webViewHolder.webView.onPause()
    }
}
