/*
 * Groups an optional trading source, target currency and entered amount; each is nullable, so any
 * may be left unset.
 */
package com.blockchain.centralizedtrading.enteramount

import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import info.blockchain.balance.Currency

interface CentralizedTradingEnterAmountConfig {
    val source: CentralizedTradingSource?
    val target: Currency?
    val amount: CentralizedTradingAmountInput?
}
