/*
 * Shows a padded white panel holding a close button and a WebView that is created on first use and
 * then loads a given URL. bindStrings sets the close button's description and sends its taps to
 * the Listener. show and hide either switch visibility at once or slide and fade the panel,
 * depending on the ResourcesProvider's skip-animation setting.
 */
package com.garsavex.sdk.views.intro.ui

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.garsavex.R
import com.garsavex.sdk.internal.AnimatorEndListener
import com.garsavex.sdk.internal.InternalWebViewBinding
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.Strings
import com.garsavex.sdk.internal.color
import com.garsavex.sdk.internal.dimensionPixelSize
import com.garsavex.sdk.internal.findRoot

class InternalWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    val binding = InternalWebViewBinding.bind(findRoot(), this)

    /**
     * This is created on the first loadUrl call and kept for later calls, so repeated loads reuse
     * one WebView instead of adding another child.
     */
    private var webView: WebView? = null

    interface Listener {
        fun onClose()
    }

    fun bindStrings(strings: Strings) {
        binding.closeButton.apply {
            contentDescription = strings.closeContentDescription()
            setOnClickListener { listener?.onClose() }
        }
    }

    var listener: Listener? = null

    init {
        orientation = VERTICAL
        val padding = context.dimensionPixelSize(R.dimen.vrff_spacing_06)
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(context.color(R.color.vrffWhite))
    }

    fun show(resourcesProvider: ResourcesProvider) {
        if (resourcesProvider.shouldSkipAnimation()) {
            visibility = View.VISIBLE
        } else {
            // Visibility becomes VISIBLE when the animation starts, so the panel can be seen while
            // it slides back to its resting offset and full opacity.
            animate().translationY(0f).alpha(1f).setListener(object: AnimatorEndListener() {
                override fun onAnimationStart(animation: Animator) {
                    visibility = View.VISIBLE
                }
            })
        }
    }

    fun loadUrl(tosUrl: String) {
        if (webView == null) {
            webView = WebView(context).also {
                it.settings.javaScriptEnabled = true
                it.webViewClient = WebViewClient()
                addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }
        }
        webView?.loadUrl(tosUrl)
    }

    fun hide(resourcesProvider: ResourcesProvider) {
        if (resourcesProvider.shouldSkipAnimation()) {
            visibility = View.GONE
        } else {
            // The panel slides down by its current height while fading out, and becomes GONE only
            // when the animation ends, so the exit stays visible.
            animate().translationY(height.toFloat()).alpha(0f).setListener(object: AnimatorEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }
            })
        }
    }
}
