/*
 * Loads sell targets for the currency of a crypto-account source when loadSellAssets is set, and
 * otherwise returns an empty success with no lookup.
 */
package com.blockchain.centralizedtrading.data

import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

suspend fun CentralizedTradingRepository.sellTargetAssets(
    targetLoading: TargetLoading,
    source: CentralizedTradingSource?
): Outcome<Exception, List<Currency>> =
    if (targetLoading.loadSellAssets) {
        // Needs source to be a CryptoAccount whenever sell assets are loaded, because a null or
        // other source makes this cast throw.
        val sourceCurrency = (source as CentralizedTradingSource.CryptoAccount)
            .accountWithBalance.currency
        targetSellAssets(sourceCurrency)
    } else {
        Outcome.Success(emptyList())
    }
