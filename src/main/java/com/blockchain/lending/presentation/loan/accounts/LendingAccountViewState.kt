package com.blockchain.lending.presentation.loan.accounts

import com.blockchain.image.LogoValue
import info.blockchain.balance.Money

/**
 * One account row ready for display. Both balances are null when reading the account's balance did
 * not succeed.
 */
data class LendingAccountViewState(
    val id: String,
    val ticker: String,
    val name: String,
    val icon: LogoValue,
    val networkName: String?,
    val cryptoBalance: Money?,
    val fiatBalance: Money?
)
