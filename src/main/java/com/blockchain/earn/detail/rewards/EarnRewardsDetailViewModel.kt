package com.blockchain.earn.detail.rewards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.earn.domain.service.EarnRewardsService
import com.blockchain.earn.savings.common.EarnPosition
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.preferences.CurrencyPrefs
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The detail of the user's [assetId] in one rewards product (staking or active rewards, the
 * [rewardsService] Koin names): the balance with its fiat value, the rate and the rewards earned.
 */
class EarnRewardsDetailViewModel(
    private val assetId: String,
    private val rewardsService: EarnRewardsService,
    private val assetCatalogue: AssetCatalogue,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val currencyPrefs: CurrencyPrefs,
) : ViewModel() {

    private val _state = MutableStateFlow<DataResource<EarnPosition>>(DataResource.Loading)
    val state: StateFlow<DataResource<EarnPosition>> = _state.asStateFlow()

    init {
        viewModelScope.launch { _state.value = load() }
    }

    private suspend fun load(): DataResource<EarnPosition> {
        val currency = assetCatalogue.fromNetworkTicker(assetId)
            ?: return DataResource.Error(IllegalArgumentException("Unknown asset $assetId"))
        val rate = rewardsService.getRate(currency).firstOutcome().getOrElse { null }?.rate
        val price = exchangeRatesDataManager.exchangeRate(currency, currencyPrefs.selectedFiatCurrency)
            .firstOutcome().getOrElse { null }
        return rewardsService.getBalanceFor(currency, FreshnessStrategy.Fresh).firstOutcome()
            .map { EarnUiMapper.mapFlexibleBalance(it, rate, listOfNotNull(price).associateBy { currency.networkTicker }) }
            .toDataResource()
    }
}
