/*
 * Suspending extension that forwards a currency to the view model's loadFlexibleBalance.
 */
package com.blockchain.earn.savings.detail.flexible

import info.blockchain.balance.Currency

private suspend fun EarnFlexibleDetailViewModel.balanceDeferred(currency: Currency) =
    loadFlexibleBalance(currency)
