/*
 * Shows one url in a WebView built in code. The url is kept in the arguments, so recreation loads
 * it again.
 */
package com.ralsavia.paperlitsp.presentation.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class WebContentLiveFragment : Fragment() {

    companion object {
        fun newInstance(url: String) = WebContentLiveFragment().apply { arguments = bundleOf("url" to url) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // With a WebViewClient set, followed links stay inside this WebView instead of leaving
            // for another app.
            webViewClient = WebViewClient()
            loadUrl(requireArguments().getString("url")!!)
        }
}
