package com.blockchain.advancedtrading.selectpair

import androidx.lifecycle.ViewModel
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.AdvTradingService
import com.blockchain.data.DataResource
import com.blockchain.data.mapData
import com.blockchain.logging.RemoteLogger
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * The exchange's pairs to trade on [direction], only those of [filterCurrency] when one is given;
 * [selectedPair] is the pair in use.
 */
class AdvTradingSelectPairViewModel(
    val direction: AdvTradingDirection,
    val selectedPair: CurrencyPair?,
    private val filterCurrency: Currency?,
    advTradingService: AdvTradingService,
    private val logger: RemoteLogger,
) : ViewModel() {

    val pairs: Flow<DataResource<List<CurrencyPair>>> = advTradingService.pairs()
        .mapData { pairs ->
            pairs.filter { filterCurrency == null || filterCurrency in it.currencies }
        }
        .onEach { if (it is DataResource.Error) logger.logEvent("AdvTradingSelectPair - pairs failed: ${it.error.message}") }
}
