package com.blockchain.earn.dashboard.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blockchain.api.savings.FixedTermSavingsAssetConfigDto
import com.blockchain.api.services.SavingsApiService
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * What the Earn tab lists: the fixed-term products (each asset with its terms and rates) and the
 * flexible rewards rates, by ticker.
 */
data class EarnDashboardProducts(
    val fixedTerm: List<FixedTermSavingsAssetConfigDto> = emptyList(),
    val flexibleRates: Map<String, Double> = emptyMap(),
    val loading: Boolean = true,
    val failed: Boolean = false,
)

/**
 * The Earn tab's view model: loads the fixed-term configuration and the flexible rates from the
 * savings service.
 */
class EarnDashboardViewModel(
    private val savingsApiService: SavingsApiService,
) : ViewModel() {

    private val _state = MutableStateFlow(EarnDashboardProducts())
    val state: StateFlow<EarnDashboardProducts> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            val configuration = savingsApiService.fixedTermSavingsConfiguration()
            val rates = savingsApiService.allRates()
            _state.value = EarnDashboardProducts(
                fixedTerm = (configuration as? Outcome.Success)?.value?.assets.orEmpty(),
                flexibleRates = (rates as? Outcome.Success)?.value?.rates.orEmpty(),
                loading = false,
                failed = configuration is Outcome.Failure && rates is Outcome.Failure,
            )
        }
    }
}
