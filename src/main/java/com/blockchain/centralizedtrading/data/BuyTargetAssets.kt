/*
 * Returns buy targets for a fiat payment-method source when loadBuyAssets is set, and an empty
 * success otherwise.
 */
package com.blockchain.centralizedtrading.data

import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

suspend fun CentralizedTradingRepository.buyTargetAssets(
    targetLoading: TargetLoading,
    source: CentralizedTradingSource?
): Outcome<Exception, List<Currency>> =
    if (targetLoading.loadBuyAssets) {
        // Needs source to be a FiatPaymentMethod whenever buy assets are loaded, because a null or
        // other source makes this cast throw.
        targetBuyAssets(source as CentralizedTradingSource.FiatPaymentMethod)
    } else {
        Outcome.Success(emptyList())
    }
