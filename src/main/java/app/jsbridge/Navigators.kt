/*
 * Each object turns a bridge call into a screen. Most start the H5 topic-live activity with a URL
 * from the bean or from string resources, one starts PangolinPageActivity with a page type, and
 * the Alipay pair only shows toasts. None keeps state, and null or empty addresses and page types
 * end the call quietly.
 */
package app.jsbridge

import android.app.Activity
import android.content.Intent
import com.norvovia.R
import com.norvovia.bean.H52PangolinPageUIBean
import com.norvovia.bean.JsGo2AgentCenterBean
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.withQueryParameter
import common.AccountStore
import common.EventLogger
import pangolin.PangolinPageActivity

// The pages the bridges open; each opens in the H5 topic-live screen unless it says otherwise.

/** The agent centre of the account with the given encryptedUid. */
object AgentCenterNavigator {
    fun go(activity: Activity, bean: JsGo2AgentCenterBean?) {
        // A null bean or a null encryptedUid falls back to the signed-in account's value from
        // AccountStore.
        val uid = bean?.encryptedUid ?: AccountStore.encryptedUid
        // The uid is appended to the agent-centre URL resource as its encryptedUid query
        // parameter.
        IntentUtils.startH5TopicLiveActivity(activity, activity.getString(R.string.agent_center_url).withQueryParameter("encryptedUid", uid))
    }
}

/** Agent pages whose address the page gives. */
object AgentNavigator {
    fun jumpAction(url: String?, activity: Activity) {
        // Null or empty URLs open nothing.
        if (!url.isNullOrEmpty()) IntentUtils.startH5TopicLiveActivity(activity, url)
    }

    fun jumpApplyAction(action: String?, activity: Activity) {
        if (!action.isNullOrEmpty()) IntentUtils.startH5TopicLiveActivity(activity, action)
    }
}

/**
 * Opens the fixed short-play address from string resources; nothing comes from the page.
 */
object ShortPlayNavigator {
    fun open(activity: Activity) {
        IntentUtils.startH5TopicLiveActivity(activity, activity.getString(R.string.short_play_url))
    }
}

/**
 * Opens the fixed short-video address from string resources.
 */
object ShortVideoNavigator {
    fun open(activity: Activity) {
        IntentUtils.startH5TopicLiveActivity(activity, activity.getString(R.string.short_video_url))
    }
}

/** Hints around the Alipay jumps. */
object AlipayNavigator {
    /**
     * Only shows the hint; there is no installation check or app launch here.
     */
    fun installHint() {
        EventLogger.showToast("请先安装支付宝客户端")
    }

    /**
     * Only the toast; the jump itself is not started here.
     */
    fun jump() {
        EventLogger.showToast("正在跳转支付宝")
    }
}

/** Pangolin's content pages (an ad SDK, stood in for by PangolinPageActivity). */
object PangolinNavigator {
    fun open(bean: H52PangolinPageUIBean?, activity: Activity) {
        val pageType = bean?.pageType
        // Without a page type no activity is started.
        if (pageType.isNullOrEmpty()) return
        activity.startActivity(Intent(activity, PangolinPageActivity::class.java)
            .putExtra(PangolinPageActivity.EXTRA_PAGE_TYPE, pageType))
    }
}
