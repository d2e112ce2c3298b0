/*
 * Hosts two tagged fragments in one container and switches between them by showing one and hiding
 * the other, so neither is recreated when the tab changes. EventDispatcher delivers page events to
 * handleEvent through the onEvent lambda, which is registered in onCreate and removed in
 * onDestroy. A switch request first brings this activity to the front, then selects the tab, whose
 * listener calls showTab. A web page name also loads its URL into whichever web fragment type was
 * created.
 */
package com.norvovia.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.lanmerio.shilancm.function.ui.GoodsButlerFragment
import com.norvovia.R
import com.norvovia.ui.web.H5HomeFragment
import com.norvovia.ui.web.TbsH5HomeFragment
import com.tencent.smtt.sdk.QbSdk
import com.vellevik.lib_base.bean.MessageEvent
import common.EventDispatcher

/**
 * The launcher screen: the goods butler and the web home under two tabs. Pages ask for a tab through
 * MessageEvent 655377, which also brings this screen to the front over the pages opened above it;
 * 655366 (logged out) and 655378 (proxy bound) reload the web home.
 */
class HomeActivity : AppCompatActivity() {

    companion object {
        const val TAG_BUTLER = "goods_butler"
        const val TAG_WEB = "web_home"
        const val TAB_BUTLER = 0
        const val TAB_WEB = 1
        const val EVENT_SWITCH_TAB = 655377
        const val EVENT_LOGGED_OUT = 655366
        const val EVENT_PROXY_BOUND = 655378
    }

    private lateinit var tabs: TabLayout
    /**
     * Kept in one field so unregister receives the same lambda instance that register got; a new
     * lambda would not match it.
     */
    private val onEvent: (MessageEvent) -> Unit = { handleEvent(it) }

    /** The web home page under each name that pages switch to. */
    private val pageUrls by lazy {
        // Lazy because getString needs the activity's resources, which are ready only after
        // attach; a name missing from this map makes the switch event do nothing.
        mapOf(
            "home" to getString(R.string.web_home_url),
            "business" to getString(R.string.web_business_url),
            "introduction" to getString(R.string.web_introduction_url),
            "work" to getString(R.string.web_work_url),
            "mine" to getString(R.string.web_mine_url)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // After recreation, FragmentManager restores both fragments with their tags, so adding
        // them again would stack duplicates in the container.
        if (savedInstanceState == null) {
            val homeUrl = getString(R.string.web_home_url)
            // The X5 core serves the page where one is installed, else the system WebView.
            val web = if (QbSdk.getTbsVersion(this) > 0) TbsH5HomeFragment.newInstance(homeUrl) else H5HomeFragment.newInstance(homeUrl)
            val butler = GoodsButlerFragment.newInstance()
            // commitNow makes the fragments findable by tag before showTab runs below; the web
            // page starts hidden so the butler tab shows first.
            supportFragmentManager.beginTransaction()
                .add(R.id.home_container, butler, TAG_BUTLER)
                .add(R.id.home_container, web, TAG_WEB)
                .hide(web)
                .commitNow()
        }
        tabs = findViewById(R.id.home_tabs)
        tabs.addTab(tabs.newTab().setText("好物管家"))
        tabs.addTab(tabs.newTab().setText("首页"))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The first added tab becomes selected before the listener exists, so its fragment is
        // shown here by hand; on recreation this also brings fragment visibility back in line with
        // the tab bar.
        showTab(tabs.selectedTabPosition)
        EventDispatcher.register(onEvent)
    }

    override fun onDestroy() {
        EventDispatcher.unregister(onEvent)
        super.onDestroy()
    }

    private fun fragment(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)

    private fun showTab(position: Int) {
        // If either tagged fragment cannot be found, nothing changes.
        val shown = fragment(if (position == TAB_WEB) TAG_WEB else TAG_BUTLER) ?: return
        val hidden = fragment(if (position == TAB_WEB) TAG_BUTLER else TAG_WEB) ?: return
        // commitNowAllowingStateLoss because events can arrive after onSaveInstanceState; the
        // transaction still applies but may be missing from the saved state.
        supportFragmentManager.beginTransaction().show(shown).hide(hidden).commitNowAllowingStateLoss()
    }

    /** Shows the tab at [position], bringing this screen to the front over the pages opened above it. */
    private fun selectTab(position: Int) {
        // With CLEAR_TOP and SINGLE_TOP, when this instance is in the task, the activities above
        // it finish and it receives onNewIntent instead of a new copy being created.
        startActivity(Intent(this, HomeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        // select fires onTabSelected, which calls showTab; selecting the current tab fires only
        // the empty onTabReselected, and that fragment is already shown.
        tabs.getTabAt(position)?.select()
    }

    private fun handleEvent(event: MessageEvent) {
        when (event.code) {
            EVENT_SWITCH_TAB -> {
                // Data that is not a String is ignored.
                val name = event.data as? String ?: return
                // ShopMain selects the butler tab and loads nothing.
                if (name == "ShopMain") {
                    selectTab(TAB_BUTLER)
                    return
                }
                // For example, work selects the web tab and loads web_work_url; an unknown name
                // leaves both the tab and the page as they are.
                val url = pageUrls[name] ?: return
                selectTab(TAB_WEB)
                when (val web = fragment(TAG_WEB)) {
                    is H5HomeFragment -> web.loadUrl(url)
                    is TbsH5HomeFragment -> web.loadUrl(url)
                }
            }
            // Both events only reload the web page; no tab is selected and the butler is not
            // touched.
            EVENT_LOGGED_OUT, EVENT_PROXY_BOUND -> when (val web = fragment(TAG_WEB)) {
                is H5HomeFragment -> web.reload()
                is TbsH5HomeFragment -> web.reload()
            }
        }
    }
}
