/*
 * Hosts the perps introduction flow in Compose: it gets the intro view model from the payload Koin
 * scope, asks it once to load data, and renders its screens through the shared market introduction
 * component. Link taps go back to the view model as intents, and the view model answers with
 * navigation events that open the URL. Those events are collected only while the lifecycle is at
 * least STARTED. Finishing the intro calls onBack.
 */
package com.blockchain.perps.presentation.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.koin.payloadScope
import com.blockchain.markets.presentation.intro.MarketIntroduction
import com.blockchain.perps.presentation.analytics.PerpsAnalyticsIds
import com.blockchain.perps.presentation.viewmodel.PerpsIntroIntent
import com.blockchain.perps.presentation.viewmodel.PerpsIntroNavEvent
import com.blockchain.perps.presentation.viewmodel.PerpsIntroViewModel
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.parameter.parametersOf
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun PerpsIntroduction(
    onBack: () -> Unit,
) {
    // Throws IllegalStateException when the composition has no owner, since the view model must be
    // tied to one.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Resolved within payloadScope with a single null parameter and held by this store owner, so
    // recompositions get the same instance.
    val viewModel: PerpsIntroViewModel = koinViewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        scope = payloadScope,
        parameters = { parametersOf(null) },
    )
    val context = LocalContext.current

    // Keyed on Unit, so LoadData is sent on first composition only, not on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.onIntent(PerpsIntroIntent.LoadData)
    }

    // Navigation events are only collected while the screen is at least STARTED
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so that recomposition does not rebuild the wrapped flow. It is rebuilt only when
    // the view model's flow or the lifecycle owner changes.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(viewModel) {
        // collectLatest cancels the handling of an earlier event when a newer one arrives.
        navEventsFlowLifecycleAware.collectLatest { navigationEvent: NavigationEvent ->
            when (val event = navigationEvent as PerpsIntroNavEvent) {
                is PerpsIntroNavEvent.OpenExternalUrl -> openUrl(context, event.url)
            }
        }
    }

    // The screen list is read from state on each recomposition, so it shows whatever LoadData
    // produced.
    MarketIntroduction(
        screens = viewModel.viewState.collectAsStateLifecycleAware().value.screens,
        analyticsTag = PerpsAnalyticsIds::introPage,
        onLinkClick = { url -> viewModel.onIntent(PerpsIntroIntent.OpenExternalUrl(url)) },
        onFinish = onBack,
    )
}
