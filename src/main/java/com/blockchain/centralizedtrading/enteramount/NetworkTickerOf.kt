/*
 * Reads the currency's network ticker from a nullable source-and-currency pair.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import info.blockchain.balance.Currency

/**
 * A null currency gives null.
 */
private fun Pair<CentralizedTradingSource?, Currency?>.networkTickerOf(): String? = second?.networkTicker
