package com.blockchain.paymentmethods.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import com.blockchain.commonarch.presentation.base.BaseActivity
import com.blockchain.paymentmethods.presentation.R

/**
 * Shows a card authorisation page (3DS) in a WebView. The return URL and the page URL are each
 * read once, on first use. The page reaching the return URL ends the step with RESULT_OK; back
 * ends it with RESULT_CANCELED.
 */
class CardAuthoriseWebViewActivity : BaseActivity() {

    override val alwaysDisableScreenshots: Boolean
        get() = false

    private val returnUrl: String by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(EXIT_LINK).orEmpty() }
    private val url: String by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra(PAYMENT_LINK).orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.card_authorise_3ds)
        val cardAuthoriseWebView = requireViewById<WebView>(R.id.webview)
        cardAuthoriseWebView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
            loadsImagesAutomatically = true
            javaScriptCanOpenWindowsAutomatically = true
            // LOAD_NO_CACHE ignores cached copies and always fetches the page from the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        cardAuthoriseWebView.loadUrl(url)
        cardAuthoriseWebView.webViewClient = CardAuthWebViewClient(returnUrl) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        onBackPressedDispatcher.addCallback(this) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object {
        private const val PAYMENT_LINK = "paymentLink"
        private const val EXIT_LINK = "exitLink"

        fun newIntent(context: Context, paymentLink: String, exitLink: String): Intent =
            Intent(context, CardAuthoriseWebViewActivity::class.java)
                .putExtra(PAYMENT_LINK, paymentLink)
                .putExtra(EXIT_LINK, exitLink)
    }
}

/** Calls [onExit] instead of loading a page under [returnUrl]. */
class CardAuthWebViewClient(private val returnUrl: String, private val onExit: () -> Unit) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        shouldOverrideUrlLoading(view, request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (returnUrl.isNotEmpty() && url.startsWith(returnUrl)) {
            onExit()
            return true
        }
        return false
    }
}
