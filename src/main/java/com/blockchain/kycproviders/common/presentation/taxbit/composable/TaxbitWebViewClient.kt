/*
 * Hooks the Taxbit page lifecycle. After each page finishes loading, it installs the message relay
 * and posts the config to that page's origin. It reports config-post failures and main-frame HTTP
 * errors through onError, while subresource HTTP errors are ignored. Every navigation stays inside
 * the WebView.
 */
package com.blockchain.kycproviders.common.presentation.taxbit.composable

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blockchain.api.flows.models.TaxbitDocDto
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitError
import timber.log.Timber

internal class TaxbitWebViewClient(
    private val taxbitInfo: TaxbitDocDto,
    private val bridge: TaxbitBridge,
    private val onError: (TaxbitError) -> Unit
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        println("taxbit onPageFinished url: $url")
        val uri = Uri.parse(url)
        val origin = "${uri.scheme}://${uri.encodedAuthority}"
        Uri.parse(origin)
        bridge.setupForOrigin(view)
        bridge.sendConfig(view, taxbitInfo, origin) { err ->
            if (err != null) {
                onError(TaxbitError.GenericError(err.message))
            } else {
                Timber.e("Taxbit postMessage (fallback) sent to %s", origin)
            }
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        if (request.isForMainFrame) {
            onError(TaxbitError.GenericError())
        }
    }

    override fun shouldOverrideUrlLoading(
        v: WebView,
        r: WebResourceRequest
    ): Boolean {
        return false
    }
}
