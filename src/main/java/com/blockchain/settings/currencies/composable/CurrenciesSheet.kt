package com.blockchain.settings.currencies.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.settings.currencies.CurrenciesIntent
import com.blockchain.settings.currencies.CurrenciesNavigation
import com.blockchain.settings.currencies.CurrenciesViewModel
import com.blockchain.settings.currencies.CurrencyKind
import com.blockchain.settings.dashboard.composable.showInfoPill
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The currencies sheet of [kind]: picking one saves it and closes the sheet. */
@Composable
internal fun CurrenciesSheet(kind: CurrencyKind, title: String, onCurrencySelected: () -> Unit) {
    val viewModel: CurrenciesViewModel = koinViewModel(
        scope = payloadScope,
        key = kind.name,
        parameters = { parametersOf(kind) }
    )
    val pill = localChromePillProvider.current
    val scope = rememberCoroutineScope()
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            CurrenciesNavigation.Selected -> onCurrencySelected()
            CurrenciesNavigation.Error -> scope.launch {
                pill.showInfoPill(TextValue.IntResValue(R.string.settings_error_generic))
            }
        }
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    CurrenciesScreen(
        title = title,
        resource = state.currencies,
        selectedCurrency = state.selected,
        loadingForCurrency = state.loadingFor,
        onItemClick = { viewModel.onIntent(CurrenciesIntent.Select(it)) },
        onBackClick = onCurrencySelected
    )
}
