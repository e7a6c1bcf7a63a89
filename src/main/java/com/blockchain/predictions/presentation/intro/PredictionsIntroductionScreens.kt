/*
 * Shows the predictions introduction by connecting a view model to the shared market introduction
 * UI. On first composition it asks the view model to load data, then renders the screens from its
 * view state. Link clicks become intents, and the view model answers with navigation events that
 * open the URL externally. Those events are collected only while the lifecycle is at least
 * started. Finishing the introduction calls the caller's back handler.
 */
package com.blockchain.predictions.presentation.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.koin.payloadScope
import com.blockchain.markets.presentation.intro.MarketIntroduction
import com.blockchain.predictions.presentation.analytics.PredictionsAnalyticsIds
import com.blockchain.predictions.presentation.viewmodel.PredictionsIntroIntent
import com.blockchain.predictions.presentation.viewmodel.PredictionsIntroNavEvent
import com.blockchain.predictions.presentation.viewmodel.PredictionsIntroViewModel
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun PredictionsIntroduction(
    onBackPressed: () -> Unit
) {
    // Resolved within payloadScope, one instance per view model store, shared across
    // recompositions.
    val viewModel: PredictionsIntroViewModel = koinViewModel(scope = payloadScope)
    val context = LocalContext.current

    // Keyed on Unit, so loading runs once when the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onIntent(PredictionsIntroIntent.LoadData)
    }

    val lifecycleOwner = LocalLifecycleOwner.current

    // Remembered so recomposition does not rebuild the lifecycle-wrapped flow, which would restart
    // collection.
    val lifecycleAwareFlow = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycleOwner.lifecycle,
            Lifecycle.State.STARTED
        )
    }

    // collectLatest cancels handling of an earlier event when a newer one arrives.
    LaunchedEffect(viewModel) {
        lifecycleAwareFlow.collectLatest { navigationEvent: NavigationEvent ->
            when (val event = navigationEvent as PredictionsIntroNavEvent) {
                is PredictionsIntroNavEvent.OpenExternalUrl -> context.openUrl(event.url)
            }
        }
    }

    // Until loading finishes, the screen list is whatever the initial view state holds.
    val state = viewModel.viewState.collectAsStateLifecycleAware().value
    MarketIntroduction(
        screens = state.screens,
        analyticsTag = PredictionsAnalyticsIds::introPage,
        onLinkClick = {
            viewModel.onIntent(PredictionsIntroIntent.OpenExternalUrl(it))
        },
        onFinish = onBackPressed
    )
}
