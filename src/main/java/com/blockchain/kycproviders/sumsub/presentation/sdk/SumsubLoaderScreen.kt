/*
 * Hosts the Sumsub identity check: on entry it asks the view model for token data, then reacts to
 * the view model's navigation events by launching the Sumsub SDK, moving on, or leaving the flow.
 * The SDK's callbacks report back to the same view model as intents, so the view model drives each
 * step while this screen only renders and forwards. The view state picks between a full-screen
 * loader and an error status screen. Navigation events are collected only while the lifecycle is
 * at least STARTED.
 */
package com.blockchain.kycproviders.sumsub.presentation.sdk

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.commonarch.presentation.mvi_v2.compose.getActivity
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun SumsubLoaderScreen(
    countryCode: String,
    onBackPressed: (Boolean) -> Unit,
    onNext: () -> Unit
) {
    // The view model comes from payloadScope and receives countryCode as its construction
    // parameter.
    val viewModel: SumsubLoaderViewModel = koinViewModel(scope = payloadScope, parameters = { parametersOf(countryCode) })
    val sumsubLauncher: SumsubLauncher = koinInject(scope = payloadScope)
    val context = LocalContext.current

    // Keyed on the view model, so the token request runs once per view model instance and is not
    // repeated on ordinary recomposition.
    LaunchedEffect(viewModel) {
        viewModel.onIntent(SumsubIntent.GetTokenData)
    }

    // System back reports false, whereas ExitFlow and the dashboard button report true, letting
    // the caller tell a plain back press from a deliberate exit.
    BackHandler {
        onBackPressed(false)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the lifecycle-aware wrapper is not rebuilt on every recomposition; collection
    // pauses when the lifecycle drops below STARTED and resumes when it returns.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED
        )
    }

    // collectLatest cancels the handling of an earlier event if a newer one arrives before that
    // handling finishes.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware.collectLatest { event ->
            when (event) {
                is SumsubNavigationEvent.StartSumsub -> {
                    // If the context does not resolve to an activity, a StartSumsub event is
                    // dropped without launching the SDK. Of the two callbacks, the first requests
                    // fresh token data and the second forwards the completion result and SDK
                    // state.
                    context.getActivity()?.let { activity ->
                        sumsubLauncher.launchSdk(
                            activity,
                            event.token,
                            event.emailUser,
                            { viewModel.onIntent(SumsubIntent.GetTokenData) },
                            { completionResult, sdkState ->
                                viewModel.onIntent(
                                    SumsubIntent.SumsubSdkFinished(
                                        completionResult,
                                        sdkState
                                    )
                                )
                            }
                        )
                    }
                }
                is SumsubNavigationEvent.OnNext -> onNext()
                is SumsubNavigationEvent.ExitFlow -> onBackPressed(true)
            }
        }
    }

    val state: SumsubDataViewState by viewModel.viewState.collectAsStateLifecycleAware()
    val sumsubError = state.sumsubError
    // With no error the loader shows, including while the token is being fetched.
    if (sumsubError == null) {
        SumsubSdkLoader()
    } else {
        val statusScreenData = statusScreenData(sumsubError)
        // A non-empty action list becomes primary buttons, each starting an Intent whose action
        // string is the deeplinkPath. An empty list is turned into null by ifEmpty, so the
        // fallback buttons apply instead: retry the token request, or exit to the dashboard.
        StatusScreen(
            modifier = Modifier.fillMaxSize().background(appColors.background),
            state = StatusScreenState.Error,
            icon = Icons.Filled.Error,
            title = statusScreenData.title,
            description = statusScreenData.description,
            buttons =
            statusScreenData.actions.ifEmpty { null }?.map { action ->
                StatusScreenButton(
                    style = StatusScreenButtonStyle.Primary,
                    text = action.title,
                    onClick = {
                        context.getActivity()?.startActivity(Intent(action.deeplinkPath))
                    }
                )
            } ?: listOf(
                StatusScreenButton(
                    style = StatusScreenButtonStyle.Primary,
                    text = stringResource(R.string.try_again),
                    onClick = {
                        viewModel.onIntent(SumsubIntent.GetTokenData)
                    }
                ),
                StatusScreenButton(
                    style = StatusScreenButtonStyle.Secondary,
                    text = stringResource(R.string.go_to_dashboard),
                    onClick = {
                        onBackPressed(true)
                    }
                )
            )
        )
    }
}

/**
 * Shows a full-screen, centred loading indicator on the app background.
 */
@Composable
fun SumsubSdkLoader() {
    Column(
        modifier = Modifier.fillMaxSize().background(appColors.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LoadingIndicator(
            color = appColors.primary
        )
    }
}

/**
 * GenericError uses local generic strings and no actions, which yields the fallback buttons.
 * ServerSideError passes the server's uxErrorInfo title, description and actions through
 * unchanged.
 */
@Composable
private fun statusScreenData(sumsubError: SumsubError): ErrorStatusScreenData =
    when (sumsubError) {
        is SumsubError.GenericError -> {
            ErrorStatusScreenData(
                title = stringResource(R.string.generic_error_title),
                description = stringResource(R.string.generic_error_description),
                actions = emptyList()
            )
        }
        is SumsubError.ServerSideError -> {
            ErrorStatusScreenData(
                title = sumsubError.uxErrorInfo.title,
                description = sumsubError.uxErrorInfo.description,
                actions = sumsubError.uxErrorInfo.actions
            )
        }
    }
