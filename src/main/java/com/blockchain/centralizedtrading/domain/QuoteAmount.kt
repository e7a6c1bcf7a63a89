package com.blockchain.centralizedtrading.domain

import info.blockchain.balance.Money

/** The amount an order spends, in the source's currency. */
data class QuoteAmount(val amount: Money)
