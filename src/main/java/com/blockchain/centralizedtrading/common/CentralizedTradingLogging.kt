package com.blockchain.centralizedtrading.common

import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource

/** A source as the remote log names it: the crypto's ticker, or the payment method's type and currency. */
fun CentralizedTradingSource.logValue(): String = when (this) {
    is CentralizedTradingSource.CryptoAccount -> "crypto ${getCurrency().networkTicker}"
    is CentralizedTradingSource.FiatPaymentMethod -> "${method.type.name} ${method.currency.networkTicker}"
}

/** The direction as analytics name it. */
fun trackingName(direction: CentralizedTradingOrderDirection): String = direction.name.uppercase()
