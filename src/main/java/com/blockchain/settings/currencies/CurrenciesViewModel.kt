package com.blockchain.settings.currencies

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.settings.SettingsService
import com.blockchain.settings.api.SettingsApi
import info.blockchain.balance.FiatCurrency

/** Which currency the screen picks: the one amounts are shown in, or the one the user trades in. */
enum class CurrencyKind { Display, Trading }

data class CurrenciesModelState(
    val currencies: DataResource<List<FiatCurrency>> = DataResource.Loading,
    val selected: FiatCurrency? = null,
    val loadingFor: FiatCurrency? = null
) : ModelState

data class CurrenciesViewState(
    val currencies: DataResource<List<FiatCurrency>>,
    val selected: FiatCurrency?,
    val loadingFor: FiatCurrency?
) : ViewState

sealed interface CurrenciesIntent : Intent<CurrenciesModelState> {
    data object LoadData : CurrenciesIntent
    data class Select(val currency: FiatCurrency) : CurrenciesIntent {
        override fun isValidFor(modelState: CurrenciesModelState): Boolean = modelState.loadingFor == null
    }
}

sealed interface CurrenciesNavigation : NavigationEvent {
    data object Selected : CurrenciesNavigation
    data object Error : CurrenciesNavigation
}

/**
 * Lists the fiat currencies the backend supports with the current one first. The display currency
 * is kept on the device (the amounts of every screen follow it) and on the wallet's settings; the
 * trading currency on the wallet's settings.
 */
class CurrenciesViewModel(
    private val kind: CurrencyKind,
    private val settingsApi: SettingsApi,
    private val settingsService: SettingsService,
    private val currencyPrefs: CurrencyPrefs,
) : MviViewModel<CurrenciesIntent, CurrenciesViewState, CurrenciesModelState, CurrenciesNavigation, ModelConfigArgs.NoArgs>(
    CurrenciesModelState()
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(CurrenciesIntent.LoadData)
    }

    override fun CurrenciesModelState.reduce() = CurrenciesViewState(currencies, selected, loadingFor)

    override suspend fun handleIntent(modelState: CurrenciesModelState, intent: CurrenciesIntent) {
        when (intent) {
            CurrenciesIntent.LoadData -> {
                val selected = when (kind) {
                    CurrencyKind.Display -> currencyPrefs.selectedFiatCurrency
                    CurrencyKind.Trading -> (settingsService.getSettings() as? Outcome.Success)?.value?.currency
                        ?.takeIf { it.isNotEmpty() }?.let(FiatCurrency::fromCurrencyCode)
                        ?: currencyPrefs.selectedFiatCurrency
                }
                val currencies = settingsApi.fiatCurrencies()
                    .map { dto -> dto.currencies.map(FiatCurrency::fromCurrencyCode) }
                    .toDataResource()
                updateState { it.copy(currencies = currencies, selected = selected) }
            }
            is CurrenciesIntent.Select -> {
                updateState { it.copy(loadingFor = intent.currency) }
                when (settingsService.updateCurrency(intent.currency.networkTicker)) {
                    is Outcome.Success -> {
                        if (kind == CurrencyKind.Display) currencyPrefs.selectedFiatCurrency = intent.currency
                        updateState { it.copy(selected = intent.currency, loadingFor = null) }
                        navigate(CurrenciesNavigation.Selected)
                    }
                    is Outcome.Failure -> {
                        updateState { it.copy(loadingFor = null) }
                        navigate(CurrenciesNavigation.Error)
                    }
                }
            }
        }
    }
}
