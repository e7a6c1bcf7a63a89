package com.blockchain.earn.domain.models

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/** What the user holds in one earn product for one asset. */
interface EarnAccountBalance {
    val currency: Currency
    val totalBalance: Money
    val actionableBalance: Money
    val pendingDeposit: Money
}
