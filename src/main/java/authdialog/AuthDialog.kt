/*
 * Runs a two-step WeChat sign-in. ask stores a Question and starts AuthDialogActivity, whose
 * buttons come back through answer. On agreement, requestAuth sends a SendAuth request and keeps
 * the callback in onCode until WXEntryActivity calls deliverCode. Only one question and one
 * pending code callback exist at a time, and each is cleared before it is used, so it fires at
 * most once.
 */
package authdialog

import android.content.Intent
import appcore.AppContextProvider
import com.tencent.mm.opensdk.modelmsg.SendAuth
import common.EventLogger
import common.WeChatSupport
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Asks the user to agree to WeChat authorization (AuthDialogActivity shows the tips), then requests
 * it; the code WeChat sends back to WXEntryActivity reaches the caller.
 */
object AuthDialog {

    /** The question on screen: its tips and what each answer does. */
    internal class Question(val tips: CharSequence, val onAnswer: (Boolean) -> Unit)

    @Volatile
    internal var question: Question? = null
        private set

    /**
     * A later requestAuth replaces a pending callback, so only the latest caller receives the
     * code.
     */
    @Volatile
    private var onCode: ((String) -> Unit)? = null

    /** On agreement, requests WeChat authorization ([type] goes in its state) and hands on the code. */
    fun show(tips: CharSequence, type: Int, onCode: (String) -> Unit) {
        // Declining ends the flow without any call to onCode.
        ask(tips) { agreed -> if (agreed) requestAuth(type, onCode) }
    }

    /** True when the user agrees. */
    suspend fun showForResult(tips: CharSequence): Boolean = suspendCancellableCoroutine { cont ->
        ask(tips) { agreed -> if (cont.isActive) cont.resume(agreed) }
    }

    /** The authorization code that WeChat returned; called by WXEntryActivity. */
    fun deliverCode(code: String) {
        val callback = onCode ?: return
        // Cleared before the call, so a repeated deliverCode, or a code that arrives with no
        // request pending, is dropped.
        onCode = null
        callback(code)
    }

    /** The user's answer; called once by AuthDialogActivity. */
    internal fun answer(agreed: Boolean) {
        val asked = question ?: return
        // Cleared first, so the decline that AuthDialogActivity.onDestroy sends after a button
        // press does nothing.
        question = null
        asked.onAnswer(agreed)
    }

    private fun ask(tips: CharSequence, onAnswer: (Boolean) -> Unit) {
        // A new ask replaces any unanswered question, and the earlier onAnswer is never called.
        question = Question(tips, onAnswer)
        val context = AppContextProvider.context
        // The application context has no task, so FLAG_ACTIVITY_NEW_TASK is required to start the
        // activity.
        context.startActivity(Intent(context, AuthDialogActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Requests WeChat authorization ([type] goes in its state) and hands on the code WeChat returns. */
    fun requestAuth(type: Int, onCode: (String) -> Unit) {
        val api = WeChatSupport.api()
        // Without WeChat, onCode is not stored and the caller's callback never runs.
        if (!api.isWXAppInstalled) {
            EventLogger.showToast("您还未安装微信客户端")
            return
        }
        this.onCode = onCode
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            // For example, type 2 gives the state auth_2.
            state = "auth_$type"
        })
    }
}
