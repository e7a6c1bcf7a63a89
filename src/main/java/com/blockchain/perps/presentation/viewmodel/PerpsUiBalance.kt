/*
 * Dashboard balance: the summary's total balance and its withdrawable amount.
 */
package com.blockchain.perps.presentation.viewmodel

import info.blockchain.balance.Money

data class PerpsUiBalance(
    val total: Money,
    val available: Money,
)
