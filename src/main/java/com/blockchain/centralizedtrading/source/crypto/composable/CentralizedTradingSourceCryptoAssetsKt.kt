/*
 * Shows a titled list of crypto balances for choosing a trading source, backed by a view model
 * taken from the payload scope. The stable-coin flag goes to the view model as an intent, and a
 * tap on a balance goes back as a CurrencySelected intent. The view model answers with
 * UpdateSelection navigation events. These are collected only while the lifecycle is at least
 * STARTED and passed to onSelected. Rendering reads the view model's state and hands its assets
 * through unchanged.
 */
package com.blockchain.centralizedtrading.source.crypto.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.source.CentralizedTradingSourceAssetUiScreen
import com.blockchain.centralizedtrading.source.crypto.CentralizedTradingSourceCryptoAssetsIntent
import com.blockchain.centralizedtrading.source.crypto.CentralizedTradingSourceCryptoAssetsNavigation
import com.blockchain.centralizedtrading.source.crypto.CentralizedTradingSourceCryptoAssetsViewModel
import com.blockchain.centralizedtrading.source.crypto.CentralizedTradingSourceCryptoAssetsViewState
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CentralizedTradingSourceCryptoAssets(
    includeStableCoins: Boolean,
    onSelected: (CentralizedTradingAssetSelection) -> Unit
) {
    val viewModel: CentralizedTradingSourceCryptoAssetsViewModel = koinViewModel(
        scope = payloadScope
    )
    // Keyed on the flag, so the intent is sent on first composition and again each time the caller
    // changes includeStableCoins.
    LaunchedEffect(includeStableCoins) {
        viewModel.onIntent(
            CentralizedTradingSourceCryptoAssetsIntent.UpdateIncludeStableCoins(includeStableCoins)
        )
    }
    val lifecycle = LocalLifecycleOwner.current
    // Remembered so the lifecycle-gated flow is rebuilt only when the source flow or lifecycle
    // owner changes, not on every recomposition.
    val flow = remember(viewModel.navigationEventFlow, lifecycle) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycle.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(viewModel) {
        // collectLatest cancels handling of an event if a newer one arrives before it finishes.
        flow.collectLatest {
            when (it) {
                is CentralizedTradingSourceCryptoAssetsNavigation.UpdateSelection -> {
                    onSelected(it.selection)
                }
            }
        }
    }
    val viewState: CentralizedTradingSourceCryptoAssetsViewState by viewModel.viewState.collectAsStateLifecycleAware()
    CentralizedTradingSourceAssetUiScreen(
        title = stringResource(R.string.available_crypto_balances),
        assets = viewState.assets,
        onBalanceClicked = { currency ->
            viewModel.onIntent(
                CentralizedTradingSourceCryptoAssetsIntent.CurrencySelected(
                    currency = currency
                )
            )
        }
    )
}
