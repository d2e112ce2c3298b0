/*
 * Hands every intent it receives, at creation or as a new intent, to the WeChat SDK with itself as
 * handler; the SDK answers through onReq or onResp. Every path ends in finish(), so the activity
 * shows nothing and closes after one delivery.
 */
package com.norvovia.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import authdialog.AuthDialog
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import common.Logger
import common.WeChatSupport

/**
 * WeChat's callback screen: receives WeChat's responses and hands an authorization code to
 * AuthDialog.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() in step with the intent just handled.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        if (!WeChatSupport.api(this).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        Logger.debug("WXEntryActivity", "onResp type = ${resp.type} errCode = ${resp.errCode}")
        // Only a successful authorization response yields a code. A cancelled, denied or other
        // response just closes the activity.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            AuthDialog.deliverCode(resp.code)
        }
        finish()
    }
}
