package com.norvovia.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.core.os.bundleOf
import app.jsbridge.VideoControlInterface

/**
 * A full-screen page with a native VideoView over it, which the page drives through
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
    lateinit var videoView: VideoView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoControl = VideoControlInterface(this)
    }

    @SuppressLint("JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getWebController().webViewHolder.webView.addJavascriptInterface(videoControl, JS_VIDEO)
        videoView = VideoView(requireContext())
        pageContainer.addView(videoView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        super.onViewCreated(view, savedInstanceState)
    }

    fun pauseVideo() {
        videoView.pause()
    }

    fun playVideo() {
        videoView.start()
    }

    fun stopVideo() {
        videoView.stopPlayback()
    }
}
