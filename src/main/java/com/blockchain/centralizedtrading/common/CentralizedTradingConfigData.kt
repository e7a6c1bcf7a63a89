/*
 * Complete trading configuration with the same four values as CentralizedTradingConfig, typed
 * non-null so readers need no checks.
 */
package com.blockchain.centralizedtrading.common

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource

import info.blockchain.balance.Currency

/**
 * toConfigNotNull builds this once every field is set.
 */
data class CentralizedTradingConfigData(
    override val source: CentralizedTradingSource,
    override val target: Currency,
    override val amount: CentralizedTradingAmount,
    override val direction: CentralizedTradingOrderDirection
) : CentralizedTradingConfig
