/*
 * Loads its URL argument as a BaseWebViewFragment, and refreshAuth drives sign-in: an empty code
 * starts a WeChat authorization whose result calls refreshAuth again.
 */
package webauth

import androidx.core.os.bundleOf
import authdialog.AuthDialog
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.utils.withQueryParameter

/** The login page, which signs in through WeChat authorization. */
class WeChatAuthFragment : BaseWebViewFragment() {

    companion object {
        /** The state of the login's authorization request (the page's own authorization uses 1). */
        const val AUTH_TYPE = 2

        fun newInstance(url: String) = WeChatAuthFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }

    /** Without [code], requests WeChat authorization; with one, loads the login page with it. */
    fun refreshAuth(code: String) {
        val url = arguments?.getString(ARG_URL) ?: return
        if (code.isEmpty()) {
            AuthDialog.requestAuth(AUTH_TYPE) { refreshAuth(it) }
        } else {
            // Always built from the argument URL, so codes never stack: URL a#/w with code c loads
            // a#/w?code=c.
            loadUrl(url.withQueryParameter("code", code))
        }
    }
}
