/*
 * The system-WebView home page, created with its URL in the ARG_URL argument.
 */
package com.norvovia.ui.web

import androidx.core.os.bundleOf

/** The web home page in the system WebView. */
class H5HomeFragment : BaseWebViewFragment() {
    companion object {
        fun newInstance(url: String) = H5HomeFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
