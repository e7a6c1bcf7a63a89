/*
 * Carries one Money loan balance to the lending dashboard UI.
 */
package com.blockchain.lending.presentation.dashboard

import info.blockchain.balance.Money

data class LoanBalanceUi(
    val balance: Money
)
