/*
 * Picks one fragment per launch from the extras that intent() sets and adds it to web_container.
 */
package com.norvovia.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norvovia.R
import webauth.WeChatAuthFragment

/**
 * Shows one web page full screen: a topic-live page (H5TopicLiveFullScreenFragmentOrigin) or the
 * login page (WeChatAuthFragment).
 */
class WebActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_LOGIN = "login"

        /**
         * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
         * flag is added only in that case.
         */
        fun intent(context: Context, url: String, login: Boolean): Intent =
            Intent(context, WebActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_LOGIN, login)
                .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // On recreation, FragmentManager restores the fragment, so it is not added again.
        if (savedInstanceState == null) {
            // Without a URL the screen closes at once.
            val url = intent.getStringExtra(EXTRA_URL) ?: return finish()
            // A missing login extra defaults to false, which opens the topic-live page.
            val page = if (intent.getBooleanExtra(EXTRA_LOGIN, false)) {
                WeChatAuthFragment.newInstance(url)
            } else {
                H5TopicLiveFullScreenFragmentOrigin.newInstance(url)
            }
            supportFragmentManager.beginTransaction().add(R.id.web_container, page).commitNow()
        }
    }
}
