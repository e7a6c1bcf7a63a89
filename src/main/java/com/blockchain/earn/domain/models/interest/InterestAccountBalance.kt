package com.blockchain.earn.domain.models.interest

import com.blockchain.earn.domain.models.EarnAccountBalance
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/** The flexible (passive rewards) balance of one asset. */
data class InterestAccountBalance(
    override val currency: Currency,
    override val totalBalance: Money,
    override val actionableBalance: Money,
    override val pendingDeposit: Money,
    val totalRewards: Money
) : EarnAccountBalance
