/*
 * The TBS-WebView home page; it takes its URL under BaseWebViewFragment.ARG_URL, the same key the
 * system-WebView pages use.
 */
package com.norvovia.ui.web

import androidx.core.os.bundleOf
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment

/** The web home page in the TBS WebView, used where the X5 core is available. */
class TbsH5HomeFragment : BaseTbsWebViewFragment() {
    companion object {
        fun newInstance(url: String) = TbsH5HomeFragment().apply {
            arguments = bundleOf(BaseWebViewFragment.ARG_URL to url)
        }
    }
}
