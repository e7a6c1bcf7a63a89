/*
 * Exposes price updates for a single pair as a StateFlow that starts at Loading. It stays active
 * while collected and for 5 seconds after the last collector leaves. Subscribe and unsubscribe
 * forward to the service for that same pair.
 */
package com.blockchain.domaincomponents.advtrading.price

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.blockchain.advancedtrading.AdvTradingPrice
import com.blockchain.advancedtrading.AdvTradingPriceService
import com.blockchain.data.DataResource

import info.blockchain.balance.CurrencyPair

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class AdvTradingPriceViewModel(
    private val currencyPair: CurrencyPair,
    private val priceService: AdvTradingPriceService,
) : ViewModel() {

    /**
     * The 5-second window keeps the upstream alive across brief gaps such as configuration
     * changes.
     */
    private val _price: StateFlow<DataResource<AdvTradingPrice>> = priceService.listenForPriceUpdates(currencyPair)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DataResource.Loading)
    val price: StateFlow<DataResource<AdvTradingPrice>>
        get() = _price

    fun subscribe() {
        priceService.subscribe(currencyPair)
    }

    fun unsubscribe() {
        priceService.unsubscribe(currencyPair)
    }
}
