/*
 * Shows a Compose screen that hosts a WebView for a tax-form page and links it to TaxbitViewModel.
 * The page URL comes from the "taxbit-url" Koin property. Messages the page posts through the
 * JavaScript bridge go to TaxbitBridge.handleResponse, whose status and error callbacks become
 * SendStatus and IsError intents. The view model's state picks what is drawn: the WebView, a
 * loading overlay on top of it, or a status error screen whose button sends ClearError and then
 * calls onNext. Navigation events call onNext, and they are collected only while the lifecycle is
 * at least STARTED.
 */
package com.blockchain.kycproviders.common.presentation.taxbit.composable

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.api.flows.models.TaxbitDocDto
import com.blockchain.componentlib.icons.AlertOn
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.getPayloadScope
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitError
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitIntent
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitNavigation
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitState
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitViewModel
import com.blockchain.kycproviders.domain.TaxbitSdkStatus
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.getKoin
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

@Composable
fun TaxbitScreen(
    taxbitInfo: TaxbitDocDto,
    onNext: () -> Unit,
) {
    val scope = getPayloadScope()
    val viewModel = koinViewModel<TaxbitViewModel>(scope = scope)
    val koin = getKoin()
    // remember has no key, so the property is read once while this screen stays in composition. A
    // missing property is never loaded, because it fails the HTTPS check in the WebView factory.
    val url = remember {
        koin.getProperty<String>("taxbit-url") ?: ""
    }

    val navEvent = viewModel.navigationEventFlow
    val owner = LocalLifecycleOwner.current

    // Keyed on the flow and the owner, so the lifecycle-bound flow is rebuilt only when one of
    // them changes. flowWithLifecycle stops collecting below STARTED and resumes when the screen
    // is started again.
    val flow = remember(key1 = navEvent, key2 = owner) {
        navEvent.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
    }
    // The effect restarts only for a new view model. collectLatest cancels the handling of an
    // earlier event if a newer one arrives.
    LaunchedEffect(key1 = viewModel) {
        flow.collectLatest { navigationEvent ->
            when (navigationEvent) {
                TaxbitNavigation.NavigateToNext -> onNext()
            }
        }
    }

    val model = viewModel.viewState.collectAsStateLifecycleAware()
    val state = model.value.taxbitState
    val sdkStatus = model.value.sdkStatus

    // The lambdas are remembered per view model, so TaxbitWebview gets the same references across
    // recompositions.
    val onSendStatus = remember(viewModel) {
        { status: TaxbitSdkStatus -> viewModel.onIntent(TaxbitIntent.SendStatus(status)) }
    }

    val onError = remember(viewModel) {
        { error: TaxbitError -> viewModel.onIntent(TaxbitIntent.IsError(error)) }
    }

    // ClearError is sent before onNext, so the failure state is reset before the flow moves on.
    val onErrorAction = remember(viewModel, onNext) {
        { viewModel.onIntent(TaxbitIntent.ClearError); onNext() }
    }

    TaxbitWebview(state, sdkStatus, url, taxbitInfo, onSendStatus, onError, onErrorAction)
}

@Composable
private fun TaxbitWebview(
    state: TaxbitState,
    status: TaxbitSdkStatus?,
    url: String,
    dto: TaxbitDocDto,
    onSendStatus: (TaxbitSdkStatus) -> Unit,
    onError: (TaxbitError) -> Unit,
    onErrorAction: () -> Unit,
) {
    // With no status reported yet (null), the screen is tracked as "KYC_TAXBIT_SDK". A reported
    // status switches it to the matching success or error name.
    val analyticsName = when (status) {
        null -> "KYC_TAXBIT_SDK"
        TaxbitSdkStatus.Error -> "KYC_TAXBIT_SDK_ERROR"
        TaxbitSdkStatus.Success -> "KYC_TAXBIT_SDK_SUCCESS"
    }
    ComposableTracker(analyticsName) {

        // The safe cast gives null for any state that is not Failure. Only a Failure carrying
        // StatusError replaces the WebView, and other failures keep the WebView on screen.
        if ((state as? TaxbitState.Failure)?.error is TaxbitError.StatusError) {
            ComposableTracker("KYC_TAXBIT_STATUS_ERROR") {
                StatusErrorScreen(onErrorAction)
            }
        } else {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // factory runs only when the view first enters composition, and update is empty.
                // Later changes to url, dto or the callbacks are therefore not pushed into an
                // existing WebView.
                AndroidView(
                    factory = { ctx: Context ->
                        WebView(ctx).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                            )

                            configureSettings(this)
                            webChromeClient = createWebChromeClient()

                            WebView.startSafeBrowsing(context, null)
                            // The page reaches this object as a JavaScript global under
                            // ANDROID_BRIDGE_NAME. Methods marked @JavascriptInterface are called
                            // on a WebView background thread, not on the main thread.
                            addJavascriptInterface(
                                object {
                                    @JavascriptInterface
                                    fun postMessage(json: String) {
                                        TaxbitBridge.handleResponse(
                                            json,
                                            { details -> onSendStatus(details) },
                                            onError,
                                        )
                                    }
                                },
                                ANDROID_BRIDGE_NAME,
                            )
                            // The client gets the document DTO, its own new TaxbitBridge instance
                            // and the error callback.
                            webViewClient = TaxbitWebViewClient(dto, TaxbitBridge(), onError)

                            // Only HTTPS pages are loaded
                            val uri = Uri.parse(url)
                            // The scheme is compared ignoring case. A URL with no scheme yields
                            // null, the nullable equals returns false, and the URL is logged
                            // instead of loaded.
                            if (uri.scheme.equals("https", ignoreCase = true)) {
                                loadUrl(url)
                            } else {
                                Timber.e("Attempted to load a non-HTTPS URL: %s", url)
                            }
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { },
                )

                // The overlay is declared after the AndroidView in the Box, so it is drawn on top
                // of it.
                if (state is TaxbitState.Loading) {
                    // Overlay that swallows pointer events while loading
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .pointerInput(Unit) {
                                // The loop never returns, so the handler keeps waiting for events
                                // as long as the overlay exists. It is cancelled when the state
                                // leaves Loading and the overlay leaves composition.
                                awaitPointerEventScope {
                                    while (true) {
                                        awaitPointerEvent()
                                    }
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}

/**
 * This is the JavaScript global name the page uses to call postMessage.
 */
private const val ANDROID_BRIDGE_NAME = "AndroidBridge"
/**
 * The suffix is appended to the WebView's default user agent, so every request from this page
 * carries it.
 */
private const val UA_SUFFIX = " BlockchainAndroid/Taxbit"

@SuppressLint("SetJavaScriptEnabled")
private fun configureSettings(webView: WebView) {
    webView.settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        cacheMode = WebSettings.LOAD_DEFAULT
        // This reads the WebView's current default agent and appends the suffix. It runs once per
        // new WebView, so the suffix is added only once.
        userAgentString = "$userAgentString$UA_SUFFIX"
    }
}

/**
 * An anonymous subclass with no overrides, so the default WebChromeClient behaviour applies.
 */
private fun createWebChromeClient(): WebChromeClient = object : WebChromeClient() {}

@Composable
private fun StatusErrorScreen(
    onClick: () -> Unit,
) {
    // A warning status screen with a single primary button, which forwards the click to onClick.
    StatusScreen(
        state = StatusScreenState.Warning,
        icon = Icons.AlertOn,
        title = stringResource(R.string.submission_status_error_title),
        description = stringResource(R.string.taxbit_status_error_subtitle),
        buttons = listOf(
            StatusScreenButton(
                style = StatusScreenButtonStyle.Primary,
                text = stringResource(R.string.taxbit_status_error_cta),
                onClick = { onClick() },
            )
        )
    )
}

@Preview
@Composable
private fun StatusErrorScreenPreview() {
    AppTheme {
        // The empty click handler is only there for the preview.
        StatusErrorScreen { }
    }
}
