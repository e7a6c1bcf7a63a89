/*
 * File-private data class implementing the enter-amount config with plain stored values.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import info.blockchain.balance.Currency

/**
 * Generated equals and hashCode use all three properties, relying on each value's own equals,
 * including the amount input's.
 */
private data class CentralizedTradingEnterAmountConfigImpl(
    override val source: CentralizedTradingSource?,
    override val target: Currency?,
    override val amount: CentralizedTradingAmountInput?,
) : CentralizedTradingEnterAmountConfig
