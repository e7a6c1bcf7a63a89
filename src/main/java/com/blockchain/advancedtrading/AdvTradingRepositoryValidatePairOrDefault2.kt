/*
 * Checks a requested currency pair against the remote pair list and logs the outcome. It returns
 * the pair if the list contains it, otherwise the repository's best initial pair.
 */
package com.blockchain.advancedtrading

import com.blockchain.outcome.Outcome
import info.blockchain.balance.CurrencyPair

private suspend fun AdvTradingRepository.validatePairOrDefaultCheck(
    remotePairs: List<CurrencyPair>,
    currencyPair: CurrencyPair
): Outcome<Exception, CurrencyPair> {
    if (!remotePairs.contains(currencyPair)) {
        logger.logEvent("initial currency pair ${currencyPair.rawValue} not valid")
        // An invalid pair is also recorded as a non-fatal error, on top of the plain event.
        logger.logNonFatal(Exception("initial currency pair ${currencyPair.rawValue} not valid"))
    } else {
        logger.logEvent("valid initial currency pair ${currencyPair.rawValue}")
    }
    return if (remotePairs.contains(currencyPair)) {
        Outcome.Success(currencyPair)
    } else {
        // For example, with remotePairs [BTC-USD] and ETH-USD requested, this fallback runs.
        bestInitialPairCurrencies()
    }
}
