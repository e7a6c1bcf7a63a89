/*
 * Turns a nullable source-and-currency pair into an optional log string.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.common.logValue
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import info.blockchain.balance.Currency

/**
 * A null source gives null, and the currency half is never read.
 */
private fun Pair<CentralizedTradingSource?, Currency?>.logSourceValue(): String? = first?.logValue()
