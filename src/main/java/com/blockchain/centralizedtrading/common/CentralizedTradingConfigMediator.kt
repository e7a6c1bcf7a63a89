package com.blockchain.centralizedtrading.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The trade the user is setting up, shared in the trading scope: the enter-amount screen publishes
 * each change, the checkout and the status screens read the latest one.
 */
class CentralizedTradingConfigMediator {
    private val configs = MutableSharedFlow<CentralizedTradingConfig>(replay = 1)

    val configFlow: Flow<CentralizedTradingConfig> = configs

    fun update(config: CentralizedTradingConfig) {
        configs.tryEmit(config)
    }
}
