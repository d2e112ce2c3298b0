package webauth

import androidx.core.os.bundleOf
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.utils.withQueryParameter

/** The login page, which signs in through WeChat authorization. */
class WeChatAuthFragment : BaseWebViewFragment() {

    companion object {
        fun newInstance(url: String) = WeChatAuthFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }

    /** Reloads the login page, passing [code] to it when there is one. */
    fun refreshAuth(code: String) {
        val url = arguments?.getString(ARG_URL) ?: return
        if (code.isEmpty()) {
            loadUrl(url)
        } else {
            loadUrl(url.withQueryParameter("code", code))
        }
    }
}
